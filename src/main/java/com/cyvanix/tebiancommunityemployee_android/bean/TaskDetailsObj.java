/*
 * Models a work order's detail reply. Scalar fields give the order code, date, task code,
 * category, repairer, repair type, follow-up and complaint flags, the building and equipment ids,
 * and the equipment name. The display rows sit in result, a list of groups in which each group is
 * a list of ResultBean rows, so a screen draws one block per outer entry and one line per inner
 * row. All fields are read-only.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 工单详情（getTaskDetails）：单号、时间、模块、类别、维修人、报修类型，以及分组显示的详情行 result。
 */
public class TaskDetailsObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private String code;
        private String date;
        private String taskCood;
        private int categoryId;
        private int repairer;
        private int repairType;
        /**
         * isFollowUp and isComplaint are ints, not booleans, and read 0 when there is no value.
         */
        private int isFollowUp;
        private int isComplaint;
        private int buildingId;
        private int equipmentId;
        private String equipmentName;
        /**
         * Nested lists: result.get(0).get(1) is the second row of the first group, and an empty
         * inner list is an empty group.
         */
        private List<List<ResultBean>> result;

        public String getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public String getTaskCood() {
            return taskCood;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public int getRepairer() {
            return repairer;
        }

        public int getRepairType() {
            return repairType;
        }

        public int getIsFollowUp() {
            return isFollowUp;
        }

        public int getIsComplaint() {
            return isComplaint;
        }

        public int getBuildingId() {
            return buildingId;
        }

        public int getEquipmentId() {
            return equipmentId;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public List<List<ResultBean>> getResult() {
            return result;
        }

        /**
         * 详情的一行：标题 name、内容 value；type 为 "phone"（可拨打）、"photo"（逗号分隔的图片地址）、
         * "equipment"（设备/维修类型，点击可修改），其余为普通文字。
         */
        public static class ResultBean {
            private String name;
            private String value;
            private String type;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getType() {
                return type;
            }
        }
    }
}
