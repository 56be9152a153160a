package com.telvano.lib.task;

/**
 * String keys for where a task was entered from. These values are compared with equals and sent
 * as-is, so changing a value changes the key.
 */
public class TaskEnterType {

    public static final String ONE_TASK = "oneTask";

    public static final String OFFER_ON_GAME_START = "offer_on_gamestart";
    public static final String OFFER_ON_GAME_OVER = "offer_on_gameover";
    public static final String OFFER_ON_SHOP = "offer_on_shop";
    public static final String OFFER_ON_MORE = "offer_on_more";

    public static final String OFFER = "offer";
    public static final String GAME_START = "gamestart";
    public static final String GAME_OVER = "gameover";
    public static final String MORE = "more";
    public static final String SHOP = "shop";

    /**
     * SDK_NATIVE and SDK_BANNER share their values with TaskShowLocationType, but SDK_INTERSTITIAL
     * does not.
     */
    public static final String SDK_NATIVE = "sdk_native";
    public static final String SDK_BANNER = "sdk_banner";
    public static final String SDK_INTERSTITIAL = "sdk_interstitial";
    /**
     * The value is spelled "skd_icon"; matching code must use exactly this string.
     */
    public static final String SDK_ICON = "skd_icon";

    public static final String UN_KNOW = "un_know";




//
//    GAME_START: 游戏开始
//    GAME_OVER: 游戏结束
//    MORE: 更多
//    SHOP: 商店
//    SDK_NATIVE: 原生
//    SDK_BANNER: 横幅
//    SDK_INTERSTITIAL: 插屏
//    OFFER: Offer
//    SDK_ICON: icon
//    OFFER_ON_GAME_START: 开始Offer
//    OFFER_ON_GAME_OVER: 结束Offer
//    OFFER_ON_MORE: 更多Offer
//    OFFER_ON_SHOP: 商店Offer
//    UN_KNOW : 未知类型

}
