/*
 * One page of patrol records, held as object.records, plus the total page count in pages. Each
 * record is also a list item through MultiItemEntity: getItemType returns myItemType, which stays
 * 0 until the caller copies the status in with setMyItemType. So every record must be set before
 * an adapter reads it. Records and their executors are Serializable, so a whole record, executors
 * included, can go into an Intent.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of patrol records (patrolDetailsLoadAllForApp). Status: 1 待派单, 2 待接单, 3 待巡,
 * 4 巡逻中, 5 巡逻完成. The list shows each record by its status, copied into myItemType.
 */
public class CruiserMainOneObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private List<RecordsBean> records;
        /**
         * The total number of pages for the query. It is separate from records.size(), which
         * counts only this page.
         */
        private int pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getPages() {
            return pages;
        }

        public static class RecordsBean implements MultiItemEntity, Serializable {
            private int patrolDetailsId;
            private String patrolName;
            private String code;
            private String patrolTime;
            private int status;
            private int operateUserId;
            /**
             * executorCount arrives as its own field. Nothing here ties it to executor.size().
             */
            private int executorCount;
            private List<ExecutorBean> executor;
            /**
             * The shown code sets this only through setMyItemType, and it defaults to 0. A record
             * that is never set reports item type 0 whatever its status.
             */
            private int myItemType;

            public int getPatrolDetailsId() {
                return patrolDetailsId;
            }

            public String getPatrolName() {
                return patrolName;
            }

            public String getCode() {
                return code;
            }

            public String getPatrolTime() {
                return patrolTime;
            }

            public int getStatus() {
                return status;
            }

            public int getOperateUserId() {
                return operateUserId;
            }

            public int getExecutorCount() {
                return executorCount;
            }

            public List<ExecutorBean> getExecutor() {
                return executor;
            }

            public void setMyItemType(int myItemType) {
                this.myItemType = myItemType;
            }

            @Override
            public int getItemType() {
                return myItemType;
            }

            /** status 0: not yet accepted; 1: accepted. */
            public static class ExecutorBean implements Serializable {
                private int userId;
                private String name;
                private int status;

                public int getUserId() {
                    return userId;
                }

                public String getName() {
                    return name;
                }

                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
