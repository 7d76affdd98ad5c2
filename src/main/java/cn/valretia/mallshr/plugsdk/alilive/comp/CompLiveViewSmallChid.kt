/*
 * Fills all the space its parent allows with a single black box.
 */
package cn.valretia.mallshr.plugsdk.alilive.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.valretia.mallshr.theme.ThemeBase

/** CompLiveViewSmall's content when the caller passes none: an empty black frame. */
@Composable
fun CompLiveViewSmallChid() {
    Box(Modifier.fillMaxSize().background(ThemeBase.color.fillBlack))
}
