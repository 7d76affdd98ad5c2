/*
 * Nests two value types: InfoBase, whose fields all default to zero, empty or false, and CateItem,
 * which needs both of its fields given.
 */
package cn.valretia.mallshr.dataset

class DataShop {

    data class InfoBase(
        val sysKey: Int = 0,
        val userId: Long = 0L,
        val sysName: String = "",
        val sysThumb: String = "",
        val sysState: Boolean = false,
        val loveState: Boolean = false
    )

    /**
     * @param cateId 分类ID
     * @param cateName 分类名称
     */
    data class CateItem(val cateId: Int, val cateName: String)
}
