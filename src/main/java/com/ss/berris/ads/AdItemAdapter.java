/*
 * An abstract base for BaseMultiItemQuickAdapter subclasses whose rows are AdItem or a subtype. It
 * fixes the view type of ad rows at 3029, which AdItem.getItemType returns through the companion's
 * getId.
 */
package com.ss.berris.ads;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AdItemAdapter<T  extends AdItem, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    /**
     * Other row types in the same adapter must not use this value as their item type, or they
     * would be handled as ad rows.
     */
    private static final int adItemType = 3029;
    public static final Companion companion = new Companion(null);

    public AdItemAdapter(List<T> data) {
        super(data);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getId() {
            return adItemType;
        }
    }
}
