/*
 * Stand-in for Google Mobile Ads' AdView (no ads service here): a view for layouts that, once an
 * ad is loaded, shows a plain placeholder banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setPadding(24, 12, 24, 12);
        setText("Ad banner");
    }
}
