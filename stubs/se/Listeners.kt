// Stand-in for SmartRefreshLayout's listeners, under the obfuscated names the app uses.
package se

import me.f_2

/** refresh: the layout asks for fresh data */
interface b_2 {
    fun b(refreshLayout: f_2)
}

/** load more: the layout asks for the next page */
interface c_2 {
    fun a(refreshLayout: f_2)
}
