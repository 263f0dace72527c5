/*
 * Activity that declares no members, taking its behavior from AGWXPayEntryActivity.
 */
package com.norbelia.journal.wxapi;

import androidx.compose.runtime.internal.StabilityInferred;

import com.norbelia.total.activity.pay.AGWXPayEntryActivity;

@StabilityInferred(parameters = 1)
public final class WXPayEntryActivity extends AGWXPayEntryActivity {
}
