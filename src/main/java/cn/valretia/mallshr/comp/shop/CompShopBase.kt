/*
 * Lays out a shop header: a circular thumbnail on the left, then a column with the shop name above
 * a second row holding the formatted follow count and a follow button. Every input is a plain
 * parameter and the composable holds no state of its own, so the caller must recompose with a new
 * followed value for the button to change.
 */
package cn.valretia.mallshr.comp.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonStateFull
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

/**
 * 店铺的 UI
 */
@Composable
fun CompShopBase(
    shopName:String,
    shopThumb:String,
    followCount:Int = 0,
    followed:Boolean = false,
) {
    // Vertical centering lines up the 40dp thumbnail with the two-line text column, whatever the
    // text height.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Size is applied before clip, so the 40dp square is clipped to a circle; Crop fills that
        // circle without leaving empty bands when the image is not square.
        CompImageDefault(
            modifier = Modifier
                .size(size = 40.dp)
                .clip(shape = CircleShape),
            data = shopThumb,
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives this column all the width left after the thumbnail, which lets the
        // inner SpaceBetween row push the button to the far right edge.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(start = 4.dp),
        ) {
            CompTextBase(
                text = shopName,
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontExtra,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The count is formatted by ToolMath.toIntUnit with 人 as the unit; when the caller
                // passes none, followCount is 0.
                CompTextBase(
                    text = ToolMath.toIntUnit(v = followCount,unit = "人"),
                    fontSize = ThemeBase.fontSize.min,
                    color = ThemeBase.color.fillBtn,
                )
                // Selected (filled, 关注) while not followed; 已关注 once followed.
                CompButtonStateFull(
                    onClick = {},
                    selected = !followed,
                    textState = "关注",
                    text = "已关注",
                    fontSize = ThemeBase.fontSize.min,
                )
            }
        }
    }
}
