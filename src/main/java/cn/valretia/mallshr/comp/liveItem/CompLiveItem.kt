/*
 * Draws a clickable card for a live item. A cropped cover image fills the card, and a column is
 * laid over it. That column puts an optional live badge with a viewer count at the top, and the
 * title, shop avatar and shop name at the bottom. Every value and the click handler come from the
 * parameters, and the composable keeps no state of its own.
 */
package cn.valretia.mallshr.comp.liveItem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tween.CompTweenLive
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

/**
 * height sets the whole card including its 8.dp padding, so the default 240.dp leaves 224.dp for
 * the cover and the overlay. shopName and title fall back to empty text, and viewCount falls back
 * to 0.
 */
@Composable
fun CompLiveItem(
  liveThumb: String,
  height: Dp = 240.dp,
  shopThumb: String,
  isLive: Boolean,
  shopName: String = "",
  title: String = "",
  viewCount: Int = 0,
  onClick: () -> Unit,
) {
  // Box draws its children in order, so the cover image comes first and the Column overlay sits
  // over it, both from the top-start corner. styleClickable follows padding in the chain, so it
  // applies to the area inside the 8.dp inset.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(height)
      .background(
        color = ThemeBase.color.fillExtra,
        shape = RoundedCornerShape(4.dp)
      )
      .padding(8.dp)
      .styleClickable { onClick() },
    contentAlignment = Alignment.TopStart
  ) {
    // background fills the rounded area where the image has no pixels, and clip trims the cropped
    // image to the same 8.dp corners, which are rounder than the card's 4.dp.
    CompImageDefault(
      modifier = Modifier
        .fillMaxSize()
        .background(
          color = ThemeBase.color.fillBase,
          shape = RoundedCornerShape(8.dp)
        )
        .clip(RoundedCornerShape(8.dp)),
      data = liveThumb,
      contentScale = ContentScale.Crop,
    )
    // The overlay fills the same padded area as the image. SpaceBetween pins its first child to
    // the top and its last child to the bottom.
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.SpaceBetween,
      horizontalAlignment = Alignment.Start
    ) {
      // When isLive is false, viewCount is never shown.
      if (isLive) {
        // Live badge followed by the viewer count
        Row(
          modifier = Modifier
            .background(
              color = ThemeBase.color.fillDarker.copy(alpha = 0.6f),
              shape = RoundedCornerShape(
                topStart = 8.dp,
                bottomEnd = 8.dp,
              )
            )
            .padding(
              vertical = 2.dp,
              horizontal = 4.dp,
            ),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start,
        ) {
          // The outer row's translucent backing rounds only topStart and bottomEnd by 8.dp, so it
          // matches the cover's rounded corner it sits in. This inner pill has a fixed 16.dp
          // height and holds the fixed label beside CompTweenLive.
          Row(
            modifier = Modifier
              .height(16.dp)
              .background(
                color = ThemeBase.color.fillBtn,
                shape = RoundedCornerShape(
                  topStart = 6.dp,
                  bottomEnd = 6.dp,
                )
              )
              .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
          ) {
            CompTextBase(
              text = "直播中",
              fontSize = ThemeBase.fontSize.little,
              color = ThemeBase.color.fillExtra,
            )
            CompTweenLive()
          }
          CompIconBase(
            size = 10.dp,
            icon = ThemeBase.icon.user,
            color = ThemeBase.color.fillExtra,
          )
          // The count passes through ToolMath.toIntUnit before display; with the default it
          // receives 0.
          CompTextBase(
            text = ToolMath.toIntUnit(viewCount),
            color = ThemeBase.color.fillExtra,
            fontSize = ThemeBase.fontSize.min,
          )
        }
      } else {
        // Placeholder keeps the text block at the bottom
        Box(modifier = Modifier.size(2.dp))
      }
      // The bottom block adds its own 8.dp inset inside the overlay.
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The title wraps to at most two lines. Its shadow is offset 2 pixels right and down,
        // because Offset is measured in pixels, not dp.
        CompTextBase(
          text = title,
          color = ThemeBase.color.fillExtra,
          maxLines = 2,
          shadow = Shadow(color = ThemeBase.color.fillBlack, offset = Offset(2f, 2f)),
        )
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start,
        ) {
          // Chain order sets the avatar size. The 4.dp end padding lies outside the 32.dp box, and
          // the 1.dp border is drawn on that circle. The inner 1.dp padding then leaves a 30.dp
          // image (32 − 2×1), clipped to a circle inside the border.
          CompImageDefault(
            modifier = Modifier
              .padding(end = 4.dp)
              .size(32.dp)
              .border(
                width = 1.dp,
                color = ThemeBase.color.border,
                shape = CircleShape,
              )
              .padding(1.dp)
              .clip(CircleShape),
            data = shopThumb,
            contentScale = ContentScale.Crop,
          )
          // The shop name is limited to one line and uses the same shadow as the title.
          CompTextBase(
            text = shopName,
            maxLines = 1,
            fontSize = ThemeBase.fontSize.small,
            color = ThemeBase.color.fillExtra,
            shadow = Shadow(color = ThemeBase.color.fillBlack, offset = Offset(2f, 2f)),
          )
        }
      }
    }

  }
}
