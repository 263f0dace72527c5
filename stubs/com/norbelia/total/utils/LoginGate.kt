// Stand-in for the maker's sign-in service, which can't be had here: a plain sign-in that asks an account
// name (no password, no server) and keeps the session in UserSessionManager. It grants nothing: VIP
// state still comes only from the backend.
package com.norbelia.total.utils

import android.app.Activity
import com.kongzue.dialogx.dialogs.InputDialog
import com.norbelia.total.R
import com.norbelia.total.viewmodel.AGLoginViewModel

object LoginGate {
    /** asks the account name; [onLoggedIn] runs once one is given */
    fun login(activity: Activity, onLoggedIn: () -> Unit) {
        InputDialog.show(activity.getString(R.string.login), activity.getString(R.string.login_hint),
            activity.getString(R.string.confirm), activity.getString(R.string.cancel))
            .setOkButton { _, _, name ->
                if (name.isBlank()) return@setOkButton true // stays open until a name is typed
                UserSessionManager.login(name.trim())
                onLoggedIn()
                false
            }
    }

    /** ends the session; the stand-in has no server session, so [viewModel] is not asked */
    fun logout(activity: Activity, viewModel: AGLoginViewModel, onLoggedOut: () -> Unit) {
        UserSessionManager.logout()
        onLoggedOut()
    }
}
