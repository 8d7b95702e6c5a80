/*
 * Stand-in for the cocos2d-x engine's Java-to-Lua bridge (the engine is not part of this project).
 * The real member calls into the native Lua runtime; this one logs what would reach Lua, under the
 * tag "Cocos2dxLuaJavaBridge", so that a run or a test can read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        // Always 0 here; the engine's native member returns Lua's result.
        return 0;
    }
}
