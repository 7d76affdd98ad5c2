/*
 * Three composables draw a bottom sheet: a full-width panel pinned to the bottom, sized to
 * heightFraction of the available height, with a header row (header slot plus close icon) above a
 * content area that takes the remaining height. CoreSheetBottom hosts the sheet in a Dialog
 * window, while the two View variants draw it inline over a 40% dimmed scrim and route system back
 * to onClose. Tapping outside the sheet, tapping the close icon or pressing back all call onClose.
 * No variant changes show itself, so the caller must set show to false in onClose for the sheet to
 * disappear. CoreSheetView also scrolls its content and places a footer below it.
 */
package cn.valretia.mallshr.corecomp.sheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Dialog-hosted variant: back presses and outside dismissal reach onClose through
 * onDismissRequest, so it needs no BackHandler of its own.
 */
@Composable
fun CoreSheetBottom(
    show: Boolean,
    heightFraction: Float = 0.6f,
    onClose: () -> Unit,
    headerContent: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    if (show) {
        // Turning off usePlatformDefaultWidth lets the dialog window span the screen width, so the
        // sheet below can be truly full width.
        Dialog(
            onDismissRequest = onClose,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            ),
        ) {
            // This Box is the outside-tap area: any tap above the sheet calls onClose. It draws no
            // background of its own.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .styleClick(onClick = onClose),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The height fraction is taken from the enclosing Box. For example, the default
                // 0.6 inside an 800dp-tall box gives a 480dp sheet; the fraction is expected to be
                // between 0 and 1.
                Column(
                    modifier = Modifier
                        .fillMaxHeight(heightFraction)
                        .fillMaxWidth()
                        .background(color = ThemeBase.color.fillBackgroundSheet)
                        // Swallow taps so they don't reach the outer close handler
                        .styleClick(onClick = {}),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the header slot all the row width left after the 14dp
                        // close icon, which keeps the icon at the row's end.
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            headerContent()
                        }

                        CompIconClick(icon = ThemeBase.icon.close, size = 14.dp, onClick = onClose)
                    }

                    // The content slot gets the column height left below the header row. It isn't
                    // scrollable here, so taller content must scroll itself.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * Inline variant: it fills only its parent's bounds, not a separate window, so the parent decides
 * what the scrim covers.
 */
@Composable
fun CoreSheetBottomView(
    show: Boolean,
    heightFraction: Float = 0.6f,
    onClose: () -> Unit,
    headerContent: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    if (show) {
        // The scrim is fillDarker at 40% alpha, dimming whatever lies behind it. A tap anywhere on
        // it closes the sheet.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ThemeBase.color.fillDarker.copy(alpha = 0.4f))
                .styleClick(onClick = onClose),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight(heightFraction)
                    .fillMaxWidth()
                    .background(color = ThemeBase.color.fillBackgroundSheet)
                    // Swallow taps so they don't reach the scrim
                    .styleClick(onClick = {}),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        headerContent()
                    }

                    CompIconClick(icon = ThemeBase.icon.close, size = 14.dp, onClick = onClose)
                }

                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
            }
        }

        // The handler is only composed while show is true, so back presses call onClose only while
        // the sheet is visible.
        BackHandler(enabled = true, onBack = onClose)
    }
}

/**
 * Inline variant like CoreSheetBottomView, but with a scrollable content area and a footer slot.
 */
@Composable
fun CoreSheetView(
    show: Boolean,
    heightFraction: Float = 0.6f,
    onClose: () -> Unit,
    headerContent: @Composable () -> Unit = {},
    footerContent: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    if (show) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ThemeBase.color.fillDarker.copy(alpha = 0.4f))
                .styleClick(onClick = onClose),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight(heightFraction)
                    .fillMaxWidth()
                    .background(color = ThemeBase.color.fillBackgroundSheet)
                    // Swallow taps so they don't reach the scrim
                    .styleClick(onClick = {}),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top alignment, unlike the other variants, keeps the close icon level with the
                // first line of a multi-line header.
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        headerContent()
                    }

                    CompIconClick(icon = ThemeBase.icon.close, size = 14.dp, onClick = onClose)
                }

                // The weight bounds this box to the height between the header and the footer, so
                // verticalScroll has a finite viewport. The remembered scroll position is dropped
                // whenever show turns false.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }

                // The Column measures weighted children last, so the footer keeps its natural
                // height and stays at the bottom of the sheet under the scroll area.
                footerContent()
            }
        }

        BackHandler(enabled = true, onBack = onClose)
    }
}
