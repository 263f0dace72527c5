/*
 * Reports what a Robolectric screen shows. A recursive pre-order walk over the view hierarchy
 * feeds texts, which also reads the semantics tree of Compose roots, and tree, which writes one
 * indented line per visible view. screenshot draws the laid-out root into a PNG. idle is meant to
 * run first, so that posted and background work has landed before anything is read.
 */
package com.norbelia.journal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** What the launcher prints of a screen: its views, their texts (Compose included), and a PNG of it. */
object ViewDump {
    /** runs the main looper, and posted work, for [ms] of the app's time and of real time (Glide decodes) */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // Each pass moves the looper's clock 50 ms and sleeps 20 ms, so idle(1500) makes at most
        // 75 passes in its 1.5 s of real time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * A parent comes before its children, and children come in index order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * isShown also drops views under a hidden ancestor. A Compose root contributes the Text of
     * every node in its unmerged semantics tree, parents before children.
     */
    fun texts(root: View): List<String> = views(root).filter { it.isShown }.flatMap { v ->
        when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewRootForTest -> composeTexts(v.semanticsOwner.unmergedRootSemanticsNode)
            else -> emptyList()
        }
    }

    private fun composeTexts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            n.children.flatMap { composeTexts(it) }

    fun tree(v: View, indent: String = ""): String {
        // A view that is not VISIBLE is left out together with its whole subtree.
        if (v.visibility != View.VISIBLE) return ""
        // An id that has no resource entry, such as one made at runtime, throws here and is left
        // out of the line.
        val id = if (v.id != View.NO_ID) runCatching { " id/" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val compose = (v as? ViewRootForTest)?.let { " compose=" + composeTexts(it.semanticsOwner.unmergedRootSemanticsNode) } ?: ""
        // One line is written per view, for example "  TextView id/title 320x48 "Hi"", indented
        // two spaces per level.
        val sb = StringBuilder("$indent${v.javaClass.simpleName}$id ${v.width}x${v.height}$text$compose\n")
        if (v is ViewGroup) for (i in 0 until v.childCount) sb.append(tree(v.getChildAt(i), "$indent  "))
        return sb.toString()
    }

    fun screenshot(root: View, file: File): File {
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
