/*
 * Draws the currency converter in Compose from AGCurrencyViewModel's state: an amount field, the
 * rate table's date, and a scrolling list with one row per currency. Typing writes amount and
 * tapping a row writes from; both are snapshot state, so each change recomposes the rows, which
 * call convert again. The screen never loads the data itself, so loadData must run before any rows
 * appear.
 */
package currency

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import theme.AppColors

/** 金额输入框与币种列表：每行是输入金额换成该币种的数量，点一行把它设为输入金额的币种 */
@Composable
fun CurrencyScreen(viewModel: AGCurrencyViewModel) {
    Column(Modifier.fillMaxSize().background(AppColors.background())) {
        TopAppBar(title = { Text(stringResource(R.string.currency_title)) })
        // The label names the source currency; getOrNull leaves the name empty while rates is
        // still empty or from is out of range.
        OutlinedTextField(
            value = viewModel.amount,
            onValueChange = { viewModel.amount = it },
            label = { Text(stringResource(R.string.currency_amount, viewModel.rates.getOrNull(viewModel.from)?.name.orEmpty())) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        )
        // Shows the bundled table's date, which stays empty until loadData runs.
        Text(
            stringResource(R.string.currency_hint, viewModel.date),
            Modifier.padding(horizontal = 16.dp),
            color = AppColors.textPrimary()
        )
        Column(Modifier.verticalScroll(rememberScrollState())) {
            viewModel.rates.forEachIndexed { index, rate ->
                val selected = if (index == viewModel.from) AppColors.primary().copy(alpha = 0.15f) else AppColors.background()
                // Tapping writes the row's index into from, which highlights that row and makes it
                // the base of every row's conversion.
                Row(Modifier.fillMaxWidth().background(selected).clickable { viewModel.from = index }.padding(16.dp)) {
                    Text("${rate.code} ${rate.name}", Modifier.weight(1f), color = AppColors.textPrimary())
                    // convert runs here only for rows of a non-empty list, so from always has an
                    // entry; non-numeric input gives null and an empty cell, numbers show two
                    // decimals in the default locale, e.g. 13.888 as 13.89.
                    Text(viewModel.convert(rate)?.let { "%.2f".format(it) }.orEmpty(), color = AppColors.textPrimary())
                }
            }
        }
    }
}
