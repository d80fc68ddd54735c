package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the icon child view that matches the chosen ad source. Only ADMOB creates one, an
 * ImageView filling this view.
 */
public final class IEAdIconView extends FrameLayout {
    private View nativeIconView;

    public IEAdIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setAdSource(AdSource source) {
        if (source == AdSource.ADMOB) {
            nativeIconView = new ImageView(getContext());
            removeAllViews();
            addView(nativeIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public final View getNativeIconView() {
        return nativeIconView;
    }

    public enum AdSource {
        FACEBOOK,
        ADMOB
    }
}
