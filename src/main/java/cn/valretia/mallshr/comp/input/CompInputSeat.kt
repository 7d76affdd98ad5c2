/*
 * Draws a row that looks like an input field but only displays text and reports taps through
 * onClick. The text takes all free width, and an optional trailing slot follows at the end.
 */
package cn.valretia.mallshr.comp.input

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * @param value 有值显示value，没有显示placeholder且颜色浅一些
 * */
@Composable
fun CompInputSeat(modifier: Modifier = Modifier, value: String, placeholder: String = "请输入", height: Dp = 48.dp, onClick: () -> Unit = {}, trailing: @Composable () -> Unit = {}) {
    // The caller's modifier is appended last, after the fixed height, padding, full width and
    // click handler.
    Row(
    modifier = Modifier.height(height).padding(horizontal = 8.dp).fillMaxWidth().styleClickable(onClick).then(modifier),
    verticalAlignment = Alignment.CenterVertically
    ) {
        // Only an empty string selects the placeholder. A value of only spaces counts as present
        // and is drawn in the primary colour.
        CompTextBase(
            text = if (value.isEmpty()) placeholder else value,
            color = if (value.isEmpty()) ThemeBase.color.fontPlaceholder else ThemeBase.color.fontPrimary,
            modifier = Modifier.weight(1f)
        )
        // Drawn after the weighted text, so trailing keeps its own width at the right edge.
        trailing()
    }
}
