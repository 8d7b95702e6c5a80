/*
 * Holds build-time settings and a few mutable static values that other classes read, including the
 * login request in LoginLogic. Most flags are strings holding "0" or "1" rather than booleans.
 */
package org.cocos2dx.lua;

/**
 * 配置文件
 */
public class Configs {
    /**
     * 分包,【1】打开分包模式，【0】关闭分包模式
     */
    public static final String mFenBao = "1";
    /**
     * 百宝，【0】关闭百宝模式
     */
    public static final String mBaiBao = "0";

    /**
     * 开启调试模式[0:关闭,1:打开]
     */
    public static final String mDebug = "0";
    /**
     * 是否开启联系客服页面
     */
    public static final String mLianXiKeFu = "0";
    /**
     * Base address for server calls. LoginLogic appends "/playerAuth" to it, so it must be set
     * before login; with the empty default, the URL is the bare path.
     */
    public static String mCenterUrl = "";
    /*
    * 后台配置值
    * */
    public static final String mPlatformID = "1298";
    /**
     * mPlatformID, mVersionCode and mVersionName are sent as dist, versionCode and versionName in
     * the login body, and mSku as sku.
     */
    public static final String mVersionCode = "1";
    public static final String mVersionName = "1.0.0";


    /**
     * 是否须要android6.0权限,true：需要，false：不需要
     */
    public static final Boolean mNeedPermissions = false;
    /**
     * 是否开启关闭game时退出账号,true：需要，false：不需要
     */
    public static final Boolean mSwitchAccountExit = false;
    /**
     * 后台配置的平台标识
     */
    public static final String mPlatformFlag = "wyjxmlh2bt";
    /**
     * 后台配置的渠道
     */
    public static final String mPlatformName = "Quick";
    /**
     * 游戏内的货币单位
     */
    public static String mGoodsUnit = "元宝";
    public static int mMoneyRate = 100;
    /**
     * 游戏配码
     */
    public static final String ProductCode = "YOUR_PRODUCT_CODE";
    public static final String ProductKey = "YOUR_PRODUCT_KEY";
    public static final String BuglyAppId = "YOUR_BUGLY_APP_ID";
    /**
     * 产品渠道
     */
    public static final String mSku = "MYSC";

}
