/*
 * Draws the status overlay of the live player from a PackShopLivePlayerState: a loading icon and
 * error texts centred in a full-size box. It reads both state.obs and the state's own errorMsg, so
 * a message set on either side is shown.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.valretia.mallshr.comp.icon.CompIconLoad
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackShopLivePlayer(
    state: PackShopLivePlayerState,
) {
    val mContext = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Box (
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The indicators do not exclude each other, so the loading icon and both error
            // messages can render at once, overlapping in the centre.
            if (state.obs.loading) {
                CompIconLoad()
            }

            if (state.obs.errorMsg.isNotEmpty()) {
                CompTextBase(
                    text = state.obs.errorMsg,
                    color = ThemeBase.color.fillExtra,
                )
            }

            if (state.errorMsg.isNotEmpty()) {
                CompTextBase(
                    text = state.errorMsg,
                    color = ThemeBase.color.fillExtra,
                )
            }
        }
    }
}
