/*
 * Reports a finished drag to onDragEnd as a fraction of the width, then waits two seconds before
 * clearing the drag flags.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun coreMediaPlayerNavNewDragEnd(
    onDragEnd: (Float) -> Unit,
    maxWidthPx: Int,
    offsetX: MutableFloatState,
    isDrag: MutableState<Boolean>,
    dragState: MutableState<Boolean>
) {
    // The value is the offset divided by the width: an offset of 150 on a 600-pixel width reports
    // 0.25, and a width of zero gives an infinite or NaN value.
    onDragEnd.invoke(offsetX.floatValue / maxWidthPx)
    isDrag.value = false
    //延迟两秒后重置拖动状态
     delay(2000)
    // This runs only after the two-second suspension, so a new start in that window still finds
    // dragState true.
    dragState.value = false
    isDrag.value = true
}
