/*
 * Renders the theme list inside AppTheme, so the screen's own colors follow the selection. A top
 * bar with a back text button comes first, then one row per theme from the view model. Tapping a
 * row or its radio button both call viewModel.select with the row's index. The radio button is on
 * when that index equals viewModel.selected().
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.ThemeViewModel
import theme.AppColors
import theme.AppTheme

/** 主题列表：每项一块主色色块、名称和单选钮，选中即保存 */
@Composable
fun ThemeScreen(viewModel: ThemeViewModel, onBack: () -> Unit) {
    AppTheme {
        // AppColors.background is read under AppTheme's recomposition, so the page color changes
        // as soon as a theme is picked.
        Column(Modifier.fillMaxSize().background(AppColors.background())) {
            TopAppBar(
                title = { Text(stringResource(R.string.theme_title)) },
                navigationIcon = {
                    TextButton(onClick = onBack) {
                        // AppTheme does not set onPrimary, so the lightColors default applies to
                        // the back text.
                        Text(stringResource(R.string.back), color = MaterialTheme.colors.onPrimary)
                    }
                }
            )
            // The forEachIndexed index is exactly what select saves, so the view model's list
            // order must match AppColors.themes.
            viewModel.themes.forEachIndexed { index, theme ->
                Row(
                    Modifier.fillMaxWidth().clickable { viewModel.select(index) }.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Swatch uses each theme's own primary color, not the current one, so every
                    // choice shows its color.
                    Box(Modifier.size(32.dp).background(colorResource(theme.primary)))
                    Text(
                        stringResource(theme.name),
                        Modifier.weight(1f).padding(horizontal = 16.dp),
                        color = AppColors.textPrimary()
                    )
                    // selected() is read for every row, so after a pick only the new index shows
                    // as on.
                    RadioButton(selected = index == viewModel.selected(), onClick = { viewModel.select(index) })
                }
            }
        }
    }
}
