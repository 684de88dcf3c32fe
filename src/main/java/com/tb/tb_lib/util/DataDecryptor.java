/*
 * Returns an empty string for null or for text that Base64 cannot decode, so callers get no
 * exception.
 */
package com.tb.tb_lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 解开初始化接口的 data 字段 (Base64 编码的 JSON 文本)
 */
public class DataDecryptor {
    public static String decrypt(String data) {
        if (data == null) {
            return "";
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
