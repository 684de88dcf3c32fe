/*
 * The server's answer as parsed by fastjson; a body without a code field leaves code at 0, which
 * AdEngineRequest treats as success.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

/**
 * 广告服务器的应答：code 0 为成功，data 为广告列表
 */
public class SAAllianceEngineData {
    public int code;
    public String message;
    public List<SAAllianceAdData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SAAllianceAdData> getData() {
        return data;
    }
}
