/*
 * Converts loosely typed response values without throwing on bad text.
 */
package com.tb.mob.utils;

/**
 * 接口返回值的取值
 */
public class ValueUtils {
    /**
     * Numbers are truncated (3.9 gives 3); other values are parsed as trimmed text, so " 42 "
     * gives 42 while "4.2", "abc" and null give 0.
     */
    public static int getInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(Object o) {
        return o == null ? "" : o.toString();
    }
}
