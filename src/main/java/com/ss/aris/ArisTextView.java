/*
 * A text view that draws its text in the ubuntu.ttf font from the app's assets. It is built from a
 * layout, and both the context and the attribute set must be non-null.
 */
package com.ss.aris;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class ArisTextView extends AppCompatTextView {
    public ArisTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attributeSet");
        // Each instance loads its own Typeface from assets; nothing here caches it.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "ubuntu.ttf"));
    }
}
