/*
 * Base for store screens that, after the parent tears its view down, calls clearViews so
 * subclasses can drop view references, and offers empty shown and hidden hooks.
 */
package com.ss.berris.store;

import android.os.Bundle;
import android.view.View;

import com.ss.common.base.BaseConfigFragment;

public abstract class BaseStoreFragment extends BaseConfigFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Hooks subclasses may override.
    public void onStoreShown(){}
    public void onStoreHidden(){}
}
