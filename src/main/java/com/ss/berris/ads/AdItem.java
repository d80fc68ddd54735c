/*
 * An ActiveAndroid model stored in the Ad table that also serves as a row for
 * BaseMultiItemQuickAdapter. Every instance reports the item type held by AdItemAdapter's
 * companion, so adapters can tell ad rows apart from other rows.
 */
package com.ss.berris.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Table(name = "Ad")
public class AdItem extends Model implements MultiItemEntity {
    public AdItem() {
        this(0, 1, null);
    }

    public AdItem(int i) {
    }

    // Bit 0 of mask set: use the default value 0 for i
    public AdItem(int i, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : i);
    }

    @Override
    public int getItemType() {
        return AdItemAdapter.companion.getId();
    }
}
