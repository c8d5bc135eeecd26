// Small stand-in for the JPush client library: own code written from this app's callers, not the maker's.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push-service calls. No push service is reached: the alias the app registers is kept in the
 * SharedPreferences "jpush" (keys "alias" and "sequence"), where it can be read back.
 */
public class JPushInterface {

    /**
     * Unlike JPush, no outcome reaches a JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias)
                .putInt("sequence", sequence)
                .apply();
    }
}
