/*
 * Declares the review callbacks: pass receives the row position, and reject receives the
 * application record id.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

/**
 * Holds the callbacks of an application record's review buttons (used by WareHouse04Adapter).
 */
public class BossRequestAdapter {

    public interface boHuiOnclicked {
        void onTongGuoClick(int position);

        void onBohuiClick(int applicationRecordId);
    }
}
