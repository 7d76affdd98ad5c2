/*
 * Holds the bold, medium-size heading used on the category page, and entranceBar, which is that
 * heading fixed to 全部分类.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/** 分类页顶部的标题行 */
@Composable
fun CompBoxBBackHead(text: String) {
    // Full width with 8 dp above and below and no side padding, so the text starts at its
    // container's edge.
    CompTextBase(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        text = text,
        fontSize = ThemeBase.fontSize.medium,
        textWeight = FontWeight.Bold
    )
}

/** 二级分类列表顶部的入口行, the same heading as the first-level list */
@Composable
fun entranceBar() {
    CompBoxBBackHead(text = "全部分类")
}
