/*
 * Holds one goods category node; list holds its child nodes when three levels are shown.
 */
package cn.valretia.mallshr.page.client

data class PageMallCateAppCateItem(
    val itemKey: String,
    val cateId: Int = 0,
    val cateName:String="",
    val catePid:Int=0,
    val level:Int=0,
    val cateThumb:String="",
    var list: List<PageMallCateAppCateItem> = listOf()
)
