/*
 * Renders a tag button only for the Ing and Wait values of LmStatus, each with its own title and
 * button text. Both buttons call the same onLmEnd callback, and every other status renders
 * nothing.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.comp.tag.CompTageButton
import cn.valretia.mallshr.plugsdk.im.LmStatus

@Composable
fun PackLmStatus(lmStatus: LmStatus, onLmEnd: () -> Unit) {
    when (lmStatus) {
        LmStatus.Ing -> {
            CompTageButton(
                title = "\u8fde\u9ea6\u4e2d...",
                buttonTitle = "\u7ed3\u675f\u8fde\u9ea6",
                onClick = { onLmEnd() }
            )
        }

        LmStatus.Wait -> {
            CompTageButton(
                title = "\u7b49\u5f85\u8fde\u9ea6...",
                buttonTitle = "\u53d6\u6d88\u8fde\u9ea6",
                onClick = { onLmEnd() }
            )
        }

        else -> {}
    }
}
