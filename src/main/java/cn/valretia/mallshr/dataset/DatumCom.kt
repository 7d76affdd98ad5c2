/*
 * Describes a navigation entry in which only icon has no default; type falls back to Order and
 * title to 首页.
 */
package cn.valretia.mallshr.dataset

class DatumCom {
    data class NavItem(
        val type: NavType = NavType.Order,
        val title: String = "首页",
        val icon: Int
    )

    enum class NavType { Order, Manage, Live }
}
