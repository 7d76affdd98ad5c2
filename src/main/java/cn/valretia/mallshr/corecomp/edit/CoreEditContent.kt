/*
 * Renders the content editor: a media upload list stacked above a text area, both reading and
 * writing state.form. Picking media opens chooseState's chooser, capped at the free slots.
 * Reordering runs in a coroutine from a remembered scope, while deleting and typing update the
 * form directly.
 */
package cn.valretia.mallshr.corecomp.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNewState
import cn.valretia.mallshr.corecomp.up.CoreUpListView
import cn.valretia.mallshr.dataset.DataMedia
import kotlinx.coroutines.launch

@Composable
fun CoreEditContent(
    modifier: Modifier,
    state: CoreEditContentState,
    chooseState: CoreMediaChooseNewState,
    height: Dp = 140.dp,
    maxLength: Int = 600,
    type: DataMedia.ChooseType = DataMedia.ChooseType.All
) {
    // Scope is tied to this composition, so any launched move is cancelled if the editor leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With the default upCount of 20 and 3 items already in the form, the chooser is opened
        // with selectNub 17.
        CoreUpListView(
            state.form.media,
            onMediaShow = {
                // Only allow choosing as many items as are still free
                chooseState.onShow(
                    type = type,
                    selectNub = state.upCount - state.form.media.size
                )
            },
            onMove = {
                coroutineScope.launch {
                    state.form.onMediaMove(it)
                }
            },
            onDel = {
                state.form.onMediaDel(it)
            }
        )
        // Each edit is written straight back to form.desc, and the placeholder text embeds
        // maxLength, which is 600 by default.
        CompInputTextarea(
            value = state.form.desc,
            maxLength = maxLength,
            placeholder = "输入内容,不超${maxLength}字",
            height = height,
            onInputValue = {
                state.form.desc = it
            }
        )
    }
}
