/*
 * STAND-IN for the ad network's SDK, which no registry here serves. It holds only what
 * AdsManager calls: a banner is a plain placeholder view that says "Ad", and no interstitial is
 * ever filled.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdNetwork {

    // Banner heights in dp.
    public static final int BANNER = 50;
    public static final int MEDIUM_RECTANGLE = 250;

    public interface InterstitialCallback {
        void onLoaded(Interstitial ad);
    }

    /** Asks for an interstitial; this stand-in never has one to give, so the callback never runs. */
    public static void loadInterstitial(Context context, InterstitialCallback callback) {
    }

    public static class Interstitial {

        /** Shows the ad full screen and runs onClosed when the user closes it. */
        public void show(Activity activity, Runnable onClosed) {
            onClosed.run();
        }
    }

    public static class Banner extends TextView {

        public Banner(Context context, int heightDp) {
            super(context);
            setText("Ad");
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setBackgroundColor(Color.LTGRAY);
            int height = Math.round(heightDp * context.getResources().getDisplayMetrics().density);
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        /** Takes the banner out of its container. */
        public void destroy() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
