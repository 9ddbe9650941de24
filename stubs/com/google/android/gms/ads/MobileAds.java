/* Stand-in for the mobile ads entry point: no ad server is here, so the rewarded video ad it hands
 * out never loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /**
     * This body is empty, whereas the real SDK call starts up the Mobile Ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
