/*
 * One page of notices. Each record has an int type and top, and String fields for the title,
 * plain-text body, photo, announcement type, date and status. Only records is exposed; pages has
 * no getter.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of noticeList: one page of notices (type 1 announcement, 2 activity; top 2 = pinned).
 */
public class NoticeManagementObj {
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

        public static class RecordsBean {
            private int top;
            private int type;
            private String title;
            /**
             * The notice body as plain text. Show it as is, with no HTML handling.
             */
            private String noLabelContent;
            private String photoAddress;
            /**
             * announcementType is a String and sits apart from the int type. Read the two
             * separately.
             */
            private String announcementType;
            private String createDate;
            /**
             * status is a String, not an int as in the other beans, so compare it as text.
             */
            private String status;

            public int getTop() {
                return top;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getNoLabelContent() {
                return noLabelContent;
            }

            public String getPhotoAddress() {
                return photoAddress;
            }

            public String getAnnouncementType() {
                return announcementType;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
