// seeg SDK stand-in: an ad. A placed one (banner, custom) shows a plain view at its slot; any
// other loads at once and is watched to the end.
package com.seeg.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.seeg.sdk.listener.SeegAdListener;

public class BaseAd {

    protected final Activity activity;
    protected final SeegAdSlot slot;
    private final SeegAdListener listener;
    private final boolean placed;
    private View view;

    public BaseAd(Activity activity, SeegAdSlot slot, SeegAdListener listener, boolean placed) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
        this.placed = placed;
    }

    public void loadAd() {
        listener.onLoad(this);
    }

    public void showAd() {
        if (!placed) {
            listener.onClose(this, true);
            return;
        }
        if (view == null) {
            view = new View(activity);
            view.setBackgroundColor(0xFF2B59C3);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(slot.width, slot.height);
            params.leftMargin = slot.left;
            params.topMargin = slot.top;
            activity.addContentView(view, params);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hideAd() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
