/*
 * Holds a three-level menu tree: object.menuNodes are the top menus, each with MenuChildListBean
 * children, and each child has MenuChildListBean02 leaves carrying a permission int. A reader
 * calls getMenuNodes(), then getMenuChildList() on each of the next two levels, matching ids to
 * find a leaf and then checking its permission.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * loadAllIdsByUser 的菜单树：每个菜单有 id，叶子菜单带当前岗位的权限（0 = 无权限）。
 */
public class WorkFragmentObj {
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
            private int id;
            private String name;
            private List<MenuChildListBean> menuChildList;

            public List<MenuChildListBean> getMenuChildList() {
                return menuChildList;
            }

            public static class MenuChildListBean {
                private int id;
                private String name;
                /**
                 * The children hold leaves of a different class, MenuChildListBean02, so the tree
                 * stops at three levels and cannot nest further.
                 */
                private List<MenuChildListBean02> menuChildList;

                public int getId() {
                    return id;
                }

                public List<MenuChildListBean02> getMenuChildList() {
                    return menuChildList;
                }
            }

            public static class MenuChildListBean02 {
                private int id;
                private String name;
                /**
                 * An int, so a leaf sent without a permission reads 0, the same as having no
                 * permission.
                 */
                private int permission;

                public int getId() {
                    return id;
                }

                public int getPermission() {
                    return permission;
                }
            }
        }
    }
}
