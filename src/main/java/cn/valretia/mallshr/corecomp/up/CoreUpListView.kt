/*
 * Renders upload items as a grid of square tiles, each with a status overlay and a delete button,
 * followed by an add tile that opens the media picker. The add tile's measured size is used as the
 * cell size, and the grid's measured size bounds dragging, so both must be measured before drag
 * positions make sense. A drag shows a floating copy of the tile, moves it in pixels inside the
 * grid, then snaps it to the nearest cell and reports the move through onMove. Deletes and moves
 * are only reported; the caller changes the list.
 */
package cn.valretia.mallshr.corecomp.up

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.card.CompPageLoadRound
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.layout.CompLayoutBox
import cn.valretia.mallshr.comp.layout.CompLayoutGrid
import cn.valretia.mallshr.comp.media.CompMediaSmallAll
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import kotlin.math.roundToInt

/**
 * Tile indexes follow list order, and onDel and onMove receive those indexes; columnWidth goes to
 * the grid as its column width, with 2.dp spacing.
 */
@Composable
fun CoreUpListView(list: List<CoreUpItem>, onMediaShow: () -> Unit, onMove: (CoreUpMove) -> Unit, onDel: (Int) -> Unit, columnWidth: Dp = 70.dp) {
    // Grid size in pixels, written by the grid's onSizeChanged; it is the upper bound when
    // clamping the dragged copy.
    val dragDataMaxWidth = remember { mutableIntStateOf(0) }
    val dragDataMaxHeight = remember { mutableIntStateOf(0) }
    // Cell size in pixels, taken from the add tile, which is a square of the same column width as
    // the item tiles.
    val dragDataSmallHeight = remember { mutableIntStateOf(0) }
    val dragDataSmallWidth = remember { mutableIntStateOf(0) }
    // While true, the floating copy is drawn at dragDataX/dragDataY, its top-left pixel relative
    // to the grid.
    val dragDataShow = remember { mutableStateOf(false) }
    val dragDataX = remember { mutableIntStateOf(0) }
    // Index of the dragged tile, kept for the onMove call at release.
    val dragDataIndex = remember { mutableIntStateOf(0) }
    val dragDataY = remember { mutableIntStateOf(0) }
    // Image source for the floating copy: mediaUri when present, else imgUrl.
    val dragDataUrl = remember { mutableStateOf<Any>("") }

    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        CompLayoutGrid(Modifier.onSizeChanged {
            dragDataMaxWidth.intValue = it.width
            dragDataMaxHeight.intValue = it.height
        }, columnWidth, 2.dp) {
            // Keying pointerInput on list and index restarts the gesture detector when either
            // changes, so the callbacks read the current list; each drag change is consumed and
            // clamped to the grid.
            list.forEachIndexed { index, it ->
                Box(Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .pointerInput(list, index) {
                        // The column count is grid width over cell width, rounded: for example 300
                        // px / 74 px = 4.05, giving 4 columns. Index 6 is then column 2, row 1,
                        // and the copy starts at x = 2 × 74 = 148 px.
                        detectDragGestures(onDragStart = {
                            val columns = (dragDataMaxWidth.intValue * 1.0f / dragDataSmallWidth.intValue).roundToInt()
                            val x = index % columns
                            val y = index / columns
                            val item = list[index]
                            dragDataX.intValue = x * dragDataSmallWidth.intValue
                            dragDataY.intValue = y * dragDataSmallHeight.intValue
                            dragDataUrl.value = item.mediaUri ?: item.imgUrl
                            dragDataIndex.intValue = index
                            dragDataShow.value = true
                        }, onDragEnd = {
                            // Target cell from the dropped position; -1 when it lies past the last item
                            val columns = (dragDataMaxWidth.intValue * 1.0f / dragDataSmallWidth.intValue).roundToInt()
                            val x = (dragDataX.intValue * 1.0f / dragDataSmallWidth.intValue).roundToInt()
                            val y = (dragDataY.intValue * 1.0f / dragDataSmallHeight.intValue).roundToInt()
                            val targetIndex = x + y * columns
                            val max = list.size - 1
                            dragDataShow.value = false
                            if (targetIndex > max) {
                                onMove(CoreUpMove(dragDataIndex.intValue, -1))
                            } else {
                                // Rounding the dropped position picks the nearest cell: x 160 / 74
                                // ≈ 2.16 gives 2, and y 80 / 74 ≈ 1.08 gives 1, so the target is 2
                                // + 1 × 4 = 6. The move is reported even when the target equals
                                // the source.
                                onMove(CoreUpMove(dragDataIndex.intValue, targetIndex))
                            }
                        }, onDrag = { change, offset ->
                            change.consume()
                            dragDataX.intValue = (dragDataX.intValue + offset.x.toInt()).coerceIn(0, dragDataMaxWidth.intValue - dragDataSmallWidth.intValue)
                            dragDataY.intValue = (dragDataY.intValue + offset.y.toInt()).coerceIn(0, dragDataMaxHeight.intValue - dragDataSmallHeight.intValue)
                        })
                    }, contentAlignment = Alignment.TopEnd) {
                    // The tile shows mediaUri when present, otherwise imgUrlFull, with the item's
                    // own media type.
                    CompMediaSmallAll(Modifier
                        .fillMaxSize()
                        .background(ThemeBase.color.fillBase), it.mediaUri ?: it.imgUrlFull, it.type)

                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Uploading or not-yet-started tiles show a spinner, Error shows a warning
                        // icon, and other states show neither.
                        if (it.upstate == CoreUpState.Loading || it.upstate == CoreUpState.Not) {
                            CompPageLoadRound()
                        }
                        if (it.upstate == CoreUpState.Error) {
                            CompIconBase(0.dp, ThemeBase.icon.warn, "", ThemeBase.color.fontPrice)
                        }
                    }

                    // Delete reports only the index; the tile stays until the caller changes the
                    // list.
                    CompIconClick(ThemeBase.icon.close, ThemeBase.color.fontExtra, 0.dp, 12.dp) {
                        onDel(index)
                    }
                }
            }
            // The add tile is always last, so it exists even for an empty list and supplies the
            // cell size.
            Box(Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(ThemeBase.color.fillBase).styleClick(onMediaShow).onSizeChanged {
                dragDataSmallHeight.intValue = it.height
                dragDataSmallWidth.intValue = it.width
            }, contentAlignment = Alignment.Center) {
                CompIconBase(24.dp, ThemeBase.icon.add)
            }
        }
        // The copy is drawn after the grid in the TopStart box, so it sits above the tiles, offset
        // from the grid's top-left corner.
        if (dragDataShow.value) {
            CompLayoutBox(Modifier.offset {
                IntOffset(dragDataX.intValue, dragDataY.intValue)
            }, dragDataSmallWidth.intValue, dragDataSmallHeight.intValue) {
                // The copy is always rendered with the Image type, whatever the dragged item's
                // type.
                CompMediaSmallAll(Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f), dragDataUrl.value, DataMedia.Type.Image)
            }
        }
    }
}
