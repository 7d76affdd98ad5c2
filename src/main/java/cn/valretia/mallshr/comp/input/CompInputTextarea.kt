/*
 * Shows a text input that holds no state of its own: the caller passes the current value, gets
 * each accepted edit through onInputValue and passes it back in. Edits longer than maxLength are
 * dropped, so the text stays as it was. Only the keyboard action key chosen by imeAction calls
 * onAction. While the value is empty, a one-line placeholder is drawn in the same box as the
 * input.
 */
package cn.valretia.mallshr.comp.input

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompInputTextarea(
    modifier: Modifier = Modifier,
    value: String,
    maxLength: Int = 140,
    placeholder: String = "请输入",
    height: Dp = 48.dp,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,

    onInputValue: (String) -> Unit,
    onAction: () -> Unit = {},
) {
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = imeAction,
    )
    // Each handler checks imeAction, so keys other than the configured action do nothing.
    val keyboardActions = KeyboardActions(
        onDone = { if (imeAction == ImeAction.Done) onAction() },
        onGo = { if (imeAction == ImeAction.Go) onAction() },
        onNext = { if (imeAction == ImeAction.Next) onAction() },
        onPrevious = { if (imeAction == ImeAction.Previous) onAction() },
        onSearch = { if (imeAction == ImeAction.Search) onAction() },
        onSend = { if (imeAction == ImeAction.Send) onAction() },
    )
    // The caller's modifier is chained after the fixed width, height and 8 dp padding, so it
    // applies inside that padding.
    BasicTextField(
        value = value,
        onValueChange = {
            if (it.length <= maxLength) {
                // With maxLength 140, a paste that makes the text 141 characters long is discarded
                // whole, not cut down to 140.
                onInputValue(it)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(8.dp)
            .then(modifier),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        decorationBox = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // 设置 placeholder
                if (value.isEmpty()) {
                    CompTextBase(
                        text = placeholder,
                        maxLines = 1,
                        color = ThemeBase.color.fontPlaceholder,
                    )
                }
                // This draws the editable text after the placeholder, so it sits on top of it at
                // TopStart; without this call no input would show.
                it()
            }
        }
    )
}
