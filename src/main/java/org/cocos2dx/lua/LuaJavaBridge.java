/*
 * Static relay from Java to Lua: every platform event goes to the single global function
 * onPlatformFunc as one string.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridge {
    /**
     * Hands a "|"-separated message such as "onLogin|key|token|name" to the Lua global function
     * that the game's Lua side defines for platform events.
     */
    public static void pushPlatformFunc(String msg) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onPlatformFunc", msg);
    }
}
