/*
 * Starts an activity of the given class with a plain explicit intent, carrying no extras or flags.
 */
package util

import android.app.Activity
import android.content.Intent

object ActivityLauncher {
    fun startActivity(activity: Activity, cls: Class<out Activity>) {
        activity.startActivity(Intent(activity, cls))
    }
}
