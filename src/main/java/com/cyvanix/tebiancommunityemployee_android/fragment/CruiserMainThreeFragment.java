/*
 * Fixes the inherited list filter to one status and adds nothing else; paging, refresh and row
 * opening all come from CruiserMainTwo02Fragment.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;

import org.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Patrol tab 3, 已过期 (status filter "6"): the user's patrols whose time has gone by. The list is
 * 巡逻中's with that filter; a row opens its detail (CruiserMainTwoDetailActivity).
 */
@ContentView(R.layout.fragment_cruiser_main_one)
public class CruiserMainThreeFragment extends CruiserMainTwo02Fragment {
    /** The system recreates the page through this constructor, with an empty menu list. */
    public CruiserMainThreeFragment() {
        this(new ArrayList<>());
    }

    public CruiserMainThreeFragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1) {
        super(menuChildList1);
        // Set after super, so it overrides the parent's default of "2" before the first load,
        // which onResume triggers.
        status = "6";
    }
}
