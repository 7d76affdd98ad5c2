/*
 * Draws one outgoing chat message on the right side of the screen: a bubble, then a small avatar
 * at the far end. The bubble stacks a formatted timestamp, whatever the caller passes as content,
 * and a status line picked from the send state. Colors and font sizes come from ThemeBase.
 */
package cn.valretia.mallshr.plugsdk.im.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.plugsdk.im.MessSendState
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

/**消息右边盒子视图*/
@Composable
fun MessRightBoxView(
    thumb: String,
    timeState: Long, messState: MessSendState,
    content: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // In the Row the bubble box is measured first, so it takes 80% of the row width. The
        // avatar goes in the space that remains.
        val maxWidth = Modifier.fillMaxWidth(0.8f)
        // TopEnd keeps the bubble against the right edge of that 80% area, next to the avatar,
        // however narrow its content is.
        Box(modifier = maxWidth.padding(end = 4.dp), contentAlignment = Alignment.TopEnd) {
            Column(
                modifier = Modifier
                    .background(
                        ThemeBase.color.fillExtra, shape  = RoundedCornerShape(4.dp)
                    )
                    .padding(8.dp),
                horizontalAlignment = Alignment.End
            ) {
                CompTextBase(text = ToolMath.toTimeFormat(timeState), fontSize = ThemeBase.fontSize.min, color = ThemeBase.color.fontSecondary)
                content()
                // Success adds no footer, so a sent message shows only its time and content. Fail
                // uses the price color to stand out.
                when (messState) {
                    // 发送中
                    MessSendState.Load -> CompTextBase(text = "正在发送...", fontSize = ThemeBase.fontSize.min, color = ThemeBase.color.fontSecondary)
                    // 发送失败
                    MessSendState.Fail -> CompTextBase(text = "发送失败", fontSize = ThemeBase.fontSize.min, color = ThemeBase.color.fontPrice)
                    // 发送成功
                    MessSendState.Success ->  {}
                }
            }
        }
        // With 8dp corners on a 32dp image this gives a rounded square. The same shape is used for
        // both the border and the clip, so they line up.
        val circle = RoundedCornerShape(8.dp)
        // The 1dp padding after the border keeps the clipped picture inside the 1dp outline. That
        // leaves a 30dp image area within the 32dp size.
        CompImageDefault( data = thumb,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(end = 4.dp)
                .size(32.dp)
                .border(1.dp, color = ThemeBase.color.border, shape = circle)
                .padding(1.dp)
                .clip(circle))
    }
}
