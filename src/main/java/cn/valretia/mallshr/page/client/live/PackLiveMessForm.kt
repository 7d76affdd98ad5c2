/*
 * Shows a message composer pinned to the bottom of a focusable popup, over a dimmed full-screen
 * backdrop, while show is true. The typed text lives in remembered state. After a short delay the
 * text field takes focus and the soft keyboard opens. The IME send action and the send button both
 * pass the current text to onSub and hide the keyboard. Back press or a tap on the backdrop calls
 * onClose, and sending does not clear the text.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.delay

/**
 * show defaults to false, so nothing renders unless the caller passes true.
 */
@Composable
fun PackLiveMessForm(show:Boolean = false,onClose:()->Unit,onSub:(msg:String)->Unit){
    // All state is created inside this branch, so turning show false drops the remembered text and
    // reopening starts empty.
    if(show) {
        var mess = remember { mutableStateOf("") }
        val keyboardController = LocalSoftwareKeyboardController.current
        // The requester is remembered so the same instance is attached to the textarea and used as
        // the effect key, which runs the focus effect once each time the form appears.
        val focusRequester = remember { FocusRequester() }
        // 第一步延迟获取焦点确保组件已完成组合
        LaunchedEffect(focusRequester) {
            delay(300) // 给系统300ms时间准备
            focusRequester.requestFocus()
            // The controller can be null, and then the keyboard show and hide calls are skipped.
            keyboardController?.show()
        }
        // focusable lets the popup take key input, and a back press goes to onDismissRequest,
        // which is onClose.
        Popup(
            onDismissRequest = onClose,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true
            ),
        ) {
            // The backdrop is the primary font colour at 0.4 alpha, and BottomCenter keeps the
            // input row at the bottom edge.
            Box(
                modifier = Modifier.fillMaxSize().background(ThemeBase.color.fontPrimary.copy(0.4f)).styleClickable {
                    onClose()
                },
                contentAlignment = Alignment.BottomCenter
            ){
                // weight(1f) gives the textarea the width left after the button.
                Row (
                    modifier = Modifier.background(ThemeBase.color.fillExtra).padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ){
                    // 发送消息的输入框返回一个发送判断键盘回车是否是发送动作
                    CompInputTextarea(
                        value = mess.value,
                        height = 90.dp,
                        imeAction = ImeAction.Send,
                        modifier = Modifier.weight(1f).focusRequester(focusRequester),
                        onInputValue = {
                            mess.value = it
                        },
                        onAction = {
                            onSub(mess.value)
                            keyboardController?.hide()
                        },
                    )
                    // 发送按钮
                    CompButton(
                        text = "发送",
                        onClick = {
                            onSub(mess.value)
                            keyboardController?.hide()
                        },
                    )
                }
            }
        }
    }
}
