/*
 * Renders a message input bar: a rounded, tappable hint field takes all spare width, and an image
 * button sits after it. Neither element holds text or state. Taps go straight out through onInput
 * and onImage, so the caller decides what happens.
 */
package cn.valretia.mallshr.plugsdk.im.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * onImage defaults to an empty lambda, so callers that omit it get an image button that does
 * nothing.
 */
@Composable
fun MessFromView(
    onInput: () -> Unit,
    onImage: () -> Unit = {}
) {
    Row(
        Modifier
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field whatever width the button leaves. The end padding comes
        // before background, so the 16dp gap to the button stays unfilled.
        Box(
            Modifier
                .weight(1f)
                .height(40.dp)
                .padding(end = 16.dp)
                .background(ThemeBase.color.fillBase, RoundedCornerShape(24.dp))
                .styleClick(onInput),
            Alignment.Center
        ) {
            // Only a fixed hint is drawn, in the secondary font color; typed text is never shown
            // here.
            CompTextBase(
                text = "输入内容",
                color = ThemeBase.color.fontSecondary
            )
        }
        CompTagIconVer(
            icon = ThemeBase.icon.image,
            title = "图片",
            titleSize = ThemeBase.fontSize.small
        ) {
            onImage.invoke()
        }
    }
}
