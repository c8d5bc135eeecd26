/*
 * The login reply. object carries the user's ids, department, job, role number and the token. code
 * and msg are held but have no getters, so callers can read only object.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * The login reply: {code, msg, object: the user's ids and token}.
 */
public class FastLoadingObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * The ids come as Strings, while other replies such as ChooseManObj.RowsBean hold userId
         * as an int. Matching them needs a conversion, for example
         * String.valueOf(row.getUserId()).equals(getUserId()).
         */
        private String userId;
        private String propertyId;
        private String token;
        /**
         * characterType is the only numeric field of the user object. Its values are not defined
         * in this class.
         */
        private int characterType;
        private String departmentId;
        private String jobId;

        public String getUserId() {
            return userId;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public String getToken() {
            return token;
        }

        public int getCharacterType() {
            return characterType;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getJobId() {
            return jobId;
        }
    }
}
