/*
 * Holds score items under object.details; each DetailsBean carries an id, a score, a status, a
 * name, an isSystem string and a select flag. Every item field except id has a setter. A screen
 * can therefore toggle select and adjust scores on the same objects the reply produced, then use
 * only the selected items.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 评分项（taskScoreItems）：object.details，每项名称、分值；选中的项计入评分。
 */
public class TaskScoreObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private List<DetailsBean> details;

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {
            private int id;
            private int score;
            private int status;
            private String name;
            /**
             * select is false on every item until setSelect is called, because Java starts
             * booleans as false.
             */
            private boolean select;
            /**
             * isSystem is a String, not a boolean, so compare it as text.
             */
            private String isSystem;

            public int getId() {
                return id;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getIsSystem() {
                return isSystem;
            }

            public void setIsSystem(String isSystem) {
                this.isSystem = isSystem;
            }
        }
    }
}
