/*
 * Holds mutable static settings read across the app: the H5 address that MainActivity loads and
 * also uses to decide which origin gets permission grants, the app id given to TbManager.init, ad
 * code ids, and dialog titles.
 */
package com.syratra.tb_h5;

public class ConfigInfo {
    //配置的h5地址
    public static String h5Url = "http://h5.example:56/h5/page/home.html";

    //初始化id
    public static String initAppId = "YOUR_APP_ID";

    //激励视频
    public static String rewardVideoCodeId = "1661241482792681560";

    //插屏
    public static String interactionCodeId = "1330513058157576258";

    //开屏
    public static String splashCodeId = "1330512946933022784";

    public static boolean is_splash = false;

    //全屏
    public static String videoCodeId = "1400375964994650194";

    //语音广告
    public static String voiceCodeId = "1483007978498965581";

    public static boolean sp_switch = false;


    //弹出全局自定义设置
    public static String window_confirm_title = "对话框";
    public static String window_prompt_title = "对话框";
    public static String window_alert_title = "对话框";

}
