/*
 * Content-type function that returns null for every item, shared through a single INSTANCE.
 */
package cn.valretia.mallshr.page.client.live.comp

class CompLiveMessListItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null

    companion object {
        @JvmField
        val INSTANCE = CompLiveMessListItemsNullContentType()
    }
}
