/*
 * A three-level menu tree: ObjectBean.menuNodes, then the MenuChildListBeanX entries, then the
 * MenuChildListBean actions. For example, the Mine tab's entries are
 * getMenuNodes().get(1).getMenuChildList(); that index works only if the reply has at least two
 * nodes. Only the lower two levels are Serializable, so an entry can be passed in an Intent
 * together with its actions, but a whole node cannot.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The menu tree of loadGongzuotai02: node 0 the workbench, node 1 the Mine tab; each entry has a
 * code and a permission (0 = hidden) and the codes of its own actions.
 */
public class GongZuoTaiObj02 {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private List<MenuNodesBean> menuNodes;

        public List<MenuNodesBean> getMenuNodes() {
            return menuNodes;
        }

        public static class MenuNodesBean {
            /**
             * name has no getter at this level. Nodes are found by position, not by name.
             */
            private String name;
            private List<MenuChildListBeanX> menuChildList;

            public List<MenuChildListBeanX> getMenuChildList() {
                return menuChildList;
            }

            public static class MenuChildListBeanX implements Serializable {
                private String name;
                private String code;
                private int permission;
                /**
                 * An entry's own actions. Each action carries its own permission, apart from the
                 * entry's permission.
                 */
                private List<MenuChildListBean> menuChildList;

                public String getName() {
                    return name;
                }

                public String getCode() {
                    return code;
                }

                public int getPermission() {
                    return permission;
                }

                public List<MenuChildListBean> getMenuChildList() {
                    return menuChildList;
                }

                public static class MenuChildListBean implements Serializable {
                    /**
                     * name has no getter here either. Callers can read only the code and
                     * permission of an action.
                     */
                    private String name;
                    private String code;
                    private int permission;

                    public String getCode() {
                        return code;
                    }

                    public int getPermission() {
                        return permission;
                    }
                }
            }
        }
    }
}
