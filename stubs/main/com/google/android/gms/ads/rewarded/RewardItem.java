/* Stand-in for Google Mobile Ads (not served here): only the members the launcher calls; no network. */
package com.google.android.gms.ads.rewarded;

/**
 * Has no amount or type.
 */
public interface RewardItem {
}
