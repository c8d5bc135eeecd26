/*
 * Gson model of a patrol-spot page: object.records holds the spots and object.pages the page
 * count, each filled by field name from the reply.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of patrolSpot: one page of the property's patrol spots. The picked records travel back
 * in an intent, so they are Serializable.
 */
public class XunLuoDianObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private List<RecordsBean> records;
        private int pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Default Java serialization is used, so any field added here must itself be serializable
         * or be marked transient.
         */
        public static class RecordsBean implements Serializable {
            private int id;
            private String name;
            private String code;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
