/*
 * One employee's score for the month, with the scored tasks behind it, in records. The header
 * gives the name and the total; each record gives a title, a score and a date.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of employeeGrade: one employee's score of the month and the scored tasks behind it.
 */
public class GradeObj {
    private String code;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private String realName;
        /**
         * The total is a String, while each record's score is an int. To check the total against
         * the sum of records, parse it first; the class does not guarantee the two agree.
         */
        private String totalScore;
        private List<RecordsBean> records;

        public String getRealName() {
            return realName;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String title;
            /**
             * An int score for one task. Whether it can be negative is not limited here.
             */
            private int score;
            private String createDate;

            public String getTitle() {
                return title;
            }

            public int getScore() {
                return score;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
