/*
 * The employees of the property, one row each with id, name, job and monthly score. Only rows is
 * exposed.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of employeeGrades: the employees of the user's property with their score of the month.
 */
public class EmployeeGradeObj {
    private String code;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int userId;
        private String realName;
        private String jobName;
        /**
         * The score comes as a String. Parse it before sorting or doing arithmetic; as text, "9"
         * sorts after "10".
         */
        private String totalScore;

        public int getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getTotalScore() {
            return totalScore;
        }
    }
}
