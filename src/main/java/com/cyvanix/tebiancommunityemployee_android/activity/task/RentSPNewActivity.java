/*
 * The shop (商铺) listing screen: it reuses RentAndSaleNewDetailActivity's layout, request and
 * display, and only its heading differs.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import com.cyvanix.tebiancommunityemployee_android.R;

import org.xutils.view.annotation.ContentView;

/**
 * The 商铺 listing ("type", "detailsId") of a house-viewing appointment: the house listing's screen.
 */
@ContentView(R.layout.activity_rent_detail)
public class RentSPNewActivity extends RentAndSaleNewDetailActivity {
    @Override
    protected String title() {
        return "商铺详情";
    }
}
