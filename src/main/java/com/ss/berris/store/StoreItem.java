/*
 * Base for purchasable store entries. Each one keeps a persisted scope that starts at the default
 * scope, and orders itself by price, highest first, for sorting.
 */
package com.ss.berris.store;

import com.activeandroid.annotation.Column;
import com.ss.berris.ads.AdItem;
import com.ss.berris.scope.Scopes;

import indi.shinado.piping.downloadable.Payable;

public abstract class StoreItem extends AdItem implements Payable, Comparable<StoreItem> {

    /**
     * Stored in the "scope" column. New items start in the default scope until setScope changes
     * it.
     */
    @Column(name = "scope")
    private int scope = Scopes.Companion.getDefaultScope();

    public StoreItem() {
        super(0);
    }

    /**
     * Example: when this item costs 9000 and another costs 5000, Long.compare(5000, 9000) is
     * negative, so this item sorts first.
     */
    @Override
    public int compareTo(StoreItem another) {
        // Sorts higher prices first. Prices are times in ms, so a difference can overflow an int.
        return Long.compare(another.getPrice(), getPrice());
    }

    public final int getScope() {
        return scope;
    }

    public boolean isDefaultScope() {
        return scope == Scopes.Companion.getDefaultScope();
    }

    public final void setScope(int scope) {
        this.scope = scope;
    }

    public abstract long getPrice();
    public abstract boolean isLightTheme();

    public abstract boolean matches(Object obj);
}
