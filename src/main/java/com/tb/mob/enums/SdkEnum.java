/*
 * Ad networks, each tied to a fixed numeric code.
 */
package com.tb.mob.enums;

/**
 * 广告源所属的 SDK, 按编号查
 */
public enum SdkEnum {
    CSJ(1), GDT(2), KS(3), MINTEGRAL(4);

    private final int code;

    SdkEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search over values(); an unknown code such as 0 or 5 returns null, so callers must
     * check the result.
     */
    public static SdkEnum get(int code) {
        for (SdkEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
