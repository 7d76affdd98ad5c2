/*
 * Shows a full-screen placeholder for a card according to its data status. Loading shows a centred
 * spinner, Login shows a tappable login prompt, and No shows a tappable prompt to refresh after an
 * empty result. Every placeholder fills the available space on the theme's background colour, and
 * the caller receives taps through the two callbacks.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * onLogin defaults to a no-op, so callers that never pass the Login state can leave it out, while
 * onRefresh must always be supplied.
 */
@Composable
fun CompCardInfo(
    state: CompCardDataStatus,
    onLogin: () -> Unit = {},
    onRefresh: () -> Unit
) {
    // Status values other than the three listed fall into the empty else branch, so this
    // composable then emits nothing at all.
    when (state) {
        CompCardDataStatus.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize().background(ThemeBase.color.fillBackground),
                contentAlignment = Alignment.Center
            ) {
                CompPageLoadRound()
            }
        }

        CompCardDataStatus.Login -> {
            // styleClick is applied to the whole full-size column, so a tap anywhere on the
            // placeholder calls onLogin, not just on the icon or the text.
            Column(
                modifier = Modifier.fillMaxSize().background(ThemeBase.color.fillBackground)
                    .styleClick { onLogin.invoke() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CompIconBase(
                    size = 24.dp,
                    icon = ThemeBase.icon.user,
                    color = ThemeBase.color.fontPlaceholder
                )
                CompTextBase(
                    text = "未登陆,点击登陆",
                    color = ThemeBase.color.fontPlaceholder
                )
            }
        }

        CompCardDataStatus.No -> {
            // This branch uses the same layout as Login, but a tap calls onRefresh so the caller
            // can retry loading.
            Column(
                modifier = Modifier.fillMaxSize().background(ThemeBase.color.fillBackground)
                    .styleClick { onRefresh.invoke() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CompIconBase(
                    size = 24.dp,
                    icon = ThemeBase.icon.news,
                    color = ThemeBase.color.fontPlaceholder
                )
                CompTextBase(
                    text = "没有记录,点击刷新重试",
                    color = ThemeBase.color.fontPlaceholder
                )
            }
        }

        else -> {}
    }
}
