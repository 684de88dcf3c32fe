/*
 * Names the seven ad slot kinds the SDK handles.
 */
package com.tb.mob.enums;

/**
 * 广告位类型
 */
public enum PositionEnum {
    SPLASH, BANNER, INTERACTION, REWARD_VIDEO, FEED, DRAW_FEED, NATIVE
}
