// Stand-in for Google Mobile Ads' AdView: a plain placeholder view, no ads are loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
