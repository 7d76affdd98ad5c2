/*
 * Stateless row that shows an avatar, a selectable name and a close icon, and hands deletion back
 * to the caller through onDel. The avatar address is built from imageUrl and ZipSize.Fill90 by
 * ToolUrl.toA before it is loaded.
 */
package cn.valretia.mallshr.comp.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

//用户信息行：头像、可选中的名称与删除按钮
@Composable
fun CompShopUser(
    sysName: String = "",
    imageUrl: String="",
    onDel: () -> Unit
) {
    // Top alignment keeps the avatar and icon at the top edge when a long name wraps onto several
    // lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment=Alignment.Top,
    ) {

        val url=ToolUrl.toA(imageUrl, ZipSize.Fill90)
        // Crop fills the whole 40dp circle, so a non-square image is trimmed instead of
        // letterboxed.
        CompImageDefault(
            Modifier.size(40.dp)
                .clip(CircleShape)
                .background(ThemeBase.color.fillBase),
            url,
            contentScale = ContentScale.Crop)
        // The weight takes all width left over, which pushes the close icon to the far end even
        // though the arrangement is Start.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Lets the user select and copy the name.
            SelectionContainer {
                CompTextBase(text = sysName)
            }
        }

        // Each tap only calls onDel; the row never removes or hides itself.
        CompIconClick(ThemeBase.icon.close,) { onDel() }
    }
}
