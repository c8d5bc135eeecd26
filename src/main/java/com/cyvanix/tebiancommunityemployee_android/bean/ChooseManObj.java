/*
 * The list of people who can be chosen, each with a user id, name and phone. Only rows has a
 * getter; code and msg are held but not exposed.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 可催办的人员（repairServiceReminder）。
 */
public class ChooseManObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * userId is an int here, while the login reply carries the user id as a String.
     */
    public static class RowsBean {
        private int userId;
        private String userName;
        private String phone;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
