/*
 * Static helpers that give a device id and read values that the Lua side saved.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class YileUtil {
    /**
     * This device's id, made from its build properties, so every call and launch gives the same one.
     */
    public static String getUUID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes hashes the string into a type-3 UUID, so devices with identical build
        // properties share an id.
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }

    /**
     * A value that the Lua side stored through cocos2d-x's UserDefault, which keeps them in the
     * "Cocos2dxPrefsFile" preferences.
     */
    public static String getStringForKey(Context context, String key, String defaultValue) {
        // Gives defaultValue when the key was never saved.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
