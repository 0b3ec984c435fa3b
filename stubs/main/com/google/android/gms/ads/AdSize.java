/* Stand-in for Google Mobile Ads (not served here): only the members the launcher calls; no network. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Public fields here; the library offers getWidth and getHeight.
     */
    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
