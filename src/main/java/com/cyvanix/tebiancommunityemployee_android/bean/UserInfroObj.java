/*
 * Holds an owner looked up by phone: the user id and nickname, plus the houses they have
 * certified, each with house and building ids, a real name and a house name. Only the select flag
 * on each house has a setter, so a list screen marks the chosen house on these same objects.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 按手机号查到的业主（userByPhone）和他认证过的房屋。
 */
public class UserInfroObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int userId;
        private String nickName;
        private List<HouseCertificationListBean> houseCertificationList;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public List<HouseCertificationListBean> getHouseCertificationList() {
            return houseCertificationList;
        }

        public static class HouseCertificationListBean {
            private int houseId;
            private int buildingId;
            private String realName;
            private String houseName;
            /** Client side only: the house chosen in the list. */
            private boolean select;

            public int getHouseId() {
                return houseId;
            }

            public int getBuildingId() {
                return buildingId;
            }

            public String getRealName() {
                return realName;
            }

            public String getHouseName() {
                return houseName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
