/*
 * Static helpers over app-wide state: the signed-in user comes from the LitePal database, and the
 * base address comes from a preference that falls back to the resource flag.
 */
package com.cyvanix.tebiancommunityemployee_android.common;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.utils.SharedpreferencesUtil;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * The signed-in user and the back end's address. isOnline() is the configured choice
 * (R.bool.is_online); the login screen stores it as "isOnLine", which picks the address.
 */
public class ConstantParser {

    public static UserLocalObj getUserLocalObj() {
        // Returns the first stored user, or null when none is stored; the callers shown here then
        // skip their requests.
        return LitePal.findFirst(UserLocalObj.class);
    }

    public static boolean isOnline() {
        return x.app().getResources().getBoolean(R.bool.is_online);
    }

    public static String getBaseUrl() {
        // A stored preference wins; the resource value is used only while the key is absent.
        boolean online = SharedpreferencesUtil.getInstance(x.app()).getBoolean("isOnLine", isOnline());
        return x.app().getString(online ? R.string.base_url_online : R.string.base_url_local);
    }
}
