/*
 * Visits grouped by date. Each row holds a date and a list named object with that day's visits. To
 * show them, loop over rows, then over each row's object.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * getVisitorList reply: one row per date, each with its visits.
 */
public class NoVisitionObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String date;
        private List<ObjectBean> object;

        public String getDate() {
            return date;
        }

        public List<ObjectBean> getObject() {
            return object;
        }

        public static class ObjectBean {
            /**
             * Each visit has its own date and a separate minute field, both Strings, apart from
             * the row's date. To show a time, join them without parsing.
             */
            private String date;
            private String minute;
            private String visitorName;
            private String phone;
            /**
             * The car number is a plain String. It may be empty or null for visitors without a
             * car.
             */
            private String carNum;
            private String visitingCauseName;
            private String photo;

            public String getDate() {
                return date;
            }

            public String getMinute() {
                return minute;
            }

            public String getVisitorName() {
                return visitorName;
            }

            public String getPhone() {
                return phone;
            }

            public String getCarNum() {
                return carNum;
            }

            public String getVisitingCauseName() {
                return visitingCauseName;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
