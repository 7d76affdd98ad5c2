/*
 * Carries a view model, a list of chosen local media and a Context, and chooseMedia suspends while
 * passing them to the view model's edit state.
 */
package cn.valretia.mallshr.page.shop

import android.content.Context

import cn.valretia.mallshr.dataset.DataMedia

class PageShopOrderRefundChooseMedia(
    private val pageVm: ScreenOrderRefundVm,
    private val mediaList: List<DataMedia.LocalItem>,
    private val context: Context
) {
    /**
     * 把选中的本地媒体交给页面的编辑状态处理
     * */
    suspend fun chooseMedia() {
        pageVm.editState.onChooseMedia(
            mediaList,
            context
        )
    }
}
