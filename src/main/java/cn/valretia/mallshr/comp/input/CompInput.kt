/*
 * Renders a single-line text input that limits length, shows a placeholder while empty, and sends
 * one chosen keyboard action to a callback. The caller owns the text: the field shows `value` and
 * reports edits through onValueChange.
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

/**
 * The field is controlled, so the caller must store the string passed to onValueChange or typing
 * has no visible effect. The keyboard shows `imeAction`, and each KeyboardActions handler checks
 * it, so only that action calls onAction.
 */
@Composable
fun CompInput(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    maxLength: Int = 40,
    placeholder: String = "请输入",
    height: Dp = 48.dp,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    onValueChange: (String) -> Unit,
    onAction: () -> Unit = {},
) {
    // The caller's modifier is chained after the default full width, height and 8.dp padding, so
    // it adds to those defaults rather than replacing them.
    BasicTextField(
        value = value,
        onValueChange = {
            // Input longer than maxLength is dropped
            if (it.length <= maxLength) {
                // Rejected edits are not reported. With maxLength 40, a paste that would make the
                // text 41 characters is dropped whole and leaves the old value in place.
                onValueChange.invoke(it)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(8.dp)
            .then(modifier),
        enabled = enabled,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(
            onDone = {
                if (imeAction == ImeAction.Done)
                    onAction()
            },
            onGo = {
                if (imeAction == ImeAction.Go)
                    onAction()
            },
            onNext = {
                if (imeAction == ImeAction.Next)
                    onAction()
            },
            onPrevious = {
                if (imeAction == ImeAction.Previous)
                    onAction()
            },
            onSearch = {
                if (imeAction == ImeAction.Search)
                    onAction()
            },
            onSend = {
                if (imeAction == ImeAction.Send)
                    onAction()
            },
        ),
        singleLine = true,
    ) { innerTextField ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder follows the caller's value, so it appears only while that string is
            // empty.
            if (value.isEmpty()) {
                CompTextBase(text = placeholder, maxLines = 1, color = ThemeBase.color.fontPlaceholder)
            }
            // This is drawn after the placeholder in the same Box, so the typed text and cursor
            // sit over it at the start edge.
            innerTextField()
        }
    }
}
