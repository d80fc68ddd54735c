/*
 * Base adapter for store lists of ad-capable items with several view types. It starts empty and
 * passes each bind through convert to the subclass's convertItem.
 */
package com.ss.berris.store;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.berris.ads.AdItem;

import java.util.ArrayList;

public abstract class StoreItemAdapter<T extends AdItem, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public StoreItemAdapter() {
        // Starts with an empty list, so nothing shows until items are supplied.
        super(new ArrayList<>());
    }

    public final void setItemScope(int defaultScope) {}

    public final void onAdapterAttached(){
    }

    @Override
    protected void convert(K helper, T item) {
        convertItem(helper, item);

    }

    public abstract void convertItem(K helper, T item);

}
