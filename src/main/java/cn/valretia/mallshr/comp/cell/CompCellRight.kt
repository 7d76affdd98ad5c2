/*
 * Lays out two full-width list-cell rows that share one layout: a medium-size title on the left
 * and a secondary-colored text aligned to the right end, with the same padding and spacing.
 * CompCellRight passes two theme colors and its onClick to styleClick and adds a trailing 14dp
 * icon. CompCellCom paints a plain background and has no click handling or icon.
 */
package cn.valretia.mallshr.comp.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Every parameter has a default, so a bare call gives an empty row whose click does nothing.
 */
@Composable
fun CompCellRight(
    title: String = "",
    rightText: String = "",
    onClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .styleClick(
                ThemeBase.color.fillExtra,
                ThemeBase.color.fillBackground,
                onClick,
            )
            .padding(
                horizontal = 8.dp,
                vertical = 12.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompTextBase(
            text = title,
            fontSize = ThemeBase.fontSize.medium,
        )
        // weight(1f) gives this Box all width left after the title and icon, and CenterEnd pushes
        // rightText against the icon.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            CompTextBase(
                text = rightText,
                color = ThemeBase.color.fontSecondary,
            )
        }
        CompIconBase(
            icon = ThemeBase.icon.right,
            size = 14.dp,
            color = ThemeBase.color.fillBase,
        )
    }
}

/**
 * Keeps the CompCellRight layout but uses a plain background instead of styleClick and drops the
 * trailing icon.
 */
@Composable
fun CompCellCom(
    title: String = "",
    rightText: String = "",
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(
                horizontal = 8.dp,
                vertical = 12.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompTextBase(
            text = title,
            fontSize = ThemeBase.fontSize.medium,
        )
        // With no icon after it, the weighted Box pushes rightText to the row's right padding
        // edge.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            CompTextBase(
                text = rightText,
                color = ThemeBase.color.fontSecondary,
            )
        }
    }
}
