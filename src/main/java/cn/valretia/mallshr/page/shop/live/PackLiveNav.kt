/*
 * Draws the host's bottom control bar for a live room without holding any state of its own. It
 * decides which buttons to show from liveType, liveStartStatue, lmOpen and userCount, and every
 * tap only calls one of the callbacks, so the bar changes only when the caller recomposes it with
 * new values. The upper area shows either a live-mode picker or a round start button. Below it, a
 * row of tool buttons fills the spare width and keeps an end or exit button at the right edge.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.icon.CompIconClickRoundText
import cn.valretia.mallshr.comp.icon.CompIconClickRoundTextMark
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.page.shop.LiveStartStatus
import cn.valretia.mallshr.plugsdk.alilive.LiveType
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

// 直播间主播底部按钮组
@Composable
fun PackLiveNav(
    liveStartStatue: LiveStartStatus,
    lmOpen: Boolean,
    liveType: LiveType,
    userCount: Int,
    onMess: () -> Unit,
    onGoods: () -> Unit,
    onChangeLiveType: (isBase: Boolean) -> Unit,
    onLiveStart: () -> Unit,
    onCamera: () -> Unit,
    onLmOpen: (open: Boolean) -> Unit,    // 开启连麦
    onSet: () -> Unit,
    onLmList: () -> Unit,
    onOut: () -> Unit,
    onLiveOut: () -> Unit
) {

    // The column centres the upper area. The lower Row sets its own full width and padding.
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Until a live type is chosen, the two mode buttons take the place of the start button.
        // onChangeLiveType gets true for the plain mode and false for the linked-mic mode.
        if (liveType == LiveType.Not) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
            ) {
                CompButton(
                    text = "普通直播",
                    onClick = {
                        onChangeLiveType(true)
                    },
                )
                CompButton(
                    text = "连麦直播",
                    onClick = {
                        onChangeLiveType(false)
                    },
                )
            }
        }else {
            // Once a type is chosen, the start circle appears only while the status is Wait. For
            // any other status this branch draws nothing, so the upper area collapses.
            if (liveStartStatue == LiveStartStatus.Wait) {
                // A 70dp circle filled with fillBtn. The click area covers the whole circle, not
                // just the label.
                Box(
                    modifier = Modifier
                        .size(70.dp)
                        .background(ThemeBase.color.fillBtn, CircleShape)
                        .styleClickable { onLiveStart() },
                    contentAlignment = Alignment.Center
                ) {
                    CompTextBase(text = "开始", color = ThemeBase.color.fillBtnOn)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This repeats the liveType check to pick the tool set: message, camera switch and
            // goods (plus the linked-mic tools) once a type is set, or message, goods and settings
            // before that.
            if (liveType != LiveType.Not) {
                // weight(1f) lets this group take all leftover width. That pushes the end button,
                // which has no weight, to the right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    CompIconClickRoundText(
                        icon = ThemeBase.icon.message,
                        text = "消息",
                        tintColor = ThemeBase.color.fontExtra,
                        onClick = { onMess() }
                    )
                    CompIconClickRoundText(
                        icon = ThemeBase.icon.cameraSwitch,
                        text = "切换",
                        tintColor = ThemeBase.color.fontExtra,
                        onClick = { onCamera() }
                    )
                    CompIconClickRoundText(
                        icon = ThemeBase.icon.goods,
                        text = "商品",
                        tintColor = ThemeBase.color.fontExtra,
                        onClick = { onGoods() }
                    )
                    // Only Lm mode adds the linked-mic tools. Any other chosen type keeps just the
                    // three basic tools.
                    if (liveType == LiveType.Lm) {
                        // The badge shows userCount exactly as given, so 0 appears as "0". This
                        // code applies no hiding and no cap.
                        CompIconClickRoundTextMark(
                            icon = ThemeBase.icon.userAll,
                            text = "连麦申请",
                            iconColor = ThemeBase.color.fontExtra,
                            markText = userCount.toString(),
                            onClick = { onLmList() }
                        )
                        // The label and the tap both depend on lmOpen. When it is true, the label
                        // offers to close and the tap sends false. The label flips only after the
                        // caller passes a new lmOpen.
                        CompIconClickRoundText(
                            icon = ThemeBase.icon.microphone,
                            text = if (lmOpen) "关闭连麦" else "开启连麦",
                            tintColor = ThemeBase.color.fontExtra,
                            onClick = { onLmOpen(!lmOpen) }
                        )
                    }
                }
                // Ends the broadcast through onLiveOut. It has no tintColor, so it keeps the
                // component's default colour, unlike the tools.
                CompIconClickRoundText(
                    icon = ThemeBase.icon.out,
                    text = "结束",
                    onClick = { onLiveOut() }
                )
            }else {
                // 未开播 不显示 开始按钮
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    CompIconClickRoundText(
                        icon = ThemeBase.icon.message,
                        text = "消息",
                        tintColor = ThemeBase.color.fontExtra,
                        onClick = { onMess() }
                    )
                    CompIconClickRoundText(
                        icon = ThemeBase.icon.goods,
                        text = "商品",
                        tintColor = ThemeBase.color.fontExtra,
                        onClick = { onGoods() }
                    )
                    CompIconClickRoundText(
                        icon = ThemeBase.icon.set,
                        text = "设置",
                        tintColor = ThemeBase.color.fontExtra,
                        onClick = { onSet() }
                    )
                }
                // Exiting before a type is chosen calls onOut, not onLiveOut. This lets the caller
                // tell leaving the page apart from ending a live.
                CompIconClickRoundText(
                    icon = ThemeBase.icon.out,
                    text = "退出",
                    onClick = { onOut() }
                )
            }
        }
    }
}
