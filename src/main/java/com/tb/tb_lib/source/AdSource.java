package com.tb.tb_lib.source;

/**
 * 广告平台
 */
public class AdSource {
}
