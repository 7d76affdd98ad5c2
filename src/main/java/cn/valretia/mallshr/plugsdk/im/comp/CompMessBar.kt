/*
 * Draws the top bar of a chat screen. Each bar has a back icon, details about the peer and, only
 * while the state is CurrentState.Fail, a reconnect control aligned to the right. CompMessBar and
 * CompPeerBar use the same row styling: CompMessBar shows the peer's cropped thumbnail and name,
 * while CompPeerBar shows a fixed title. Both pass back and reconnect taps to lambdas from the
 * caller, and both get the reconnect row from CompClient.
 */
package cn.valretia.mallshr.plugsdk.im.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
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
import cn.valretia.mallshr.plugsdk.im.CurrentState
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompMessBar(
    currentState: CurrentState,
    peerName: String,
    peerThumb: String,
    onBack: () -> Unit,
    onClient: () -> Unit,
) {
    // The status-bar padding comes after the background, so the bar colour also fills behind the
    // status bar while the content sits below it.
    Row(
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillBar)
            .statusBarsPadding()
            .padding(bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompIconClick(icon = ThemeBase.icon.left, tint = ThemeBase.color.fillBarOn, onClick = onBack)
        // Modifier order matters here: the border is drawn at 32dp, the 1dp inner padding keeps
        // the image inside that border, and clip then rounds the image to the same 8dp corners.
        CompImageDefault(
            Modifier
                .padding(end = 4.dp)
                .size(32.dp)
                .border(1.dp, ThemeBase.color.border, RoundedCornerShape(8.dp))
                .padding(1.dp)
                .clip(RoundedCornerShape(8.dp)), peerThumb, contentScale = ContentScale.Crop
        )
        // The name and the trailing box each have weight 1f, so each takes half of the width left
        // over; a long name is cut to one line instead of squeezing the reconnect control.
        CompTextBase(Modifier.weight(1f), peerName, maxLines = 1, color = ThemeBase.color.fillBarOn)
        // The box is always laid out, so the name's width does not change when the reconnect
        // control appears; in any state other than Fail the box stays empty.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            if (currentState == CurrentState.Fail) {
                CompClient {
                    onClient()
                }
            }
        }
    }
}

@Composable
fun CompPeerBar(
    currentState: CurrentState,
    onBack: () -> Unit,
    onClient: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillBar)
            .statusBarsPadding()
            .padding(bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompIconClick(icon = ThemeBase.icon.left, tint = ThemeBase.color.fillBarOn, onClick = onBack)
        // This matches CompMessBar's layout but has no thumbnail, and its title is fixed text.
        CompTextBase(Modifier.weight(1f), "客服", maxLines = 1, color = ThemeBase.color.fillBarOn)
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            if (currentState == CurrentState.Fail) {
                CompClient {
                    onClient()
                }
            }
        }
    }
}

@Composable
fun CompClient(onClick: () -> Unit) {
    // The weighted text takes the width left over, which keeps the refresh icon at the end of the
    // row.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End) {
        CompTextBase(Modifier.weight(1f), "链接已断开", maxLines = 1, color = ThemeBase.color.fillBarOn)
        CompIconClick(icon = ThemeBase.icon.refresh, onClick = onClick)
    }
}
