/*
 * Keeps the chosen theme index in MMKV and exposes its colors to Compose. A counter state makes
 * every reader recompose when the choice changes. AppTheme builds a Material light palette from
 * the current theme, reusing primary as secondary and background as surface.
 */
package theme

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.norbelia.total.R
import com.tencent.mmkv.MMKV

/** 应用的一套主题：名称与主色、背景色、正文色 */
class ThemeColors(
    @StringRes val name: Int,
    @ColorRes val primary: Int,
    @ColorRes val background: Int,
    @ColorRes val textPrimary: Int
)

/** Compose 页面的颜色，取自用户选定的主题（MMKV "app_theme" 存其在 themes 中的序号） */
object AppColors {
    private const val KEY = "app_theme"

    /**
     * List order is the stored index (0 default, 1 green, 2 dark), so reordering changes what
     * saved choices mean.
     */
    val themes = listOf(
        ThemeColors(R.string.theme_default, R.color.color_main, R.color.color_background, R.color.text_primary),
        ThemeColors(R.string.theme_green, R.color.theme_green, R.color.theme_green_background, R.color.text_primary),
        ThemeColors(R.string.theme_dark, R.color.theme_dark, R.color.theme_dark_background, R.color.theme_dark_text)
    )

    // 每次选择加一：读过主题的界面因此在选择后重组
    private val changes = mutableIntStateOf(0)

    fun selectedIndex(): Int {
        // Read only so Compose records a dependency on changes; the value itself is unused.
        changes.intValue
        // Gives 0, the default theme, when nothing was saved.
        return MMKV.defaultMMKV().getInt(KEY, 0)
    }

    fun select(index: Int) {
        MMKV.defaultMMKV().edit().putInt(KEY, index).apply()
        // Bumped after the write, so the recomposition it triggers already reads the new index.
        changes.intValue++
    }

    fun current(): ThemeColors = themes[selectedIndex()]

    @Composable
    fun primary(): Color = colorResource(current().primary)

    @Composable
    fun background(): Color = colorResource(current().background)

    @Composable
    fun textPrimary(): Color = colorResource(current().textPrimary)
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = AppColors.primary(),
            secondary = AppColors.primary(),
            background = AppColors.background(),
            surface = AppColors.background(),
            onBackground = AppColors.textPrimary(),
            onSurface = AppColors.textPrimary()
        ),
        content = content
    )
}
