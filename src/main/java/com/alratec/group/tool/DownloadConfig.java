package com.alratec.group.tool;

/**
 * How an ad's app download starts.
 */
public class DownloadConfig {

    /** Confirm policy 0 downloads without asking the user first; any other asks. */
    public static boolean isDownloadDirect(int confirmPolicy) {
        // For example, 0 gives true, and 1 or -1 gives false.
        return confirmPolicy == 0;
    }
}
