/*
 * Thin wrapper over one shared Gson instance for whole replies, plus a lenient lookup of one
 * top-level field, used to check a reply's code before parsing it.
 */
package com.cyvanix.tebiancommunityemployee_android.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the back end's JSON replies.
 */
public class JSONParser {
    private static final Gson GSON = new Gson();

    public static <T> T JSON2Object(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A top-level value as text (a number or string as is, an object or array as JSON); null if absent. */
    public static String getStringFromJsonString(String key, String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // A numeric code and a quoted one both come back as text, so {"code":200} and
            // {"code":"200"} each give "200".
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
