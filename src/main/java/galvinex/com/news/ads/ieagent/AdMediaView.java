/*
 * Holds the media area of a native ad as a FrameLayout whose single child depends on the chosen ad
 * network. setAdSource(ADMOB) creates an SDK MediaView with this view's XML attributes and makes
 * it the only child. FACEBOOK leaves the children and nativeMediaView untouched. The constructor
 * starts at FACEBOOK, so getNativeMediaView() returns null until something calls
 * setAdSource(ADMOB).
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.MediaView;

import org.jetbrains.annotations.NotNull;

public final class AdMediaView extends FrameLayout {
    @NotNull
    private AdSource source;
    private final AttributeSet attributeSet;
    private View nativeMediaView;
    @NotNull
    private final Context mContext;

    /**
     * Changes only the recorded source and, unlike setAdSource, builds no child view.
     */
    public final void setSource(@NotNull AdSource source) {
        this.source = source;
    }

    @NotNull
    public final AdSource getSource() {
        return this.source;
    }

    public final View getView() {
        return this.nativeMediaView;
    }

    public final void setAdSource(@NotNull AdSource source) {
        this.source = source;
        if ((source == AdSource.FACEBOOK)) {
        } else if(source == AdSource.ADMOB) {
            // Each call builds a fresh MediaView, so binding the same view twice replaces the
            // earlier one.
            this.nativeMediaView = new MediaView(mContext, attributeSet);
            this.removeAllViews();
            this.addView(this.nativeMediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public enum AdSource {
        FACEBOOK,
        ADMOB
    }
    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }
    @NotNull
    public final AttributeSet getAttributeSet() {
        return this.attributeSet;
    }

    public final View getNativeMediaView() {
        return this.nativeMediaView;
    }

    public final void setView(View view) {
        this.nativeMediaView = view;
    }

    public AdMediaView(@NotNull Context mContext, @NotNull AttributeSet attributeSet) {
            super(mContext, attributeSet);
            this.attributeSet = attributeSet;

        this.source = AdSource.FACEBOOK;
        this.mContext = mContext;
        this.setAdSource(this.source);
    }
}
