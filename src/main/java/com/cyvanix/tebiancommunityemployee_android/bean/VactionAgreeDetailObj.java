/*
 * Holds the reviewer chain of one vacation request. Each ReviewUsersBean implements
 * MultiItemEntity and returns its type as the item type, so a multi-type list adapter picks a row
 * layout for each reviewer from that value.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One vacation request with its review chain: approvers who agreed (1), who are still to review
 * (2) and who get a copy (3, 抄送).
 */
public class VactionAgreeDetailObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private List<ReviewUsersBean> reviewUsers;

        public List<ReviewUsersBean> getReviewUsers() {
            return reviewUsers;
        }

        public static class ReviewUsersBean implements MultiItemEntity {
            /**
             * type has no getter of its own, and getItemType() is its only reader, so any value
             * arrives at the adapter unchanged.
             */
            private int type;
            private String name;
            private String userName;
            private String date;

            public String getName() {
                return name;
            }

            public String getUserName() {
                return userName;
            }

            public String getDate() {
                return date;
            }

            @Override
            public int getItemType() {
                return type;
            }
        }
    }
}
