/*
 * The community's houses as flat rows. Each row repeats its building id, building name and floor,
 * so any grouping by building and floor is up to the reader. For example, group by buildId first,
 * then by floor.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 小区的房屋（loadMyHouse）：楼栋、楼层、房屋。
 */
public class MyHouseObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int buildId;
        private String buildName;
        /**
         * floor is an int, and it is distinct from the building.
         */
        private int floor;
        private int housingId;
        private String houseName;

        public int getBuildId() {
            return buildId;
        }

        public String getBuildName() {
            return buildName;
        }

        public int getFloor() {
            return floor;
        }

        public int getHousingId() {
            return housingId;
        }

        public String getHouseName() {
            return houseName;
        }
    }
}
