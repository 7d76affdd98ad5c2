/*
 * Forwards local media items and a Context to the state's edit state, suspending until
 * onChooseMedia returns.
 */
package cn.valretia.mallshr.page.client.order

import android.content.Context

import cn.valretia.mallshr.dataset.DataMedia

internal suspend fun chooseMedia(
    state: PackOrderCancelState,
    list: List<DataMedia.LocalItem>,
    context: Context
){
    state.editState.onChooseMedia(
        list,
        context
    )
}
