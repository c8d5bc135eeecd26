/*
 * Carries a list of name and content pairs, both plain Strings, returned by getRows() in reply
 * order; nothing here can change them.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 名称加说明的列表（维修报价表 repairPriceList、核查标准 inspectionStandard）。
 */
public class TaskHelpObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
