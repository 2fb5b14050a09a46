/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge (org.cocos2dx.lib), i.e. for the Lua
 * side: it prints each call as the Lua script would receive it and keeps the calls in order.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<String>();

    private static int receive(String entry) {
        calls.add(entry);
        System.out.println("Lua <- " + entry);
        return 0;
    }

    /**
     * Always 0 here; the engine's native bridge runs the Lua function.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return receive("function " + luaFunctionId + ": " + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return receive("global " + luaFunctionName + ": " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return receive("release " + luaFunctionId);
    }
}
