package com.tb.mob.bean;

/**
 * 激励视频缓存完成时交给 onRewardVideoCached 的广告位
 */
public class RewardPosition {
}
