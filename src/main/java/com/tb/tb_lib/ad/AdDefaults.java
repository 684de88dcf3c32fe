/*
 * Holds a zero default for package-internal ad slot settings.
 */
package com.tb.tb_lib.ad;

/**
 * 广告位配置的默认值
 */
class AdDefaults {
    static final int DEFAULT_VALUE = 0;
}
