/*
 * Carries one page of warehouse application records together with the page count. Each RecordsBean
 * implements MultiItemEntity, but getItemType() returns myItemType, not status. myItemType is set
 * only through setMyItemType, so a caller must copy a row type into each record after loading, or
 * every record reports 0.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of warehouse application records (wareHouseLoadAllInApp). Status 1 waits for review,
 * 2 is passed, 3 is turned down; the list shows each status with its own row type.
 */
public class WareHouse04FragmentObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements MultiItemEntity {
            private int id;
            private String userName;
            private String createTime;
            private String goodsText;
            private String remark;
            private String reason;
            /**
             * The record's status is read through getStatus(); it becomes the row type only if a
             * caller copies it into myItemType.
             */
            private int status;
            /**
             * Starts at 0. For example, a record with status 2 still reports item type 0 until
             * setMyItemType(2) is called.
             */
            private int myItemType;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGoodsText() {
                return goodsText;
            }

            public String getRemark() {
                return remark;
            }

            public String getReason() {
                return reason;
            }

            public int getStatus() {
                return status;
            }

            public void setMyItemType(int myItemType) {
                this.myItemType = myItemType;
            }

            @Override
            public int getItemType() {
                return myItemType;
            }
        }
    }
}
