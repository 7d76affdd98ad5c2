/*
 * Draws one incoming chat message as a row: a tappable avatar on the left, then a rounded bubble
 * holding the sender's name, the formatted time and whatever content the caller passes in. The
 * caller supplies the body through the content slot, and only the avatar forwards taps to onClick.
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
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

/**
 * Both onClick and content default to empty lambdas, so a bare call shows only the avatar, name
 * and time.
 */
@Composable
fun MessLeftBoxView(
    name:String,
    thumb:String,
    timeState:Long,
    onClick:() -> Unit = {},
    content:@Composable ()-> Unit = {}
) {
    // The avatar is placed first, so the bubble is measured against the width left after the
    // avatar's 32dp plus its 4dp end padding.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //成员头像
        CompImageDefault(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                .size(32.dp)
                .border(1.dp, ThemeBase.color.border, RoundedCornerShape(8.dp))
                .padding(1.dp)
                .styleClick { onClick() }
                .clip(RoundedCornerShape(8.dp)),
            thumb,
            contentScale = ContentScale.Crop
        )
        // The 0.8 fraction applies to the remaining width, so on a 360dp row the bubble area is
        // capped at 0.8 × 324dp ≈ 259dp.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f),
            contentAlignment = Alignment.TopStart) {
            // The Column does not fill the Box, so short messages get a bubble that wraps its
            // content instead of stretching to the cap.
            Column(
                modifier = Modifier
                    .background(ThemeBase.color.fillBase, RoundedCornerShape(4.dp))
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){
                //成员名称
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    CompTextBase(
                        text = name,
                        fontSize = ThemeBase.fontSize.small,
                        color = ThemeBase.color.fontSecondary
                    )
                    // The raw timeState value is turned into display text by
                    // ToolMath.toTimeFormat.
                    CompTextBase(
                        text = ToolMath.toTimeFormat(timeState),
                        fontSize = ThemeBase.fontSize.min,
                        color = ThemeBase.color.fontSecondary
                    )
                }

                // Caller content is drawn last, below the name and time row.
                content.invoke()

            }
        }

    }

}
