/*
 * View binding typed to a LinearLayout root; getRoot returns the rootView field unchanged.
 */
package com.norbelia.journal.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewNullBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
