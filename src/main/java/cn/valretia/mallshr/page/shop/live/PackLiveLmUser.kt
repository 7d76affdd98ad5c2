/*
 * Shows a bottom sheet that lists the entries of a BarrageLmItem list, one row per entry, with a
 * cropped thumbnail, the user name, the user ID and two small buttons. The composable holds no
 * state of its own. The caller controls visibility and the list, and each button reports only the
 * row's userId through onAgree or onCancel. Nothing here removes a row, so the caller has to
 * change the list after a callback.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonLoadPlan
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.plugsdk.im.BarrageLmItem
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PackLiveLmUser(
    visible: Boolean,
    list: List<BarrageLmItem>,
    onCancel: (userId: Long) -> Unit,
    onAgree: (userId: Long) -> Unit,
    onClose: () -> Unit,
) {
    // The sheet's own close action is forwarded to onClose, and visibility follows the visible
    // flag alone.
    CoreSheetBottom(show = visible, onClose = { onClose() }) {
        // The 1dp spacing leaves a thin gap between the row backgrounds, and an empty list gives
        // an empty sheet.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(1.dp)) {
            // No key is given, so rows are matched by position when the list changes.
            items(list) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeBase.color.fillExtra, RoundedCornerShape(4.dp))
                        .padding(8.dp),
                ) {
                    // The raw userThumb goes through ToolUrl.toA with ZipSize.Fill290 before the
                    // image loads it.
                    val showThumb = ToolUrl.toA(item.userThumb, ZipSize.Fill290)
                    CompImageDefault(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(ThemeBase.color.fillBase),
                        data = showThumb,
                        contentScale = ContentScale.Crop,
                    )
                    // Weight 1f lets the text column take all the width left after the 48dp
                    // thumbnail.
                    Column(modifier = Modifier.weight(1f)) {
                        CompTextBase(text = item.userName)
                        CompTextBase(
                            fontSize = ThemeBase.fontSize.small,
                            text = "ID:${item.userId}",
                        )
                        // End alignment with 8dp spacing packs both buttons against the right edge
                        // of the column.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.End),
                        ) {
                            // The lambda captures this row's item, so a tap reports that row's
                            // userId even after the list is reordered.
                            CompButtonLoadPlan(
                                fontSize = ThemeBase.fontSize.little,
                                height = 24.dp,
                                text = "同意",
                                onClick = { onAgree(item.userId) },
                            )
                            CompButtonLoadPlan(
                                fontSize = ThemeBase.fontSize.little,
                                height = 24.dp,
                                text = "拒绝",
                                onClick = { onCancel(item.userId) },
                            )
                        }
                    }
                }
            }
        }
    }
}
