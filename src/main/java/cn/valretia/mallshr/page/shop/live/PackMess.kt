/*
 * Shows a message input at the bottom of a popup over a dimmed backdrop while show is true, and
 * passes the typed text to onSub. Each time it is shown, it keeps the draft in local state, waits
 * 300 ms, focuses the text area and opens the soft keyboard. The keyboard's Send action and the
 * button both submit the current text and hide the keyboard. Neither one clears the text or calls
 * onClose. Closing comes from a back press, a popup dismissal or a tap on the backdrop.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
 * 留言
 */
@Composable
fun PackMess(
    show: Boolean = false,
    onClose: () -> Unit,
    onSub: (String) -> Unit
) {
    // When show turns false, this state leaves composition, so the draft is dropped and the next
    // opening starts empty.
    if (show) {
        var messValue by remember {
            mutableStateOf("")
        }
        //获取键盘控制器
        val keyboardController = LocalSoftwareKeyboardController.current
        // 创建 FocusRequester
        val focusRequester = remember { FocusRequester() }
        //聚焦
        LaunchedEffect(focusRequester) {
            //延迟
            delay(300)
            //聚焦
            focusRequester.requestFocus()
            // The effect is keyed on a remembered FocusRequester, so it runs once per showing; if
            // no keyboard controller is available, only focus is requested.
            keyboardController?.show()
        }

        Popup(
            onDismissRequest = onClose,
            properties = PopupProperties(focusable = true, dismissOnBackPress = true)
        ) {

            // The backdrop covers the whole popup and aligns its content to the bottom center, so
            // the input row sits at the bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ThemeBase.color.fontPrimary.copy(0.4f))
                    .styleClickable {
                        onClose()
                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                Row(
                    modifier = Modifier
                        .background(color = ThemeBase.color.fillExtra)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the text area all the row width the button leaves free.
                    CompInputTextarea(
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(focusRequester),
                        value = messValue,
                        onInputValue = {
                            messValue = it
                        },
                        height = 90.dp,
                        imeAction = ImeAction.Send,
                        onAction = {
                            onSub(messValue)
                            //隐藏键盘
                            keyboardController?.hide()
                        },
                    )
                    // This repeats the Send action's submission; no check is made, so an empty
                    // string can reach onSub.
                    CompButton(
                        false,
                        text = "发送",
                        onClick = {
                            onSub(messValue)
                            //隐藏键盘
                            keyboardController?.hide()
                        }
                    )
                }

            }

        }
    }
}
