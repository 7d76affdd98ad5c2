/*
 * Adapts a two-argument key function to an index-only lookup, passing that index's item.
 */
package cn.valretia.mallshr.page.shop

class PageShopOrderRefundKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
