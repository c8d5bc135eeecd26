/*
 * The user's patrol counts in three buckets. Only object has a getter.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * Reply of patrolDetailsLoadCount: the user's patrols to do, in progress and complete.
 */
public class LoadCount {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * Each count is a plain int and defaults to 0 when absent, so a missing reply field reads
         * the same as zero patrols.
         */
        private int todoCount;
        private int todoingCount;
        private int completeCount;

        public int getTodoCount() {
            return todoCount;
        }

        public int getTodoingCount() {
            return todoingCount;
        }

        public int getCompleteCount() {
            return completeCount;
        }
    }
}
