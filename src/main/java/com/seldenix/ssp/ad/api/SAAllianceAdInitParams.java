package com.seldenix.ssp.ad.api;

/**
 * SDK 初始化参数
 */
public class SAAllianceAdInitParams {
}
