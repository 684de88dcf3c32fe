/*
 * Contract an ad source implements to take part in bidding: it loads, reports its network, state
 * and price, is told the winning bid, and shows itself in an Activity.
 */
package com.tb.tb_lib.bidding;

import android.app.Activity;

import com.tb.mob.enums.SdkEnum;
import com.tb.tb_lib.AdLoader;
import com.tb.tb_lib.ad.AdSlotConfig;

import java.util.List;

/**
 * 可参与竞价的广告源
 */
public interface BiddingAd {
    void biddingLoad(AdSlotConfig adSlotConfig);

    void load(AdSlotConfig adSlotConfig, AdLoader.RetryCallback callback, List<Integer> loadState);

    void setBidEcpm(int ecpm, int ecpmLevel, SdkEnum winnerAdNetwork);

    SdkEnum getBiddingSdkEnum();

    void biddingShow(Activity activity);

    int getBiddingState();

    int getBiddingPrice();
}
