/*
 * Renders a compact live-stream cover tile. A cropped thumbnail fills the whole tile, and a small
 * badge appears in the top-left corner only while live. The entire tile is one click target that
 * calls onClick.
 */
package cn.valretia.mallshr.comp.liveItem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tween.CompTweenLive
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/** 直播-封面迷你版本 */
@Composable
fun CompLiveItemSmall(
    thumb: String,
    isLive: Boolean,
    onClick: () -> Unit
){
    // Fills the parent's size, so the caller decides the tile dimensions. TopStart alignment pins
    // the badge to the top-left corner, over the image.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .styleClickable { onClick() },
        contentAlignment=Alignment.TopStart
    ){
        // Drawn first, so later Box children paint on top of it. Crop fills the tile without
        // letterboxing and trims any overflow.
        CompImageDefault(
            modifier = Modifier.fillMaxSize(),
            data = thumb,
            contentScale = ContentScale.Crop
        )
        // When isLive is false, only the image is drawn.
        if(isLive){
            // Only the top-start and bottom-end corners are rounded, so the badge tucks into the
            // tile's corner. The fixed 16dp height with vertical centering keeps the text and
            // animation aligned.
            Row(
                modifier = Modifier
                    .height(16.dp)
                    .background(
                        color = ThemeBase.color.fillBtn,
                        shape = RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp)
                    )
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                // The label comes first in the Row, and the animation follows to its right.
                CompTextBase(
                    text = "直播中",
                    fontSize = ThemeBase.fontSize.little,
                    color = ThemeBase.color.fillBtnOn
                )
                CompTweenLive() //直播中的动效
            }
        }

    }
}
