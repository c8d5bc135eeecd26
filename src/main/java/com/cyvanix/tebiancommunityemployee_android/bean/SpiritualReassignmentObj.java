/*
 * Holds one meal-order detail: the ids of the detail and its meal record, the order code, the
 * visit time, the meal name, the person's age, sex, phone and address, and the executor's name.
 * Every field is read-only except doorTime, which a caller can overwrite in place through
 * setDoorTime. WaitingListObj reuses ObjectBean as its row type, so a change to this class changes
 * both replies.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * loadDateForAppDetails reply: one meal-order detail (心灵关心 service visit).
 */
public class SpiritualReassignmentObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * Both ids are ints, so each reads 0 when there is no value.
         */
        private int mealOrderDetailsId;
        private int mealRecordId;
        private String code;
        private String doorTime;
        private String mealName;
        private int age;
        private int sex;
        private String phone;
        private String adress;
        private String executorName;

        public int getMealOrderDetailsId() {
            return mealOrderDetailsId;
        }

        public int getMealRecordId() {
            return mealRecordId;
        }

        public String getCode() {
            return code;
        }

        public String getDoorTime() {
            return doorTime;
        }

        public void setDoorTime(String doorTime) {
            this.doorTime = doorTime;
        }

        public String getMealName() {
            return mealName;
        }

        public int getAge() {
            return age;
        }

        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getAdress() {
            return adress;
        }

        public String getExecutorName() {
            return executorName;
        }
    }
}
