/*
 * Models one page of a device's inspection and repair records. object.pages gives the page count
 * for paging, and object.records holds that page's rows in reply order. Every record field is a
 * read-only String, so dates and status names are used as text and nothing here parses them.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 设备的检维修记录（serviceOrderHttp、maintenanceLoadRecord）：object.records、object.pages。
 */
public class ServiceOrderObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * Total page count as an int, 0 when there is no value; compare the page last loaded with
         * it to know whether more pages remain.
         */
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String code;
            private String createDate;
            private String remark;
            private String statusName;
            private String userName;
            private String phone;

            public String getCode() {
                return code;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getRemark() {
                return remark;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
