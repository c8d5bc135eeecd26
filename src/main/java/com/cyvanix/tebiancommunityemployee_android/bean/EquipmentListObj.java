package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 设备台账（equipmentList）：设备 id、名称、位置、编号。
 */
public class EquipmentListObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String name;
        private String address;
        private String code;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }
    }
}
