/*
 * Shows a bottom sheet for editing a live room's introduction, limited to 140 characters, and a
 * single image, with every value read from and written to the passed PackLiveSetState. The footer
 * button runs state.onCheck in a coroutine. Submission happens when the toast reports a value: it
 * calls state.onSub, and the callback given to onSub notifies the caller and closes the sheet.
 * Images picked in the media chooser are handed to state.onUp.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpOneView
import cn.valretia.mallshr.dataset.DataMedia

import kotlinx.coroutines.launch

@Composable
fun PackLiveSet(
    state: PackLiveSetState,
    onSuccess: () -> Unit
){
    // Chooser state is remembered here rather than kept in PackLiveSetState, so it belongs to this
    // composition.
    val mediaNew = rememberCoreMediaChooseNew()
    // The state calls below are launched in this scope, so they are cancelled if the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Context passed to state.onUp together with the chosen image.
    val app = LocalContext.current
    // onClose changes only state.show here, and the description and image stay in state.
    CoreSheetView(
        show = state.show,
        onClose = {
            state.show = false
        },
        footerContent = {
            CompBoxNav{
                // The loading display follows state.subLoading, which the onSub callback below
                // sets back to false.
                CompButton(
                    true,
                    40.dp,
                    loading = state.subLoading,
                    text = "确认修改",
                    loadingText = "修改中",
                    onClick = {
                        scope.launch {
                            state.onCheck()
                        }
                    },

                )
            }
        }
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp))
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start
        ){
            CompFormItem(
                title = "直播简介",
                highlighted = true,
                trailing = {
                    CompInputTextarea(
                        value = state.desc,
                        maxLength = 140,
                        placeholder = "输入:直播间简单介绍140字内" ,
                        height = 120.dp,
                        onInputValue = {state.desc = it}
                    )
                }
            )
            // The picker opens for images only.
            CompFormItem(
                true,
                title = "图片",
                highlighted = false,
                trailing = {
                    CoreUpOneView(
                        data = state.upData ,
                        onMediaShow = {
                            mediaNew.onShow(DataMedia.ChooseType.Image,1)
                        }
                    )
                }
            )
        }
    }
    CoreToastNew(
        state = state.toastStateNew,
        onValue = {
            scope.launch {
                // Callback passed to onSub runs the caller's onSuccess first, then clears loading
                // and hides the sheet.
                state.onSub({
                    onSuccess()
                    state.subLoading = false
                    state.show = false
                })
            }
        }
    )

    CoreMediaChooseNew(
        state = mediaNew,
        onConfirm = {
            if(it.isNotEmpty()){
                scope.launch {
                    if(it.isNotEmpty()){
                        scope.launch {
                            // Only the first picked item is uploaded, and an empty selection skips
                            // the upload entirely.
                            state.onUp(app,it[0])
                        }
                    }
                }
            }
        }
    )
}
