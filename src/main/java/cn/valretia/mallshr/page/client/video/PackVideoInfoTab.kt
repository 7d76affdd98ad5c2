/*
 * Draws a full-width bar with two tabs on the left and a post-comment action at the right. It
 * holds no state: the caller passes tabIndex and must update it from onTag (0 or 1) to move the
 * highlight.
 */
package cn.valretia.mallshr.page.client.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

@Composable
fun PackVideoInfoTab(
    tabIndex: Int = 0,
    commentCount: Int = 0,
    onTag: (Int) -> Unit,
    onComment: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Tab 0 gets the fillBtn colour only when tabIndex is 0, so an index other than 0 or 1
        // leaves both tabs unhighlighted.
        Box(modifier = Modifier.height(40.dp).padding(horizontal = 20.dp).styleClickable { onTag(0) }, contentAlignment = Alignment.Center) {
            CompTextBase(text = "列表", color = if (tabIndex == 0) ThemeBase.color.fillBtn else ThemeBase.color.fontPrimary, textAlign = TextAlign.Center)
        }

        Box(modifier = Modifier.height(40.dp).padding(horizontal = 20.dp).styleClickable { onTag(1) }, contentAlignment = Alignment.Center) {
            // The fixed label is followed by whatever ToolMath.toIntUnitOrEmpty returns for
            // commentCount.
            CompTextBase(text = "评论" + ToolMath.toIntUnitOrEmpty(commentCount), color = if (tabIndex == 1) ThemeBase.color.fillBtn else ThemeBase.color.fontPrimary, textAlign = TextAlign.Center)
        }

        // This weighted empty box fills the leftover width, pushing the comment action to the
        // right edge.
        Box(modifier = Modifier.weight(1f))

        CompTagHorIcon(modifier = Modifier.styleClickable { onComment() }, icon = ThemeBase.icon.edit, title = "发表评论")
    }
}
