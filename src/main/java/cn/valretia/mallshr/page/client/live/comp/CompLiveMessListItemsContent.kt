/*
 * Renders one lazy-list row by taking the item at index, casting it to DataLive.MessItem and
 * passing its userName and content to CompLiveMessItem.
 */
package cn.valretia.mallshr.page.client.live.comp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.valretia.mallshr.dataset.DataLive

class CompLiveMessListItemsContent(
    private val items: List<*>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
         index: Int
    ){
        items[index]!!.let{
            it as DataLive.MessItem
            CompLiveMessItem(it.userName,it.content)
        }
    }
}
