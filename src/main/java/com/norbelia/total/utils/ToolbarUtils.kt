/*
 * Makes a Toolbar the activity's support action bar with a title and an up arrow whose click goes
 * through the back-press dispatcher, so any registered OnBackPressedCallback still decides what
 * back does. The @StringRes overloads resolve the title text and forward to the String version.
 */
package com.norbelia.total.utils

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

object ToolbarUtils {
    /** toolbar 作为页面的 action bar：标题，返回箭头走返回键的处理 */
    fun setupToolbar(activity: AppCompatActivity, title: String, toolbar: Toolbar) {
        toolbar.title = title
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar, which installs its own navigation listener on the
        // toolbar, so this one replaces it.
        toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
    }

    fun setupToolbar(activity: AppCompatActivity, @StringRes title: Int, toolbar: Toolbar) =
        setupToolbar(activity, activity.getString(title), toolbar)

    fun initToolbar(activity: AppCompatActivity, @StringRes title: Int, toolbar: Toolbar) =
        setupToolbar(activity, title, toolbar)
}
