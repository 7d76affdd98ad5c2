/*
 * Adapts a per-item content-type function into a lookup by index over the given list.
 */
package cn.valretia.mallshr.page.client.live.comp

class CompLiveMessListItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {


    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
