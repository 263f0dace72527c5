/*
 * Subclass of BaseAppRegister that declares no members, so its behavior is inherited.
 */
package com.norbelia.journal.wxapi;

import androidx.compose.runtime.internal.StabilityInferred;

import com.norbelia.total.activity.pay.BaseAppRegister;

@StabilityInferred(parameters = 1)
public final class AppRegister extends BaseAppRegister {
}
