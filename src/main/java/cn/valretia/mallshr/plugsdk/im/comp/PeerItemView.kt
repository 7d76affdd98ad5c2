/*
 * Renders one tappable row of a peer list: a 48dp bordered, cropped thumbnail on the left, and
 * beside it a column with the peer name and formatted time on one line above a preview of the last
 * message. The whole row gets the shared click style and passes taps to onClick, while all colours
 * and font sizes come from ThemeBase.
 */
package cn.valretia.mallshr.plugsdk.im.comp

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

/**
 * peer cell
 * @param peerName the peer name
 * @param peerThumb the peer picture
 * @param lastMessage the last message
 * @param time the send or receive time
 * @param onClick the click callback
 */
@Composable
fun PeerItemView(peerName: String = "", peerThumb: String, lastMessage: String = "", time: Long, onClick: () -> Unit = {}) {
    //容器
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .styleClick(ThemeBase.color.fillExtra, ThemeBase.color.fillBackground, onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Modifier order matters here. The end padding sits outside the 48dp box, so the text
        // column starts 8dp from the image: 4dp from this padding plus 4dp of row spacing. The
        // border is drawn on the full 48dp box, and the 1dp inner padding then shrinks the clipped
        // image to 46dp so it stays inside the border. The clip uses the same 4dp corner radius as
        // the border.
        CompImageDefault(
            Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .border(1.dp, ThemeBase.color.border, RoundedCornerShape(4.dp))
                .padding(1.dp)
                .clip(RoundedCornerShape(4.dp)),
            peerThumb,
            contentScale = ContentScale.Crop
        )
        //内容区域
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            //主轴间隔
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            //peer info
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // SpaceBetween keeps the name at the start of the row and the time at its end.
                CompTextBase(text = peerName, fontSize = ThemeBase.fontSize.medium)
                // The raw Long is formatted by ToolMath.toTimeFormat and kept to a single line.
                CompTextBase(
                    text = ToolMath.toTimeFormat(time),
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary,
                    maxLines = 1
                )
            }
            //last message
            CompTextBase(
                text = lastMessage,
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary,
                maxLines = 2
            )
        }
    }
}
