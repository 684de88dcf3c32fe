/*
 * Hashes a string into 32 lower-case hex characters, two for each of the 16 digest bytes.
 */
package com.seldenix.ssp.ad.utils;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes.
 */
public class MD5Util {
    public static String getMD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x keeps leading zeros and prints a negative byte unsigned, so byte 10 gives
                // "0a" and byte -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure in hashing or encoding surfaces as an unchecked exception, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }
}
