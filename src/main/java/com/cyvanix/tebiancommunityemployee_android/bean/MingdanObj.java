/*
 * One page of sign-ups for a published service: each person's name, phone and address. pages is
 * held without a getter, so only records can be read.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of mingDan: one page of the sign-ups of a published service.
 */
public class MingdanObj {
    private String code;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int pages;
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Every field is a String. Nothing here checks or formats the phone or the address.
         */
        public static class RecordsBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
