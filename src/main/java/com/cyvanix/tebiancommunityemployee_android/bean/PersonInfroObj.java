/*
 * Holds the signed-in employee's profile as read-only data. The outer object wraps a status code
 * and message around one ObjectBean, and screens reach every field through getObject(). Only
 * getters exist, so nothing can change the values afterwards. A String field with no value stays
 * null and an int field stays 0.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * Reply of personalInfro: the signed-in employee's profile.
 */
public class PersonInfroObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private String realName;
        private String phone;
        private String departmentName;
        private String jobName;
        private String workCode;
        private String propertyCompanyName;
        /**
         * totalCount is an int, so it reads 0 when there is no value, while totalScore beside it
         * is kept as text.
         */
        private int totalCount;
        private int workStatus;
        private String head;
        private String totalScore;

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getWorkCode() {
            return workCode;
        }

        public String getPropertyCompanyName() {
            return propertyCompanyName;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public String getHead() {
            return head;
        }

        public String getTotalScore() {
            return totalScore;
        }
    }
}
