/*
 * Edits a goods description in a bottom sheet that covers 0.8 of the screen, driven by the
 * `editSate` held in PackGoodsDescState. The editor and the media chooser share one chooser state,
 * so the editor can open the picker. Picked URIs are passed back to the editor off the main
 * thread. Submitting runs onSub and then hides the sheet, while closing only hides it.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNew
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottomView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun PackGoodsDesc(
    state: PackGoodsDescState,
    onSub: () -> Unit,
) {
    val mediaChooseState = rememberCoreMediaChooseNew()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()


    CoreSheetBottomView(state.editSate.show, 0.8f, onClose = {
        state.editSate.show = false
    }) {
        CoreEditBaseNew(
            state = state.editSate,
            chooseState = mediaChooseState,
            function = {
                onSub.invoke()
                state.editSate.show = false
            }
        )
    }

    CoreMediaChooseNew(mediaChooseState) { uris ->
        scope.launch(Dispatchers.IO) {
            state.editSate.onChooseMedia(uris, context)
        }
    }
}
