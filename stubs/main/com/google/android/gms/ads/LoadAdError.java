/* Stand-in for Google Mobile Ads (not served here): only the members the launcher calls; no network. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Carries no response info.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
