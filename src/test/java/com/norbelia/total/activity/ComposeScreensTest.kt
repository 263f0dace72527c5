/*
 * Tests the currency, theme and debug Compose screens by walking the unmerged semantics tree of
 * every compose root, because these screens have no view ids to look up. click finds the first
 * node that carries the text and climbs to the nearest ancestor with an OnClick action. type calls
 * SetText on the first editable node. Both idle the main looper afterwards, so recomposition
 * settles before any texts are read. Native graphics mode and a fixed screen size let the debug
 * test draw the window into a bitmap and read a real pixel.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.norbelia.journal.Ui
import com.norbelia.journal.ViewDump
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.AppColors

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ComposeScreensTest {
    /**
     * Idles after setup so the first composition has settled before any assertion.
     */
    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get().also { Ui.idle() }

    private fun texts(activity: Activity) = ViewDump.texts(activity.window.decorView)

    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Flattens the tree depth first, with each parent ahead of its children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Every compose root in the decor view's hierarchy implements ViewRootForTest, so
        // filtering for it finds all the semantics owners.
        return Ui.views(activity.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun hasText(n: SemanticsNode, text: String) =
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    /** taps the clickable that holds [text] */
    private fun click(activity: Activity, text: String) {
        var n: SemanticsNode? = nodes(activity).first { hasText(it, text) }
        // A label often sits inside the clickable row, so the loop climbs parents; if no ancestor
        // is clickable, it ends on a null parent and throws.
        while (SemanticsActions.OnClick !in n!!.config) n = n.parent
        n.config[SemanticsActions.OnClick].action!!()
        Ui.idle()
    }

    private fun type(activity: Activity, text: String) {
        nodes(activity).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        Ui.idle()
    }

    @Test
    fun currency_convertsTheTypedAmountFromTheTappedCurrency_notANumberConvertsNothing() {
        val activity = open(AGCurrencyActivity::class.java)
        type(activity, "200")
        // CNY is the default source, so 200 is converted to every listed currency: 27.40 USD and
        // 4310.00 JPY.
        assertTrue(texts(activity).containsAll(listOf("CNY 人民币", "200.00", "USD 美元", "27.40", "JPY 日元", "4310.00")))
        click(activity, "USD 美元")
        // Tapping USD makes it the source, so the same 200 is now read as dollars and gives
        // 1459.85 CNY.
        assertTrue(texts(activity).containsAll(listOf("金额（美元）", "1459.85", "200.00")))
        type(activity, "abc")
        // A non-numeric amount leaves no numeric result anywhere on the screen.
        assertFalse(texts(activity).any { it.matches(Regex("[0-9.]+")) })
    }

    @Test
    fun conversion_betweenTwoOtherCurrencies_goesThroughTheirRatesToTheBase() {
        // loadData fills rates from the application context, and from is an index into that list.
        val model = AGCurrencyViewModel().apply { loadData(RuntimeEnvironment.getApplication()) }
        fun rate(code: String) = model.rates.first { it.code == code }
        model.from = model.rates.indexOf(rate("USD"))
        model.amount = "13.7"
        // The rates from the first test are 0.137 USD and 21.55 JPY per CNY. So 13.7 USD / 0.137 =
        // 100 CNY, and 100 × 21.55 = 2155 JPY.
        assertEquals(100.0, model.convert(rate("CNY"))!!, 1e-9)
        assertEquals(2155.0, model.convert(rate("JPY"))!!, 1e-9)
        // A comma as decimal separator does not parse, so convert returns null instead of a
        // number.
        model.amount = "1,5"
        assertNull(model.convert(rate("JPY")))
    }

    @Test
    fun theme_warnsUntilConfirmed_keepsTheChosenTheme_backFinishes() {
        // The warning shows on every open until it is confirmed, and confirming stores theme_warn
        // as false.
        assertTrue("温馨提示" in texts(open(AGThemeComposeActivity::class.java)))
        var activity = open(AGThemeComposeActivity::class.java)
        assertTrue("温馨提示" in texts(activity))
        // The dialog's confirm button is a plain TextView, so it is found in the view tree, taking
        // the last match.
        Ui.views(activity.window.decorView).last { it is TextView && it.text == "确定" }.performClick()
        Ui.idle()
        assertFalse(MMKV.defaultMMKV().getBoolean("theme_warn", true))

        activity = open(AGThemeComposeActivity::class.java)
        assertFalse("温馨提示" in texts(activity))
        assertTrue(texts(activity).containsAll(listOf("默认蓝", "清新绿", "深色")))
        // The chosen theme is persisted, so a new instance marks that row as selected and
        // AppColors.current returns themes[2].
        click(activity, "深色")
        activity = open(AGThemeComposeActivity::class.java)
        // single fails unless exactly one node is selected, and the label must sit under the same
        // parent as that node.
        val selected = nodes(activity).single { it.config.getOrNull(SemanticsProperties.Selected) == true }
        assertTrue(selected.parent!!.children.any { hasText(it, "深色") })
        assertEquals(AppColors.themes[2], AppColors.current())
        click(activity, "返回")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun debugPage_showsItsTextOnTheChosenThemeBackground() {
        // The theme is selected before opening, so the page is built on that theme's background.
        AppColors.select(2)
        val activity = open(AGDebugActivity::class.java)
        assertEquals(listOf("这是一个测试页面。。"), texts(activity))
        val decor = activity.window.decorView
        // Draws the laid-out decor view into a bitmap. The pixel 10 px in from the bottom-left
        // corner lies outside the text, so it must have the theme's background color.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        assertEquals(activity.getColor(AppColors.themes[2].background), shot.getPixel(10, decor.height - 10))
    }
}
