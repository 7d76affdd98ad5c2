/*
 * Renders the edit form's media list inside a top-start Box and connects the list's callbacks to
 * the edit state. Show opens the chooser limited to the remaining slots, move runs in a coroutine,
 * and delete goes straight to the form.
 */
package cn.valretia.mallshr.corecomp.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNewState
import cn.valretia.mallshr.corecomp.up.CoreUpListView
import cn.valretia.mallshr.dataset.DataMedia
import kotlinx.coroutines.launch

@Composable
fun CoreEditMediaTx(
    modifier:Modifier,
    state:CoreEditMediaTxState,
    chooseState:CoreMediaChooseNewState,
    type:DataMedia.ChooseType=DataMedia.ChooseType.All
) {
    val coroutineScope= rememberCoroutineScope()
    Box( modifier=modifier, contentAlignment= Alignment.TopStart) {
        // The pick limit is the slots left: with upCount 20 and 5 items already in the list, the
        // chooser allows 15 more.
        CoreUpListView(list = state.form.media, onMediaShow = {
            chooseState.onShow(type=type, selectNub = state.upCount-state.form.media.size)
        }, onMove = {
            coroutineScope.launch {
                state.form.onMediaMove(it)
            }
        }, onDel = {state.form.onMediaDel(it)})
    }
}
