// Small stand-in for the Android-PickerView library: own code written from this app's callers, not the maker's.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the picked time when the picker's confirm button is pressed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
