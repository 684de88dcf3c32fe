package com.seldenix.ssp.ad.adtype;

/**
 * The ad's label by its restype: 1 shows the text label, 2 the logo label.
 */
public class AdTypeChecker {
    public static final int RES_TYPE_TEXT = 1;
    public static final int RES_TYPE_LOGO = 2;

    /**
     * Any restype other than 1 or 2 matches neither check.
     */
    public static boolean isTextLabelType(int restype) {
        return restype == RES_TYPE_TEXT;
    }

    public static boolean isLogoLabelType(int restype) {
        return restype == RES_TYPE_LOGO;
    }

}
