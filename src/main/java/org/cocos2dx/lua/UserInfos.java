/*
 * Static user fields that a successful login fills, as LoginTest checks.
 */
package org.cocos2dx.lua;

/**
 * 登录后的用户信息
 */
public class UserInfos {
    public static String mAccount;
    public static String mToken;
    public static String mDistPlayerId;
    public static String mUniqueKey;
}
