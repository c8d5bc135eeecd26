// Small stand-in for the Android-PickerView library: own code written from this app's callers, not the maker's.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called with the shown time each time the user turns a field of the picker. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
