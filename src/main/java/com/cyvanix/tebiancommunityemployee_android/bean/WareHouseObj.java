/*
 * Carries one page of warehouse materials together with the page count. Each RecordsBean
 * implements Serializable, so one material can be passed whole to another screen. Its fields are
 * an id, name, code, model, parameter, stock number, supplier name and phone, and a remark.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of warehouse materials (loadByQuery). A record travels between screens as a Serializable extra.
 */
public class WareHouseObj {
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

        /**
         * Every field is a String or an int, so Java serialization needs nothing more; adding a
         * field whose type is not Serializable would make writing a record fail.
         */
        public static class RecordsBean implements Serializable {
            private int id;
            private String name;
            private String code;
            private String model;
            private String parameter;
            /**
             * The material's count as an int, 0 when there is no value.
             */
            private int number;
            private String supplierName;
            private String supplierPhone;
            private String remark;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getModel() {
                return model;
            }

            public String getParameter() {
                return parameter;
            }

            public int getNumber() {
                return number;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getSupplierPhone() {
                return supplierPhone;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
