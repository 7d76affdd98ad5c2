/*
 * Adapts a per-item key function into a key lookup by index over items.
 */
package cn.valretia.mallshr.page.client.live.comp

class CompLiveMessListItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
