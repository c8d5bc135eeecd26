/*
 * One page of services the user has published, each with its id, title, creation date and sign-up
 * count. pages is held but has no getter.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of myIssueList: one page of the services the user published, with their sign-up counts.
 */
public class MyIssueObj {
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
            /**
             * This id is the key that pairs a published service with its sign-up list in
             * MingdanObj.
             */
            private int id;
            private String title;
            private String createDate;
            /**
             * The count comes with the service. It is not taken from the size of any list in this
             * reply.
             */
            private int signUpCount;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getSignUpCount() {
                return signUpCount;
            }
        }
    }
}
