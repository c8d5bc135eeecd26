/*
 * One page of equipment repair orders, held as object.records, with the total page count in pages.
 * Each order is also a list item through MultiItemEntity: getItemType returns myItemType, which is
 * 0 until setMyItemType copies the status in, so set it before the adapter reads the list. Unlike
 * CruiserMainOneObj's records, these are not Serializable and cannot go into an Intent whole.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 设备维修工单分页列表（equipmentMaintain）：object.records、object.pages。
 */
public class EquipmentMaintainTwo02Obj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int pages;
        private List<RecordsBean> records;

        /**
         * The total page count, separate from how many records this page holds.
         */
        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * 一张工单。executor 是逗号分隔的执行人 id，operateUserId 是派单人。列表的行类型取自状态（myItemType）。
         */
        public static class RecordsBean implements MultiItemEntity {
            private int id;
            /**
             * cood and code are two separate fields with different getters. Read the one the
             * screen needs, and don't treat them as the same value.
             */
            private String cood;
            private String code;
            private int status;
            private int departmentId;
            /**
             * A String of ids, not a list. "3,17".split(",") gives "3" and "17". To test whether
             * user 7 is an executor, compare the split elements exactly; a contains check on the
             * raw string would wrongly match "17".
             */
            private String executor;
            private String executorName;
            private int operateUserId;
            private String equipmentName;
            private String address;
            private String repairRemark;
            private String createDate;
            /**
             * urgentType is an int here, but a String in EquipmentTaskServiceObj, so code shared
             * by both order kinds needs a conversion.
             */
            private int urgentType;
            private int myItemType;

            public int getId() {
                return id;
            }

            public String getCood() {
                return cood;
            }

            public String getCode() {
                return code;
            }

            public int getStatus() {
                return status;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public String getExecutor() {
                return executor;
            }

            public String getExecutorName() {
                return executorName;
            }

            public int getOperateUserId() {
                return operateUserId;
            }

            public String getEquipmentName() {
                return equipmentName;
            }

            public String getAddress() {
                return address;
            }

            public String getRepairRemark() {
                return repairRemark;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getUrgentType() {
                return urgentType;
            }

            public void setMyItemType(int myItemType) {
                this.myItemType = myItemType;
            }

            @Override
            public int getItemType() {
                // This returns 0 until setMyItemType is called. An adapter that maps status to
                // layouts would then treat every unset order as type 0.
                return myItemType;
            }
        }
    }
}
