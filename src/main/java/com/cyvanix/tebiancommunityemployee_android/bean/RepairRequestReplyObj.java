/*
 * Carries one dictionary reply as a flat list of rows, each pairing a display name with an int
 * number. Unlike most replies here, getCode() exposes the status code, so callers can check it
 * before reading getRows().
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * A dictionary of repairRequestReply (e.g. "materialScienceType", "causeType"): rows of name and number.
 */
public class RepairRequestReplyObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public String getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String name;
        private int number;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }
    }
}
