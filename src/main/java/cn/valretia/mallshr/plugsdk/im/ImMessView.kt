/*
 * Renders a chat screen between the user and a peer. ImMessView lays out a header bar, a bottom
 * action bar and the message list, and passes sending text, picking an image, loading more
 * messages, closing and the bar's second action to callbacks from the caller. It changes the
 * shared ImCustomerState only through inputShow, which opens and closes the text input overlay.
 * ImMessViewInner reads state.messList and draws each message on the peer's side or the user's
 * side according to its type. A picked image goes through the media chooser, and the selection is
 * forwarded before the chooser is closed.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.card.CompPageLoadEmpty
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.plugsdk.im.comp.CompMessBar
import cn.valretia.mallshr.plugsdk.im.comp.MessFromInput
import cn.valretia.mallshr.plugsdk.im.comp.MessFromView
import cn.valretia.mallshr.plugsdk.im.comp.MessGoodsView
import cn.valretia.mallshr.plugsdk.im.comp.MessLeftBoxView
import cn.valretia.mallshr.plugsdk.im.comp.MessRightBoxView
import cn.valretia.mallshr.tool.ToolUrl
import kotlinx.coroutines.launch

@Composable
fun ImMessView(
    state: ImCustomerState,
    onSendText: (text: String) -> Unit,
    onChooseImage: (itm: DataMedia.LocalItem?) -> Unit,
    onMoreMess: () -> Unit,
    onClose: () -> Unit,
    onClient: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The chooser state is remembered across recompositions, so the bar's onImage action and the
    // CoreMediaChooseNew below act on the same picker.
    val chooseState = rememberCoreMediaChooseNew()
    CompLay(top = {
        CompMessBar(state.currentState, state.peerInfo.userName, state.peerInfo.userThumb,
            { onClose() }, { onClient() })
    }, bottom = {
        MessFromView(onInput = {
            state.inputShow = true
        }, onImage = {
            chooseState.onShow(DataMedia.ChooseType.Image, 1)
        })
    }, center = {
        ImMessViewInner(state, onMoreMess)
    })
    // The system back gesture goes to onClose, the same callback as the bar's close action.
    BackHandler(onBack = { onClose() })
    // The input overlay is shown while state.inputShow is true. Dismissing it and sending text
    // both set the flag back to false, so the overlay closes after onSendText has received the
    // text.
    MessFromInput(state.inputShow, {
        state.inputShow = false
    }) { onSendText(it);state.inputShow = false }
    CoreMediaChooseNew(state = chooseState) { itM ->
        coroutineScope.launch {
            // Only the first selected item is used, and any further items are dropped. An empty
            // selection just closes the chooser, so onChooseImage is never given null from here.
            val item = itM.firstOrNull()
            if (item == null) {
                chooseState.onClose()
            } else {
                onChooseImage(item)
                chooseState.onClose()
            }
        }
    }
}

@Composable
fun ImMessViewInner(state: ImCustomerState, onMoreMess: () -> Unit): Unit {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val listState = rememberLazyListState()
        // Scroll to the newest message whenever the list size changes (index offset by the header item)
        LaunchedEffect(state.messList.list.size) {
            // The target index equals the message count because the header sits at index 0. With 5
            // messages the items are 0 to 5, and index 5 is the newest message. With none, index 0
            // scrolls to the header.
            listState.animateScrollToItem(state.messList.list.size)
        }
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState,
            contentPadding = PaddingValues(8.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This leading item's lambda calls onMoreMess, so asking for more messages starts from
            // the top of the list.
            item {
                CompPageLoadEmpty { onMoreMess() }
            }
            items(state.messList.list) { item ->
                when (item.messType) {
                    MessType.PeerText -> {
                        MessLeftBoxView(
                            name = state.peerInfo.userName, thumb = state.peerInfo.userThumb,
                            timeState = item.timeAddState
                        ) {
                            CompTextBase(text = item.textData)
                        }
                    }

                    MessType.PeerImage -> {
                        MessLeftBoxView(
                            name = state.peerInfo.userName, thumb = state.peerInfo.userThumb,
                            timeState = item.timeAddState
                        ) {
                            // The raw image URL is mapped through ToolUrl.toCustomerThumb before
                            // loading. ContentScale.Inside shrinks a large image to fit without
                            // cropping and never enlarges a small one.
                            val url = ToolUrl.toCustomerThumb(item.imageUrl)
                            CompImageDefault(
                                modifier = Modifier.clip(RoundedCornerShape(4.dp)),
                                data = url,
                                contentScale = ContentScale.Inside
                            )
                        }
                    }

                    MessType.PeerGoods -> {
                        MessLeftBoxView(
                            name = state.peerInfo.userName, thumb = state.peerInfo.userThumb,
                            timeState = item.timeAddState
                        ) {
                            MessGoodsView(item.goodsName, item.goodsThumb, item.goodsPrice)
                        }
                    }

                    // Unlike the peer branches, user messages pass messState, so only the user's
                    // own messages can show a message state.
                    MessType.UserText -> {
                        MessRightBoxView(
                            thumb = state.userInfo.userThumb,
                            timeState = item.timeAddState,
                            messState = item.messState
                        ) {
                            CompTextBase(text = item.textData)
                        }
                    }

                    MessType.UserImage -> {
                        MessRightBoxView(
                            thumb = state.userInfo.userThumb,
                            timeState = item.timeAddState,
                            messState = item.messState
                        ) {
                            val url = ToolUrl.toCustomerThumb(item.imageUrl)
                            CompImageDefault(
                                modifier = Modifier.clip(RoundedCornerShape(4.dp)),
                                data = url,
                                contentScale = ContentScale.Inside
                            )
                        }
                    }

                    MessType.UserGoods -> {
                        MessRightBoxView(
                            thumb = state.userInfo.userThumb,
                            timeState = item.timeAddState,
                            messState = item.messState
                        ) {
                            // Goods cards render the same name, thumbnail and price on either
                            // side, and only the surrounding box differs.
                            MessGoodsView(item.goodsName, item.goodsThumb, item.goodsPrice)
                        }
                    }
                }
            }
        }
    }
}
