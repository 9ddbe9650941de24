/* Stand-in for the reward of a watched video: no ad is ever shown here, so no reward is ever
 * handed out and the type has no members. */
package com.google.android.gms.ads.reward;

/**
 * The real interface declares getType and getAmount.
 */
public interface RewardItem {
}
