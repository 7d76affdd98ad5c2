/*
 * Draws the group tab's top bar under the status bar and switches its content on labelShow. The
 * callbacks only pass taps and search text to the caller.
 */
package cn.valretia.mallshr.page.client.index.comp.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.input.CompInputSearch
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/*
* 主页：圈子顶部栏
* @param labelShow 全部标签列表是否盖住帖子
* While the label list is shown the bar leads back to the posts (onTabChange); otherwise it
* searches the posts (onWhere) and starts a new post (onCreate).
* */
@Composable
fun PackGroupIndexBar(
    labelShow: Boolean,
    onWhere: (String) -> Unit,
    onCreate: () -> Unit,
    onTabChange: () -> Unit,
) {
    // The background comes before statusBarsPadding, so the fill runs behind the status bar while
    // the content sits below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .statusBarsPadding()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (labelShow) {
            CompIconClick(icon = ThemeBase.icon.left, onClick = onTabChange)
            // The title takes the width left after the back icon.
            CompTextBase(text = "全部圈子", modifier = Modifier.weight(1f))
        } else {
            // The search box takes all the width left after the add icon and keeps 8 dp before it.
            Box(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
                // Each search the box submits passes its text straight to onWhere.
                CompInputSearch { onWhere(it) }
            }
            CompIconClick(icon = ThemeBase.icon.add, onClick = onCreate)
        }
    }
}
