/*
 * Builds an edit screen from a scrollable area of upload items and a text area, with a save button
 * pinned beneath it. Edits go straight into `state.form`, and the media picker is opened through
 * `chooseState`. Tapping save launches `state.onCheck()` on the screen's coroutine scope. The
 * lambda given to `CoreToastNew` sets `subLoading` and passes `state.attach` to the caller's
 * `function`.
 */
package cn.valretia.mallshr.corecomp.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpListView
import cn.valretia.mallshr.theme.ThemeBase

import kotlinx.coroutines.launch

@Composable
fun CoreEditBaseNew(
    state: CoreEditBaseNewState,
    chooseState: CoreMediaChooseNewState,
    function: (String) -> Unit = {}
) {
    // This scope is tied to the composition and is cancelled when the screen leaves it; both media
    // moves and save checks run on it.
    val pageScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `weight(1f)` gives this column all height not used by the nav bar, so the save button
        // stays at the bottom while the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(ThemeBase.color.fillExtra)
                .padding(8.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Example of the count passed to the picker: with `chooseCount` 9 and 4 items already
            // listed, the picker is offered 5.
            CoreUpListView(
                state.form.media,
                onMediaShow = {
                    // only allow choosing as many items as are still free
                    chooseState.onShow(
                        state.chooseType,
                        state.chooseCount - state.form.media.size
                    )
                },
                onMove = {
                    pageScope.launch {
                        // The reorder runs in a coroutine launched on the page scope rather than
                        // directly inside the callback.
                        state.form.onMediaMove(it)
                    }
                }, onDel = {
                    state.form.onMediaDel(it)
                }
            )
            // Every keystroke is written back to `form.desc`; the hint text states the same
            // 600-character limit as the third argument.
            CompInputTextarea(
                Modifier,
                state.form.desc,
                600,
                "输入内容,不超600字",
                height = 140.dp,
                onInputValue = {
                    state.form.desc = it
                }
            )

        }
        CompBoxNav {
            // `subLoading` drives this button's loading text, and the click only starts `onCheck`
            // without awaiting it here.
            CompButton(
                true,
                height = 40.dp,
                loading = state.subLoading,
                text = "保存",
                loadingText = "保存中...",
                onClick = {
                    pageScope.launch { state.onCheck() }
                }
            )

        }
    }
    // `subLoading` is set before `function` runs, and nothing in this file resets it.
    CoreToastNew(state.toastStateNew) {
        state.subLoading = true
        function(state.attach)
    }
}
