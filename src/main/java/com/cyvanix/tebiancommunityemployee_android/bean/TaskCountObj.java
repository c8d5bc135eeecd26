/*
 * Holds the counts of the user's tasks in three states as three ints, read through getStatus1,
 * getStatus2 and getStatuss3.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * Reply of getTaskListCount: the user's tasks waiting (1), in progress (2) and waiting for review (3).
 */
public class TaskCountObj {
    private String code;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * Each count is an int, so a state with no tasks, or with no value, reads 0.
         */
        private int status1;
        private int status2;
        private int statuss3;

        public int getStatus1() {
            return status1;
        }

        public int getStatus2() {
            return status2;
        }

        public int getStatuss3() {
            return statuss3;
        }
    }
}
