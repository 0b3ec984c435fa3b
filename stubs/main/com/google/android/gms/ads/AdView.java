/* Stand-in for Google Mobile Ads (not served here): only the members the launcher calls; no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain view of the ad size in one colour. */
public class AdView extends View {
    private AdSize size;
    private String unitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        // Fetches nothing; it only paints the view dark grey and sizes it to the ad.
        setBackgroundColor(Color.DKGRAY);
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }
}
