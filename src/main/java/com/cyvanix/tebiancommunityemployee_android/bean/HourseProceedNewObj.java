/*
 * House-viewing appointments grouped by date. Each row holds a date and that date's appointments
 * in a list that is also named object. To show one flat list, loop over rows and then over each
 * row's object. A date row may hold an empty or null list.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * lookRoom reply: one row per date, each with its house-viewing appointments.
 */
public class HourseProceedNewObj {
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
            /** 1 rent/sale house, 2 parking space (车位), 3 shop (商铺). */
            private int type;
            /**
             * detailsId and lookRoomId are two separate ids on the same appointment. Pass the
             * right one, because both are plain ints and mixing them up will not cause a type
             * error.
             */
            private int detailsId;
            private int lookRoomId;
            private String name;
            private String phone;
            private String title;
            /**
             * lookTime is a String, kept apart from the row's date. Show or sort them together as
             * text, without parsing.
             */
            private String lookTime;

            public int getType() {
                return type;
            }

            public int getDetailsId() {
                return detailsId;
            }

            public int getLookRoomId() {
                return lookRoomId;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getTitle() {
                return title;
            }

            public String getLookTime() {
                return lookTime;
            }
        }
    }
}
