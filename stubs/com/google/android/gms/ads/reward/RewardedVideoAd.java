/* Stand-in for a rewarded video ad: no ad server is here, so every load ends in
 * onRewardedVideoAdFailedToLoad (a network error) on the main thread, and nothing is ever shown. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * This always returns false and show does nothing, whereas in the SDK a loaded ad reports true
     * and show displays it.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** Lets go of the listener, so a load still under way reports to no one. */
    public void destroy(Context context) {
        listener = null;
    }
}
