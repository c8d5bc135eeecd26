/*
 * One page of repair-service orders, held as object.records, with the total page count in pages.
 * Each order is a list item whose type is its raw status, so the adapter's layout keys are the
 * status numbers themselves. Unlike EquipmentMaintainTwo02Obj, no setter has to run before
 * display. The class has only getters and is not Serializable.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of repair-service orders (equipmentMaintain with the "BXMK" module): object.records + object.pages.
 */
public class EquipmentTaskServiceObj {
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
         * The total page count for the query, separate from records.size().
         */
        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One order; its status (1..12) is its item type in EquipmentTaskServiceAdapter.
         */
        public static class RecordsBean implements MultiItemEntity {
            private int id;
            private String cood;
            private int status;
            private String createDate;
            private String sType;
            private String name;
            private String phone;
            private String addressInfo;
            private String sRemark;
            private String bottom;
            private String executor;
            /**
             * urgentType is a String here, but an int in EquipmentMaintainTwo02Obj.RecordsBean, so
             * the same check must be written differently for each.
             */
            private String urgentType;
            /**
             * A count kept apart from status. Reading one does not tell you the other.
             */
            private int repairCount;
            private int isSubmit;
            private int overrule;
            private int evaluationStarLevel;

            @Override
            public int getItemType() {
                // This returns status directly, with no separate field. Changing how status is
                // read changes which row layout each order gets.
                return status;
            }

            public int getId() {
                return id;
            }

            public String getCood() {
                return cood;
            }

            public int getStatus() {
                return status;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getSType() {
                return sType;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddressInfo() {
                return addressInfo;
            }

            public String getSRemark() {
                return sRemark;
            }

            public String getBottom() {
                return bottom;
            }

            public String getExecutor() {
                return executor;
            }

            public String getUrgentType() {
                return urgentType;
            }

            public int getRepairCount() {
                return repairCount;
            }

            public int getIsSubmit() {
                return isSubmit;
            }

            public int getOverrule() {
                return overrule;
            }

            public int getEvaluationStarLevel() {
                return evaluationStarLevel;
            }
        }
    }
}
