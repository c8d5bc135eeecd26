/*
 * Carries one page of the user's own vacation requests: pages holds the page count and records
 * holds the page's rows. Each row has the request id, requester, department, type name, time and
 * reason. Unlike VactionOneObj, these rows carry no status and are not MultiItemEntity, so a plain
 * single-layout list shows them.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * A page of the user's own vacation requests.
 */
public class VactionOrderListObj {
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

        public static class RecordsBean {
            private int vacationId;
            private String userName;
            private String departmentName;
            private String vacationTypeName;
            /**
             * Kept as one String and shown as given; nothing here parses it as a date.
             */
            private String vacationTime;
            private String reason;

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

            public String getVacationTime() {
                return vacationTime;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
