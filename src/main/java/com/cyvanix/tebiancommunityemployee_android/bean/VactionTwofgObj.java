package com.cyvanix.tebiancommunityemployee_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of vacation requests the user has reviewed; a record's item type is its status (1..4).
 */
public class VactionTwofgObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements MultiItemEntity {
            private int vacationId;
            private int status;
            private String userName;
            private String departmentName;
            private String vacationTypeName;

            public int getVacationId() {
                return vacationId;
            }

            public String getUserName() {
                return userName;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getVacationTypeName() {
                return vacationTypeName;
            }

            @Override
            public int getItemType() {
                return status;
            }
        }
    }
}
