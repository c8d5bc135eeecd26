/*
 * Gson model of an equipment-inspection dispatch reply. Gson fills the private fields by name
 * through reflection, so each field name must match its JSON key exactly, and there are no
 * setters. The top level carries code and msg beside the object; callers check code on the raw
 * text with JSONParser before parsing into this class. ObjectBean holds the dispatch itself and
 * its list of equipment rows.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * equpmentLoadDateForApp reply: one equipment-inspection dispatch with its equipment.
 */
public class XunJianPaidanDetailObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int inspectionDetailsId;
        private String inspectionName;
        private int status;
        private String code;
        private String inspectionTime;
        private int executorCount;
        private int departmentId;
        private String timeSlot;
        /**
         * Null when the reply has no equipmentInFo key. Gson likewise leaves an absent int field
         * at 0.
         */
        private List<EquipmentInFoBean> equipmentInFo;

        public int getInspectionDetailsId() {
            return inspectionDetailsId;
        }

        public String getInspectionName() {
            return inspectionName;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getInspectionTime() {
            return inspectionTime;
        }

        public int getExecutorCount() {
            return executorCount;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getTimeSlot() {
            return timeSlot;
        }

        public List<EquipmentInFoBean> getEquipmentInFo() {
            return equipmentInFo;
        }

        public static class EquipmentInFoBean {
            private String name;
            private String code;
            private String address;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
