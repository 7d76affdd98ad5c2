/*
 * Begins a drag only when none is active, zeroing offsetX so the new drag is measured from zero.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal suspend fun coreMediaPlayerNavNewDragStart(
    dragState: MutableState<Boolean>,
    offsetX: MutableFloatState,
    offset: Offset
) {
    // A start while dragState is still true, for example during the two-second wait after an end,
    // keeps the existing offset.
    if (!dragState.value) {
        offsetX.floatValue = 0f

        dragState.value = true
    }
}
