/*
 * Builds a fixed-ratio card for the live index: a decorative frame image fills the card, a small
 * live item sits inset inside it, and a caller-chosen label image runs along the bottom. Each card
 * shows one live `url`. The `status` flag and click handler pass straight through to
 * `CompLiveItemSmall`.
 */
package cn.valretia.mallshr.page.client.index.comp.live

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.R
import cn.valretia.mallshr.comp.liveItem.CompLiveItemSmall

@Composable
fun PackLiveIndexLabelItem(
    @DrawableRes res: Int,
    url: String,
    width: Dp,
    status: Boolean = false,
    onClick: () -> Unit
) {
    // Height follows from width: a 100dp width gives about 145dp of height (100 / 0.69).
    Box(
        modifier = Modifier
            .width(width)
            .aspectRatio(0.69f),
        contentAlignment = Alignment.TopCenter
    ) {

        // Declared first, so the frame is drawn behind the Column that follows it.
        Image(
            painter = painterResource(R.drawable.feicui_img_border),
            contentDescription = null, modifier = Modifier
                .fillMaxSize()
        )

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // `weight(1f)` gives this area whatever height the Column has left once the bottom
            // label image is measured, so a taller label shrinks the live item.
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 1.dp)
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {

                // `clip` comes before `border`, so the rounded shape clips both the content and
                // the border's square corners.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, Color(0xFF085658)),
                    contentAlignment = Alignment.TopStart
                ) {
                    CompLiveItemSmall(url, status){
                        onClick.invoke()
                    }
                }

            }

            // Spans the full width at the drawable's own aspect ratio, below the live item.
            Image(painter = painterResource(res), contentDescription = null, modifier = Modifier.fillMaxWidth())
        }

    }
}
