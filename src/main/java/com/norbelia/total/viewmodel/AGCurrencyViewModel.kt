/*
 * Loads a bundled exchange-rate table into Compose state and converts the typed amount from the
 * chosen currency into any other. All rates share one base, so a conversion divides by the source
 * rate and multiplies by the target rate; screens read these properties directly and recompose
 * when they change.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.norbelia.total.bean.CurrencyRate
import org.json.JSONObject

/** 汇率换算：随应用发布的汇率表（assets/currency_rates.json），输入的金额与其币种 */
class AGCurrencyViewModel : ViewModel() {
    var rates by mutableStateOf(emptyList<CurrencyRate>())
        private set
    var date by mutableStateOf("")
        private set
    var amount by mutableStateOf("100")

    /** 输入金额的币种，rates 中的序号 */
    var from by mutableIntStateOf(0)

    fun loadData(context: Context) {
        // Strict getters are used, so a missing file, key or non-numeric rate throws here on the
        // calling thread.
        val json = JSONObject(context.assets.open("currency_rates.json").bufferedReader().use { it.readText() })
        val list = json.getJSONArray("rates")
        date = json.getString("date")
        rates = (0 until list.length()).map {
            val item = list.getJSONObject(it)
            CurrencyRate(item.getString("code"), item.getString("name"), item.getDouble("rate"))
        }
    }

    /** 输入的金额换成 to 币种的数量；输入不是数字时为 null */
    fun convert(to: CurrencyRate): Double? {
        val value = amount.toDoubleOrNull() ?: return null
        // Example: amount 100, source rate 7.2, target rate 1.0 gives 100 / 7.2 × 1.0 ≈ 13.89.
        // rates must already be loaded so that from indexes an entry.
        return value / rates[from].rate * to.rate
    }
}
