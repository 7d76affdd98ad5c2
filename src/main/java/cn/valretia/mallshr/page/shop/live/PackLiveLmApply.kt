/*
 * Shows a connection request card built from a BarrageLmApply, with an avatar, the user's name and
 * ID, and two action buttons, but only while the data's show flag is true. The composable keeps no
 * state of its own. Each click only forwards to the caller's onAgree, onCancel or onClose, so
 * hiding the card depends on the caller passing new data.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonLoadPlan
import cn.valretia.mallshr.comp.card.CompCardBoxWidthClose
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.plugsdk.im.BarrageLmApply
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackLiveLmApply(data : BarrageLmApply, onAgree: () -> Unit, onCancel: () -> Unit, onClose: () -> Unit) {
    // When show is false nothing is emitted, and none of the callbacks here change it.
    if (data.show) {
        CompCardBoxWidthClose(onClose = { onClose() }) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top) {
                // The clip comes before the background, so the placeholder fill gets the same 4dp
                // rounded corners as the cropped 48dp image.
                CompImageDefault(
                    Modifier.size(48.dp).clip(RoundedCornerShape(4.dp)).background(ThemeBase.color.fillBase),
                    data.userThumb,
                    contentScale = ContentScale.Crop
                )
                // A weight of 1f gives this column all the width left after the 48dp image and the
                // 4dp gap, so the button row can reach the card's right edge.
                Column(modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    CompTextBase(text = data.userName)
                    // A userId of 1024, for example, is shown as "ID:1024".
                    CompTextBase(text = "ID:${data.userId}", fontSize = ThemeBase.fontSize.small)
                    // Arranging with Alignment.End packs both buttons against the right edge, with
                    // 8dp between them.
                    Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalAlignment = Alignment.Top) {
                        // The first button forwards to onAgree and the second to onCancel.
                        CompButtonLoadPlan(height = 24.dp, text = "同意", fontSize = ThemeBase.fontSize.little,
                            onClick = { onAgree() })
                        CompButtonLoadPlan(height = 24.dp, text = "拒绝", fontSize = ThemeBase.fontSize.little,
                            onClick = { onCancel() })
                    }
                }
            }
        }
    }
}
