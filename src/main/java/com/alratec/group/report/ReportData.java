/*
 * One immutable event record: every field is final and set only by the constructor. The
 * constructor takes the context first, then posId, event, platform, appId, slotId, requestId, time
 * and extra.
 */
package com.alratec.group.report;

import android.content.Context;

/**
 * One event for the group server ("200.500": an impression).
 */
public class ReportData {

    /**
     * transient keeps the Context out of the JSON that fastjson writes by default, so the posted
     * body carries only the string fields.
     */
    public final transient Context context;
    public final String posId;
    public final String event;
    public final String platform;
    public final String appId;
    public final String slotId;
    public final String requestId;
    public final String time;
    public final String extra;

    public ReportData(Context context, String posId, String event, String platform, String appId, String slotId,
                      String requestId, String time, String extra) {
        this.context = context;
        this.posId = posId;
        this.event = event;
        this.platform = platform;
        this.appId = appId;
        this.slotId = slotId;
        this.requestId = requestId;
        this.time = time;
        this.extra = extra;
    }
}
