/*
 * Draws a status-bar-aligned header row for a live shop page, where the caller owns the isActive
 * flag and flips it through onClear. When isActive is false, a translucent 200dp card shows the
 * shop's round thumbnail, its name and the people and like counts. An icon button always sits at
 * the row's end edge. Its arrow direction and whether the card is shown both follow isActive.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * Holds no state of its own, so every visual change comes from the caller passing a new isActive
 * after onClear runs.
 */
@Composable
fun PackShopBase(
    isActive: Boolean,
    shopName: String,
    shopThumb: String,
    people: Long,
    likes: Long,
    onClear: () -> Unit,
) {
    // statusBarsPadding keeps the row below the system status bar, and the two padding calls leave
    // 8dp at the start and 16dp at the end.
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .padding(start = 8.dp)
            .padding(end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Hiding the card when active leaves only the spacer and the icon, so the icon stays
        // pinned to the end edge.
        if (isActive.not()) {
            Row(
                modifier = Modifier
                    .width(200.dp)
                    .background(
                        color = ThemeBase.color.fillBlack.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The thumbnail URL is first passed through ToolUrl.toA with ZipSize.Fill90 and
                // then cropped into a 40dp circle.
                CompImageDefault(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape),
                    data = ToolUrl.toA(shopThumb, ZipSize.Fill90),
                    contentScale = ContentScale.Crop
                )

                // weight(1f) lets the text column take whatever width of the fixed 200dp card is
                // left after the 40dp image.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    CompTextBase(
                        text = shopName,
                        fontSize = ThemeBase.fontSize.small,
                        color = ThemeBase.color.fontExtra,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both counts go through ToolMath.toLongUnit with a unit suffix string.
                        CompTextBase(
                            text = " " + ToolMath.toLongUnit(people, "人"),
                            fontSize = ThemeBase.fontSize.little,
                            color = ThemeBase.color.fillExtra,
                        )
                        CompTextBase(
                            text = ToolMath.toLongUnit(likes, "赞"),
                            fontSize = ThemeBase.fontSize.little,
                            color = ThemeBase.color.fillExtra,
                        )
                    }
                }
            }
        }

        // This weighted spacer absorbs the free width, pushing the icon to the end whether or not
        // the card is shown.
        Box(modifier = Modifier.weight(1f))

        // Shows the left icon while active and the right icon otherwise, and each tap simply
        // forwards to onClear.
        CompIconClick(
            icon = if (isActive) ThemeBase.icon.left else ThemeBase.icon.right,
            tint = ThemeBase.color.fillBlack.copy(alpha = 0.8f),
            size = 18.dp,
            onClick = { onClear() }
        )
    }
}
