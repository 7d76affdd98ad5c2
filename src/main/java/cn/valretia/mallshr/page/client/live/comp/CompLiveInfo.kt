/*
 * Builds the overlay pieces of a live-stream viewer screen: a top bar with host info and counts, a
 * bottom action bar, an auto-scrolling message list, a pinned goods card, an LmStatus tag and a
 * small zoomable, draggable view box. The composables hold no business state; the caller passes
 * the data in and receives every user action through callbacks, so flags such as isCollapsed,
 * loveState or lmStatus change only when the caller updates them. The only local state is the list
 * scroll position in CompLiveMessList and the scale and offset in CompLiveViewSmall.
 */
package cn.valretia.mallshr.page.client.live.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonStateFull
import cn.valretia.mallshr.comp.card.CompCardBoxWidthClose
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.icon.CompIconClickRoundText
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTageButton
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.page.client.ClientLiveBase
import cn.valretia.mallshr.page.client.live.dataset.LmStatus
import cn.valretia.mallshr.plugsdk.im.BarrageGoodsInfo
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 顶部信息
 */
@Composable
fun CompLiveInfoShop(
    data: ClientLiveBase, watchCount: Long, likeCount: Long,
    isCollapsed: Boolean,
    onClear: () -> Unit,
    onBack: () -> Unit,
    onCollect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .padding(start = 8.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon shows only when liveStatus is not Ing, and the collapse toggle at the end
        // of the row shows only when it is Ing, so exactly one of the two appears.
        if (data.liveStatus != DataLive.LiveStatus.Ing) {
            CompIconClick(
                icon = ThemeBase.icon.left,
                tint = ThemeBase.color.fillBtnOn,
                size = 40.dp
            ) {
                onBack()
            }
        }
        // When isCollapsed is true the whole host card is left out, so the weighted spacer below
        // takes its width and the toggle icon stays at the right edge.
        if (!isCollapsed) Row(
            modifier = Modifier
                .width(200.dp)
                .background(ThemeBase.color.fillBlack.copy(alpha = 0.4f), shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CompImageDefault(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape),
                data = ToolUrl.toA(data.sysThumb, ZipSize.Fill90),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                CompTextBase(
                    text = data.sysName,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontExtra
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The count is passed to ToolMath.toLongUnit with the unit label "人", and a
                    // leading space is added before the result.
                    CompTextBase(
                        text = " ${ToolMath.toLongUnit(watchCount, "人")}",
                        fontSize = ThemeBase.fontSize.little,
                        color = ThemeBase.color.fillExtra
                    )
                    CompTextBase(
                        text = ToolMath.toLongUnit(likeCount, "赞"),
                        fontSize = ThemeBase.fontSize.little,
                        color = ThemeBase.color.fillExtra
                    )
                    // selected is the inverse of data.loveState. Clicking only calls onCollect;
                    // the label changes after the caller updates data.loveState and this
                    // recomposes.
                    CompButtonStateFull(
                        onClick = { onCollect() },
                        selected = !data.loveState,
                        textState = "关注",
                        text = "已关注",
                        height = 18.dp,
                        fontSize = ThemeBase.fontSize.little,
                    )
                }
            }
        }
        // This empty weighted Box works as a flexible spacer that pushes the following icon to the
        // end of the row. Its contentAlignment has no effect because it has no children.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
        }
        if (data.liveStatus == DataLive.LiveStatus.Ing) {
            // The icon points left while collapsed and right while expanded. onClear does not
            // change isCollapsed itself; the caller must flip it.
            CompIconClick(
                icon = if (isCollapsed) ThemeBase.icon.left else ThemeBase.icon.right,
                tint = ThemeBase.color.fillExtra.copy(alpha = 0.8f),
            ) {
                onClear()
            }
        }
    }
}

/**
 * 下方功能栏
 */
@Composable
fun CompLiveInfoNav(
    micEnabled: Boolean = false,
    lmStatus: LmStatus,
    onMess: () -> Unit,
    onGoods: () -> Unit,
    onLove: () -> Unit,
    onLm: () -> Unit,
    onOut: () -> Unit,
    onCamera: () -> Unit,
    onCustomer: () -> Unit
) {
    // The items are separated by a fixed 20dp gap. Together with the weighted Box further down,
    // this splits the bar into a left-packed group and the exit button on the right.
    Row(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The camera switch button is shown only while lmStatus is Ing.
        if (lmStatus == LmStatus.Ing)
            CompIconClickRoundText(
                icon = ThemeBase.icon.cameraSwitch,
                tintColor = ThemeBase.color.fontExtra,
                text = "摄像头",
                onClick = { onCamera() }
            )
        CompIconClickRoundText(
            icon = ThemeBase.icon.message,
            tintColor = ThemeBase.color.fontExtra,
            text = "消息",
            onClick = { onMess() }
        )
        CompIconClickRoundText(
            icon = ThemeBase.icon.goods,
            tintColor = ThemeBase.color.fontExtra,
            text = "商品",
            onClick = { onGoods() }
        )
        CompIconClickRoundText(
            icon = ThemeBase.icon.love,
            tintColor = ThemeBase.color.fontExtra,
            text = "点赞",
            onClick = { onLove() }
        )
        // This item needs both micEnabled and LmStatus.Not, so it is hidden during Wait and Ing,
        // the two states in which CompLiveLmStatus shows its end button. Because micEnabled
        // defaults to false, callers must pass true to show it.
        if (micEnabled && lmStatus == LmStatus.Not) CompIconClickRoundText(
            icon = ThemeBase.icon.microphone,
            tintColor = ThemeBase.color.fontExtra,
            text = "连麦",
            onClick = { onLm() }
        )
        // This item and the exit item pass no tintColor, so they use CompIconClickRoundText's
        // default tint instead of fontExtra.
        CompIconClickRoundText(
            icon = ThemeBase.icon.customer,
            text = "客服",
            onClick = { onCustomer() }
        )
        // The weighted spacer takes all remaining width, so the exit button sits at the far right
        // however many optional items are shown.
        Box(
            modifier = Modifier.weight(1f)
        )
        CompIconClickRoundText(
            icon = ThemeBase.icon.out,
            text = "退出",
            onClick = { onOut() }
        )
    }
}

/**
 * 展示消息列表
 */
@Composable
fun CompLiveMessList(list: List<DataLive.MessItem>) {
    val lazyState = rememberLazyListState()
    // The effect is keyed on list.size, so it runs again only when the number of messages changes;
    // replacing a message in place does not scroll. The target index list.size is one past the
    // last item, for example index 5 for five messages whose last index is 4, which scrolls toward
    // the end of the list.
    LaunchedEffect(list.size) {
        lazyState.animateScrollToItem(list.size)
    }
    LazyColumn(
        state = lazyState, contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Items are keyed by position only, so inserting at the front makes every visible row
        // recompose with new content.
        items(list) { item ->
            CompLiveMessItem(userName = item.userName, desc = item.content)
        }
    }
}

@Composable
fun CompLiveMessItem(
    userName: String,
    desc: String,
) {
    // The name and the message go into a single BasicText as two styled spans, so they wrap as one
    // paragraph. The name is followed directly by a colon with no space, giving "name:content".
    BasicText(
        buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = ThemeBase.color.fillBtn.copy(alpha = 0.7f),
                    fontSize = ThemeBase.fontSize.small
                )
            ) {
                append("$userName:")
            }
            withStyle(
                SpanStyle(
                    color = ThemeBase.color.fontExtra.copy(alpha = 0.7f),
                    fontSize = ThemeBase.fontSize.small
                )
            ) {
                append(desc)
            }
        },
        modifier = Modifier
            .background(
                color = ThemeBase.color.fillExtra.copy(alpha = 0.4f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

@Composable
fun CompLiveGoodsInfo(
    data: BarrageGoodsInfo,
    onClick: () -> Unit,
    onClose: () -> Unit,
) {
    // When data.show is false nothing is drawn. onClose does not clear show here; the caller has
    // to update it.
    if (data.show)
        CompCardBoxWidthClose(
            width = 200.dp,
            onClose = { onClose() },
        ) {
            // The click handler sits on the padded inner Column, so taps on the image, name or
            // price go to onClick, while onClose is given to the card wrapper separately.
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .styleClickable { onClick() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // fillMaxWidth with aspectRatio(1f) makes the image square at the card width minus
                // 16dp of padding. The fillBase background is painted behind the cropped image.
                CompImageDefault(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(ThemeBase.color.fillBase),
                    data = ToolUrl.toA(data.goodsThumb, ZipSize.Fill540),
                    contentScale = ContentScale.Crop,
                )
                // The goods name is capped at two lines so that long names do not stretch the
                // card's height.
                CompTextBase(
                    modifier = Modifier.padding(vertical = 4.dp),
                    text = data.goodsName,
                    maxLines = 2,
                )
                CompStringPrice(price = data.goodsPrice, "")
            }
        }
}

/**
 * 连麦状态
 */
@Composable
fun CompLiveLmStatus(
    lmStatus: LmStatus,
    onLmEnd: () -> Unit,
    onCancel: () -> Unit,
) {
    // The when covers every LmStatus value, and Not draws nothing. Both visible tags read "结束",
    // but Wait calls onCancel while Ing calls onLmEnd, so the caller can tell a pending request
    // from an active session.
    when (lmStatus) {
        LmStatus.Not -> {}
        LmStatus.Wait -> CompTageButton(
            "等待连麦...", "结束",
            onClick = { onCancel() }
        )

        LmStatus.Ing -> CompTageButton(
            "连麦中...", "结束",
            onClick = { onLmEnd() }
        )
    }
}

@Composable
fun CompLiveViewSmall(content: @Composable () -> Unit = {}) {
    // scale and offset use remember rather than rememberSaveable, so they reset to 1 and zero when
    // the composable leaves the composition or the activity is recreated.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Zoom changes multiply and pan changes add, and rotationChange is ignored. For example,
    // pinches of 1.5 and then 2 give a scale of 1 × 1.5 × 2 = 3.0, and no limit is applied.
    val state = rememberTransformableState { zoomChange, offsetChange, rotationChange ->
        scale *= zoomChange
        offset += offsetChange
    }
    // graphicsLayer comes first, so the scale and translation apply to everything after it,
    // including the status-bar padding, the 120×180dp box, the background and the border. Scaling
    // is around the layer's center, and offset.x and offset.y are pixel values taken directly from
    // the gesture.
    Box(
        modifier = Modifier
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = offset.x,
                translationY = offset.y
            )
            .statusBarsPadding()
            .padding(end = 8.dp)
            .transformable(state = state)
            .size(120.dp, 180.dp)
            .background(ThemeBase.color.fillBlack)
            .border(1.dp, ThemeBase.color.border),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is placed at the top start of the fixed-size box and inherits the same zoom
        // and translation as the frame.
        content()
    }
}
