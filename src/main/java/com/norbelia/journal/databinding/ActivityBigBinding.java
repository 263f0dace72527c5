/*
 * View binding typed to a ConstraintLayout root, which getRoot returns straight from the rootView
 * field.
 */
package com.norbelia.journal.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBigBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
