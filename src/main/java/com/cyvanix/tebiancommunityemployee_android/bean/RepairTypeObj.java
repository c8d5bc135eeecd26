/*
 * Carries a dictionary list in which each row pairs a display name with an int dictionary number
 * and an int record id; getRows() returns the rows in reply order.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 字典列表（报修类型、紧急程度、任务类型、设备类型、重要等级）：rows 的 name 显示，number 是字典值，id 是记录号。
 */
public class RepairTypeObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String name;
        private int number;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The name is the only row field with a setter, so a caller can relabel a row in place
         * while its id and number stay the same.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }
    }
}
