/*
 * Entry screen that does its base activity setup and then hands control to MainActivity through
 * the shared ActivityLauncher instance.
 */
package com.norbelia.journal.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.norbelia.journal.MainActivity;
import com.norbelia.total.activity.base.AGBaseActivity;

import util.ActivityLauncher;

@StabilityInferred(parameters = 1)
public final class SplashActivity extends AGBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        // Android requires the superclass onCreate before any other activity work, so it runs
        // before the launch.
        super.onCreate(bundle);
        ActivityLauncher.INSTANCE.startActivity(this, MainActivity.class);
    }
}
