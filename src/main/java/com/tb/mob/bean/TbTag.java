/*
 * String constants used as log tags.
 */
package com.tb.mob.bean;

/**
 * 日志标签
 */
public class TbTag {
    public static final String Network = "TbNetwork";
    public static final String QbManagerHolder = "QbManagerHolder";
    public static final String QbManagerHolder_p = "QbManagerHolder_p";
}
