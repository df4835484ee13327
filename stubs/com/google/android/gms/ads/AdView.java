// Plain stand-in for the ad service's banner view (not rebuilt): it takes a request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request; the stand-in loads none. */
    public void a(c_2 request) {
    }
}
