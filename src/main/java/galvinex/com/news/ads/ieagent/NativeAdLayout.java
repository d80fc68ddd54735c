/*
 * Wraps a native ad in a FrameLayout whose child is the ad network's container view.
 * setAdSource(ADMOB) builds a UnifiedNativeAdView with this layout's XML attributes and makes it
 * the only child, which AdmobAgent then fills. FACEBOOK changes only the recorded source. The
 * constructor starts at ADMOB, so a freshly inflated layout already holds an ad view.
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.jetbrains.annotations.NotNull;

public final class NativeAdLayout extends FrameLayout {
    private final AttributeSet attributeSet;
    private ViewGroup nativeAdView;
    @NotNull
    private AdSource source;

    public final void setSource(@NotNull AdSource source) {
        this.source = source;
    }

    @NotNull
    public final AdSource getSource() {
        return this.source;
    }

    public final ViewGroup getView() {
        return this.nativeAdView;
    }

    public final void setAdSource(@NotNull AdSource source) {
                this.source = source;
                if ((source == AdSource.FACEBOOK)) {
                } else if(source == AdSource.ADMOB) {
                    // Each call makes a new ad view and drops the old children, so assets
                    // registered on the previous view are discarded.
                    this.nativeAdView = new UnifiedNativeAdView(this.getContext(), this.attributeSet);
                    this.removeAllViews();
                    this.addView(this.nativeAdView);
                }
    }
    @NotNull
    public final AttributeSet getAttributeSet() {
        return this.attributeSet;
    }

    public enum AdSource {
        FACEBOOK,
        ADMOB
    }

    public final void setView(ViewGroup view) {
        this.nativeAdView = view;
    }

    public final ViewGroup getNativeAdView() {
        return this.nativeAdView;
    }

    public NativeAdLayout(@NotNull Context context, @NotNull AttributeSet attributeSet) {
            super(context, attributeSet);
            this.attributeSet = attributeSet;

            this.source = AdSource.ADMOB;
        this.setAdSource(this.source);
    }
}
