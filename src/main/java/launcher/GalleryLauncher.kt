/*
 * Starts a gallery activity through an activity-result launcher, merging both config Bundles into
 * the intent's extras; a key in uiConfig overrides the same key in config.
 */
package launcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher

object GalleryLauncher {
    /** 打开相册页 [page]，带上相册与界面配置，结果由 [launcher] 接收 */
    fun launch(activity: Activity, config: Bundle, uiConfig: Bundle, page: Class<out Activity>, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, page).putExtras(config).putExtras(uiConfig))
    }
}
