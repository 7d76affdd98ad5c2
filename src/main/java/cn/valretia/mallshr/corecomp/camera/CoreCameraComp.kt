/*
 * Builds the camera screen's overlay controls: a top bar with a back button and an optional
 * camera-switch button, and a bottom panel with photo/video tabs and a round shutter button. The
 * bottom panel picks its tabs from the allowed choose type and highlights the tab that matches the
 * current media type. All actions are passed up through callbacks, so these composables hold no
 * state.
 */
package cn.valretia.mallshr.corecomp.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.icon.CompIconClickRound
import cn.valretia.mallshr.comp.icon.CompIconSpeed
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/** 关闭+切换 */
@Composable internal fun CoreCameraCompBar(showSwitch: Boolean, onBack: () -> Unit, onSwitch: () -> Unit) {
  Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
    // The back button is always shown.
    CompIconClickRound(ThemeBase.icon.left, ThemeBase.color.fontExtra, onClick = onBack)
    /** 占位 */
    Box(Modifier.weight(1f))
    // The weighted spacer pushes this button to the right edge; when showSwitch is false, the row
    // holds only the back button.
    if (showSwitch) CompIconClickRound(ThemeBase.icon.cameraSwitch, ThemeBase.color.fontExtra, onClick = onSwitch)
  }
}

/** 底部导航+速度+拍摄 */
@Composable
internal fun CoreCameraCompNav(
  speed: Float,
  chooseType: DataMedia.ChooseType, mediaType: DataMedia.Type,
  onStart: () -> Unit, onSwitchType: (DataMedia.Type) -> Unit,
) {
  // Stacks the tab pill above the shutter, 12dp apart, both centred horizontally.
  Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
    /** 导航 */
    Row(
      Modifier.background(ThemeBase.color.fillBlack.copy(alpha = 0.4f), CircleShape).padding(horizontal = 12.dp, vertical = 4.dp),
      Arrangement.Start, Alignment.Top
    ) {
      // With All, both tabs appear and the highlight follows mediaType.
      when (chooseType) {
        DataMedia.ChooseType.All -> {
          CoreCameraCompNavSwitch("照片", mediaType, DataMedia.Type.Image) {
            onSwitchType(DataMedia.Type.Image)
          }
          CoreCameraCompNavSwitch("视频", mediaType, DataMedia.Type.Video) {
            onSwitchType(DataMedia.Type.Video)
          }
        }
        DataMedia.ChooseType.Image -> {
          // The Image and Video cases pass the same type twice, so their single tab is always
          // highlighted whatever mediaType is.
          CoreCameraCompNavSwitch("照片", DataMedia.Type.Image, DataMedia.Type.Image) {
            onSwitchType(DataMedia.Type.Image)
          }
        }
        DataMedia.ChooseType.Video -> {
          CoreCameraCompNavSwitch("视频", DataMedia.Type.Video, DataMedia.Type.Video) {
            onSwitchType(DataMedia.Type.Video)
          }
        }
      }
    }
    /** 拍摄 */
    Box(Modifier.size(70.dp), Alignment.Center) {
      // Tapping the filled 70dp circle calls onStart.
      Box(Modifier.size(70.dp).background(ThemeBase.color.fillExtra, CircleShape).styleClickable(onStart), Alignment.Center) {
        CompIconBase(24.dp, ThemeBase.icon.camera)
      }
      // Drawn after the shutter box in the same 70dp Box, so the speed indicator sits on top of
      // the shutter with the same size.
      CompIconSpeed(ThemeBase.color.fillBtn, 70.dp, speed)
    }
  }
}

@Composable
internal fun CoreCameraCompNavSwitch(
  title: String,
  mediaType: DataMedia.Type, myType: DataMedia.Type,
  onClick: () -> Unit
) {
  // The tab gets the filled round background only when mediaType equals myType; for example, with
  // mediaType Video, the Image tab stays plain.
  Box(
    Modifier.width(70.dp).height(32.dp)
      .then(if (mediaType == myType) Modifier.background(ThemeBase.color.fillBtn, CircleShape) else Modifier)
      .styleClick(onClick),
    Alignment.Center
  ) {
    CompTextBase(text = title, color = ThemeBase.color.fillBtnOn)
  }
}
