/*
 * Renders a one-line search bar inside a thin rounded outline: a search icon, a text field, and a
 * tappable label at the end. The typed text lives only in this composable's own state. The
 * keyboard's search action and a tap on the end label both call onSearch with that current text.
 * Callers receive the text only through onSearch.
 */
package cn.valretia.mallshr.comp.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompInputSearch(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    placeholder: String = "请输入",

    onSearch: (key: String) -> Unit
) {
    // The text is remembered here, so callers cannot preset or clear it. It survives recomposition
    // and is not cleared after onSearch runs.
    var inputValue by remember { mutableStateOf("") }
    Row(
        Modifier.fillMaxWidth()
            .border(0.5f.dp, ThemeBase.color.fillBtn, CircleShape)
            .padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        CompIconBase(16.dp, ThemeBase.icon.search, color = ThemeBase.color.fontPlaceholder)
        // The caller's modifier is chained after weight(1f), so it styles the text field, not the
        // outer row. The weight makes the field take whatever width the icon and end label leave.
        CompInput(
            modifier = Modifier.weight(1f).then(modifier),
            value = inputValue,
            enabled = enabled,
            onValueChange = { inputValue = it },
            placeholder = placeholder,
            height = 40.dp,
            onAction = {
                onSearch(inputValue)
            },
            imeAction = androidx.compose.ui.text.input.ImeAction.Search
        )
        // A tap passes the same inputValue as the keyboard action, so both routes send identical
        // text, including an empty string. The outer padding sits outside the background, and the
        // click is attached after the inner padding.
        CompTextBase(
            text = "搜索",
            color = ThemeBase.color.fillBtnOn,
            fontSize = ThemeBase.fontSize.small,
            modifier = Modifier.padding(end = 8.dp)
                .background(ThemeBase.color.fillBtn, RoundedCornerShape(4.dp))
                .padding(vertical = 2.dp, horizontal = 8.dp).styleClickable { onSearch(inputValue) }
        )
    }
}
