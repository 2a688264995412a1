// Stand-in for the mobile ads SDK's banner view (the SDK is not served): loading a request shows a
// plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the request: the placeholder banner replaces whatever was shown. */
    public final void a(r1.f_2 request) {
        // The request is ignored; the SDK's banner instead fetches an ad asynchronously.
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("ad banner");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 221, 102));
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }
}
