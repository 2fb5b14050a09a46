/*
 * Subclass of LuaFunc that adds no members and can be registered with LuaCall.add.
 */
package com.lansabex;

public class UnZipObb extends LuaFunc {
}
