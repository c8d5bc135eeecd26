/*
 * Lists the follow-up records of a work order, each a creation date and content, both Strings
 * returned by getRows() in reply order.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 工单跟进记录。
 */
public class TaskServiceOrderObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String createDate;
        private String content;

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }
    }
}
