/*
 * Shows placeholder content for a shopping-cart area when there are no items to list: a loading
 * spinner, an empty-cart notice, or, in CompCartNoBuy, a tappable logged-out prompt. Each
 * composable checks its flags in a fixed priority and returns after drawing the first state that
 * matches, so at most one placeholder appears. When no flag applies, nothing is drawn and the
 * caller's own content stands alone. Every placeholder uses a full-width box 300dp tall with its
 * content centered.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoadRound
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 购物车加载中或无商品时的占位
 */
@Composable
internal fun PackCartNo(
    isLoading: Boolean,
    isEmpty: Boolean
) {
    // Loading is checked before emptiness, so isLoading=true with isEmpty=true shows only the
    // spinner.
    if (isLoading) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            contentAlignment = Alignment.Center
        ) {
            CompPageLoadRound()
        }

        // Returning here keeps the empty notice below from also being drawn while loading.
        return
    }

    // Not loading and not empty means the cart has items, so this draws nothing.
    if (!isEmpty) {
        return
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        contentAlignment = Alignment.Center
    ) {
        // The column fills the 300dp box and centers the icon above the text in both directions.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CompIconBase(
                icon = ThemeBase.icon.error,
                color = ThemeBase.color.fontSecondary
            )

            CompTextBase(
                text = "购物车无商品",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary
            )
        }
    }
}

/**
 * 购物车未登陆、加载中或无商品时的占位
 */
@Composable
internal fun CompCartNoBuy(
    isLoggedOut: Boolean,
    isPageLoading: Boolean,
    isEmpty: Boolean,
    onLogin: () -> Unit
) {
    // Logged-out takes top priority, so isLoggedOut=true with isPageLoading=true shows only the
    // login prompt.
    if (isLoggedOut) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            contentAlignment = Alignment.Center
        ) {
            // The click modifier sits on a column that fills the box, so a tap anywhere in the
            // 300dp area calls onLogin.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .styleClickable {
                        onLogin()
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CompIconBase(
                    icon = ThemeBase.icon.user,
                    color = ThemeBase.color.fontSecondary
                )

                CompTextBase(
                    text = "未登陆，点击登陆",
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary
                )
            }
        }

        // Returning keeps the spinner and empty notice from stacking under the login prompt.
        return
    }

    // The loading check is reached only when the user is logged in.
    if (isPageLoading) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            contentAlignment = Alignment.Center
        ) {
            CompPageLoadRound()
        }

        return
    }

    // Logged in, loaded and not empty means items exist, so no placeholder is drawn.
    if (!isEmpty) {
        return
    }

    // This empty notice is drawn the same way as the one in PackCartNo.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CompIconBase(
                icon = ThemeBase.icon.error,
                color = ThemeBase.color.fontSecondary
            )

            CompTextBase(
                text = "购物车无商品",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary
            )
        }
    }
}
