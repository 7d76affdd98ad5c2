/*
 * Shows a dimmed full-screen popup for typing and sending a message while show is true. The typed
 * text lives in local state, and both the keyboard Send action and the send button pass it to
 * onSub and hide the soft keyboard. Tapping the backdrop or pressing back calls onClose instead.
 * The popup stays open until the caller sets show to false.
 */
package cn.valretia.mallshr.plugsdk.im.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
 * 输入消息
 */
@Composable
fun MessFromInput(
    show: Boolean,
    onClose: () -> Unit,
    onSub: (String) -> Unit
) {
    if (show) {
        // Remembered inside the show branch, so the text is dropped when show turns false and each
        // reopening starts empty.
        val mess = remember { mutableStateOf("") }
        // The controller can be null, which is why every keyboard call below uses a safe call.
        val view = LocalSoftwareKeyboardController.current
        val focusRequester = remember { FocusRequester() }
        // Keyed on a remembered requester, so this runs once each time the popup appears, not on
        // every recomposition.
        LaunchedEffect(focusRequester) {
            // Waits 100 ms so the text field inside the popup is composed before focus is
            // requested and the keyboard is shown.
            delay(100)
            focusRequester.requestFocus()
            view?.show()
        }

        // Making the popup focusable lets it take key input and back presses; back goes through
        // onDismissRequest to onClose.
        Popup(onDismissRequest = onClose, properties = PopupProperties(focusable = true, dismissOnBackPress = true)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeBase.color.fontPrimary.copy(alpha = 0.1f))
                    .styleClickable { onClose() }
                ,
                contentAlignment = Alignment.BottomCenter,
            ) {
                Row(
                    modifier = Modifier
                        .background(ThemeBase.color.fillExtra)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Its weight of 1 takes the row width left beside the button, and the focus
                    // requester ties it to the effect above.
                    CompInputTextarea(
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(focusRequester),
                        value = mess.value,
                        height = 90.dp,
                        imeAction = ImeAction.Send,
                        onInputValue = {
                            mess.value = it
                        },
                        onAction = {
                            onSub(mess.value)
                            view?.hide()
                        }
                    )
                    // Sends the text as it stands, so an empty string also reaches onSub; the
                    // field is not cleared afterwards.
                    CompButton(
                        false,
                        text = "发送",
                        onClick = {
                            onSub(mess.value)
                            view?.hide()
                        },
                    )
                }
            }
        }
    }
}
