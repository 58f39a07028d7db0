/*
 * Stand-in for the ad network: no network and no real ads. The banner is a plain placeholder bar
 * that shows and hides in the place the activity gives it; a popup ad is only counted.
 */
package adnetwork;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdNetwork {

    public final View banner;
    public int popupRequests;

    public AdNetwork(ViewGroup bannerPlace, int colour) {
        TextView bar = new TextView(bannerPlace.getContext());
        bar.setText("Ad");
        bar.setPadding(16, 16, 16, 16);
        bar.setBackgroundColor(colour);
        bannerPlace.addView(bar);
        banner = bar;
        hideBanner();
    }

    public void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    public void showPopup() {
        popupRequests++;
    }
}
