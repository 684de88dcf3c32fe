/*
 * Instances carry a per-request position id, while the static fields are process-wide and shared
 * by every ad. Whichever code last wrote a macro value supplies it to every later replaceMacros
 * call.
 */
package com.seldenix.ssp.ad.api;

/**
 * 广告请求参数：广告位 id，以及点击上报宏的当前值（各广告共享的静态字段）
 */
public class SAAllianceAdParams {
    public static String __LEMON__UA__VALUE = "";
    public static String __LEMON__WIDTH__VALUE = "";
    public static String __LEMON__HEIGHT__VALUE = "";
    public static String __LEMON__AD__X__VALUE = "";
    public static String __LEMON__AD__Y__VALUE = "";
    public static String __LEMON__DOWN__X__VALUE = "";
    public static String __LEMON__DOWN__Y__VALUE = "";
    public static String __LEMON__UP__X__VALUE = "";
    public static String __LEMON__UP__Y__VALUE = "";
    public static String __LEMON__C_UP_TIME__VALUE = "";
    public static String __LEMON__PROGRESS__VALUE = "";
    public static long __LEMON__Start_TIMESTAMP__VALUE = 0;
    /** Screen size in pixels, set when the SDK collects the device info at init. */
    public static int Screen_Width = 0;
    /**
     * Both stay 0 until the init step writes them.
     */
    public static int Screen_Height = 0;

    /**
     * Defaults to an empty string rather than null, so getPosId returns null only if setPosId was
     * given null.
     */
    public String posId = "";

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * Replaces each __LEMON__X__ macro in a landing or report url by its current value.
     */
    public static String replaceMacros(String url) {
        // A null url comes back as null, so callers can pass unset fields such as Material.ldp
        // without a check.
        if (url == null) {
            return null;
        }
        // Each String.replace swaps every literal occurrence of its token. For example, with width
        // 1080 and height 2340, "w=__LEMON__WIDTH__&h=__LEMON__HEIGHT__" becomes "w=1080&h=2340".
        return url.replace("__LEMON__UA__", __LEMON__UA__VALUE)
                .replace("__LEMON__WIDTH__", __LEMON__WIDTH__VALUE)
                .replace("__LEMON__HEIGHT__", __LEMON__HEIGHT__VALUE)
                .replace("__LEMON__AD__X__", __LEMON__AD__X__VALUE)
                .replace("__LEMON__AD__Y__", __LEMON__AD__Y__VALUE)
                .replace("__LEMON__DOWN__X__", __LEMON__DOWN__X__VALUE)
                .replace("__LEMON__DOWN__Y__", __LEMON__DOWN__Y__VALUE)
                .replace("__LEMON__UP__X__", __LEMON__UP__X__VALUE)
                .replace("__LEMON__UP__Y__", __LEMON__UP__Y__VALUE)
                .replace("__LEMON__C_UP_TIME__", __LEMON__C_UP_TIME__VALUE)
                .replace("__LEMON__PROGRESS__", __LEMON__PROGRESS__VALUE);
    }
}
