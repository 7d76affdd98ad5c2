/*
 * Draws a top bar for screens: a back icon at the start, then a title or caller content filling
 * the remaining width, and in some overloads a small loading spinner at the end. The overloads
 * differ in how back works, either popping the given NavHostController's back stack or calling a
 * caller lambda, and in whether the bar background is drawn. Each bar is padded below the status
 * bar inset.
 */
package cn.valretia.mallshr.comp.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.icon.CompIconLoad
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompBarBase(
    navController: NavHostController,
    title: String = "",
    hasStatus: Boolean = true,
    loading: Boolean = false,
    toolsColor: Color = ThemeBase.color.fillBarOn,
) {
    // The background comes before statusBarsPadding, so its colour also fills the area behind the
    // status bar. When hasStatus is false the bar is transparent and the screen behind shows
    // through.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (hasStatus) ThemeBase.color.fillBar else Color.Transparent)
            .statusBarsPadding()
            .padding(start = 8.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = toolsColor,
            iconSize = 20.dp
        ) {
            // popBackStack returns false when nothing can be popped. That result is ignored, so on
            // the start destination the tap does nothing.
            navController.popBackStack()
        }

        // The weight of 1f gives the title all space left after the icons, which pushes the
        // loading spinner to the end. A single line keeps the bar height fixed for long titles.
        CompTextBase(
            text = title,
            maxLines = 1,
            color = toolsColor,
            modifier = Modifier.weight(1f),
        )

        if (loading) {
            // This spinner is 14dp and uses fillDarker, unlike the callback overloads, which use
            // fillBtn at CompIconLoad's default size.
            CompIconLoad(color = ThemeBase.color.fillDarker, size = 14.dp)
        }
    }
}

@Composable
fun CompBarBase(
    navController: NavHostController,
    title: String = "",
    zIndex: Float
) {
    // zIndex is applied last in the chain, so this bar draws above siblings with a lower zIndex in
    // the same parent. The background here is always the opaque fillBar, and the tint cannot be
    // overridden.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillBar)
            .statusBarsPadding()
            .padding(start = 8.dp, end = 8.dp, bottom = 4.dp)
            .zIndex(zIndex),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = ThemeBase.color.fillBarOn,
            iconSize = 20.dp
        ) {
            navController.popBackStack()
        }

        CompTextBase(
            text = title,
            maxLines = 1,
            color = ThemeBase.color.fillBarOn,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
fun CompBarBase(
    title: String = "",
    loading: Boolean = false,
    showToolsBack: Boolean = true,
    onClose: () -> Unit,
) {
    // In this overload showToolsBack only controls the background. The back icon is drawn either
    // way.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (showToolsBack) ThemeBase.color.fillBar else Color.Transparent)
            .statusBarsPadding()
            .padding(start = 8.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        // Back is delegated to onClose, so this bar never touches navigation itself.
        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = ThemeBase.color.fillBarOn,
            iconSize = 20.dp,
            onClick = { onClose() }
        )
        CompTextBase(
            text = title,
            maxLines = 1,
            color = ThemeBase.color.fillBarOn,
            modifier = Modifier.weight(1f),
        )
        if (loading) {
            CompIconLoad(color = ThemeBase.color.fillBtn)
        }
    }
}

@Composable
fun CompBarBase(
    navController: NavHostController,
    hasStatus: Boolean = true,
    content: @Composable () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (hasStatus) ThemeBase.color.fillBar else Color.Transparent)
            .statusBarsPadding()
            .padding(start = 8.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = ThemeBase.color.fillBarOn,
            iconSize = 20.dp
        ) {
            navController.popBackStack()
        }

        // The weighted Box takes the slot a title would use. Caller content is aligned top-start
        // within it.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart

        ) { content() }
    }
}

@Composable
fun CompBarBase(
    title: String = "",
    loading: Boolean = false,
    onBack: () -> Unit,
) {
    // Only bottom padding is applied here, so the icon and title sit closer to the screen edges
    // than in the overloads with 8dp sides. The icon also keeps CompIconClick's default size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillBar)
            .statusBarsPadding()
            .padding(bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = ThemeBase.color.fillBarOn,
            onClick = { onBack() }
        )
        CompTextBase(
            text = title,
            maxLines = 1,
            color = ThemeBase.color.fillBarOn,
            modifier = Modifier.weight(1f)
        )
        if (loading) {
            CompIconLoad(color = ThemeBase.color.fillBtn)
        }
    }
}
