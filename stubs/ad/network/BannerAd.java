/*
 * Fills the banner slot with a dark grey "AD" text view.
 */
package ad.network;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which does not run here: it fills the banner slot with a plain
 * placeholder banner instead of loading an ad.
 */
public class BannerAd {

    public static void show(FrameLayout container) {
        TextView banner = new TextView(container.getContext());
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight(120);
        container.addView(banner);
    }
}
