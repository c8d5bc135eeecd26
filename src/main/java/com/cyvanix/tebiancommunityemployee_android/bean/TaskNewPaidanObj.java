/*
 * Lists the employees a work order can be dispatched to, each with a user id to send back, a name
 * and job for display, and a workStatus int.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 可派单的员工（newEmployeeTasks）。
 */
public class TaskNewPaidanObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * Kept as an int, so an employee without a userId reads 0.
         */
        private int userId;
        private String userName;
        private String jobName;
        private int workStatus;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getJobName() {
            return jobName;
        }

        public int getWorkStatus() {
            return workStatus;
        }
    }
}
