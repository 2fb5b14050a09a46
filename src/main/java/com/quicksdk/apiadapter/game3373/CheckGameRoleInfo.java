/*
 * Keeps one static GameRoleInfo, which each setGameRoleInfo call replaces; every getter reads one
 * value from it.
 */
package com.quicksdk.apiadapter.game3373;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 保存最近提交的角色信息，供渠道接口读取
 */
public class CheckGameRoleInfo {
    /**
     * Null until the first set call; until then every getter throws NullPointerException.
     */
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo info) {
        gameRoleInfo = info;
    }

    public static String getGameRoleID() {
        return gameRoleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return gameRoleInfo.getGameRoleName();
    }

    public static String getServerID() {
        return gameRoleInfo.getServerID();
    }

    public static String getServerName() {
        return gameRoleInfo.getServerName();
    }

    public static String getGameRoleLevel() {
        // The level is read from getGameUserLevel.
        return gameRoleInfo.getGameUserLevel();
    }
}
