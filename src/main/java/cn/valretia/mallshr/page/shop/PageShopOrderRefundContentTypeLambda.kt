/*
 * Maps a list index to a content type that is always null.
 */
package cn.valretia.mallshr.page.shop

class PageShopOrderRefundContentTypeLambda(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = items[index]?.run { null }
}
