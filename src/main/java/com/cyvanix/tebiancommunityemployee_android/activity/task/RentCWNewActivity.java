/*
 * The parking-space (车位) listing screen: it reuses RentAndSaleNewDetailActivity's layout, request
 * and display, and only its heading differs.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import com.cyvanix.tebiancommunityemployee_android.R;

import org.xutils.view.annotation.ContentView;

/**
 * The 车位 listing ("type", "detailsId") of a house-viewing appointment: the house listing's screen.
 */
@ContentView(R.layout.activity_rent_detail)
public class RentCWNewActivity extends RentAndSaleNewDetailActivity {
    @Override
    protected String title() {
        return "车位详情";
    }
}
