/*
 * Stateless Compose form controls: an icon-only check, a labelled checkbox, a bounded number
 * stepper, a row of pill-style radio options, a modifier for form groups and a labelled form row.
 * None of them keeps its own selection or value; the caller passes the current state in and must
 * update it from the callbacks so the next recomposition shows the change. Colors, icons and font
 * sizes all come from ThemeBase, and taps go through styleClickable.
 */
package cn.valretia.mallshr.comp.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.composed
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Icon-only check that switches between the select and selectState icons. Tapping does not flip
 * selected here; the caller's onClick must change it.
 */
@Composable
fun CompFormCheck(
    selected: Boolean,
    size: Dp = 24.dp,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(4.dp)
            .styleClickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        CompIconBase(
            size = size,
            icon = if (selected) ThemeBase.icon.selectState else ThemeBase.icon.select,
            color = if (selected) ThemeBase.color.fillBtn else ThemeBase.color.fontPlaceholder
        )
    }
}

/**
 * Labelled variant that uses the check and checkState icons at a 16dp default, with the label in
 * small font to the right. The whole row is one tap target, and an empty label still adds an empty
 * text after the icon.
 */
@Composable
fun CompFormCheck(
    selected: Boolean,
    label: String = "",
    size: Dp = 16.dp,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.styleClickable {
            onClick()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompIconBase(
            size = size,
            icon = if (selected) ThemeBase.icon.checkState else ThemeBase.icon.check,
            color = if (selected) ThemeBase.color.fillBtn else ThemeBase.color.fontPlaceholder,
        )
        CompTextBase(
            text = label,
            fontSize = ThemeBase.fontSize.small
        )
    }
}

/**
 * Stepper that shows value between a minus and a plus button. It never changes value itself: a
 * step inside [min, max] goes to onNormal, and a step past a bound goes to onMax or onMin instead.
 */
@Composable
fun CompFormNumber(
    min: Int,
    max: Int,
    value: Int,
    onNormal: (value: Int) -> Unit,
    onMax: () -> Unit,
    onMin: () -> Unit,
    size: Dp = 24.dp,
    width: Dp = 40.dp,
) {
    // With max = 5 and value = 5, d becomes 6, which is above max, so onMax runs and onNormal is
    // not called; with value = 4, onNormal(5) runs.
    fun onAdd() {
        val d = value + 1
        if (d <= max) {
            onNormal(d)
        } else {
            onMax()
        }
    }

    // Only the new value is checked, not the current one. With min = 1 and value = 8 while max =
    // 5, d = 7 passes d >= min and onNormal(7) runs.
    fun onReduce() {
        val d = value - 1
        if (d >= min) {
            onNormal(d)
        } else {
            onMin()
        }
    }

    // Buttons are size by size squares and the middle display is width wide. All three share the
    // fillBase rounded background so they read as one control.
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(size = size)
                .styleClickable {
                    onReduce()
                }
                .background(
                    color = ThemeBase.color.fillBase,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(
                size = 12.dp,
                icon = ThemeBase.icon.reduce
            )
        }
        Box(
            modifier = Modifier
                .height(size)
                .width(width)
                .background(
                    color = ThemeBase.color.fillBase,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            CompTextBase(
                text = value.toString(),
                fontSize = ThemeBase.fontSize.small,
            )
        }
        Box(
            modifier = Modifier
                .size(size = size)
                .styleClickable {
                    onAdd()
                }
                .background(
                    color = ThemeBase.color.fillBase,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(
                size = 12.dp,
                icon = ThemeBase.icon.add
            )
        }
    }
}

/**
 * Single-choice row: each option whose value equals value gets the fillBtn background and
 * fillBtnOn text. If no option matches, none is highlighted, and options with duplicate values are
 * highlighted together. onClick receives the tapped option and leaves the choice to the caller.
 */
@Composable
fun CompFormRadioButton(
    list: MutableList<CompFormDataRadio>,
    value: String,
    onClick: (it: CompFormDataRadio) -> Unit,
) {
    return Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The list is only read here. Options are laid out in list order, 1dp apart.
        list.forEach {
            CompTextBase(
                text = it.label,
                modifier = Modifier
                    .background(
                        color = if (it.value == value) ThemeBase.color.fillBtn else ThemeBase.color.fillBase,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .styleClickable {
                        onClick(it)
                    }
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = if (it.value == value) ThemeBase.color.fillBtnOn else ThemeBase.color.fontSecondary,
            )
        }
    }
}

/**
 * The inspector name lets the layout inspector show this modifier as coreFormGroup. The chain
 * fills the width, insets by 8dp, then clips to 8dp rounded corners, so content drawn inside the
 * group is rounded.
 */
fun Modifier.coreFormGroup(): Modifier = this.composed(
    inspectorInfo = debugInspectorInfo {
        name = "coreFormGroup"
    }
) {
    Modifier
        .fillMaxWidth()
        .padding(8.dp)
        .clip(RoundedCornerShape(8.dp))
}

/**
 * One form line: a title column of fixed width titW, then a flexible area holding the trailing and
 * leading slots. When highlighted is true, that area gets a fillBase rounded background; otherwise
 * it is transparent.
 */
@Composable
fun CompFormItem(
    required: Boolean = false,
    titW: Dp = 70.dp,
    title: String = "",
    highlighted: Boolean = false,
    leading: @Composable () -> Unit = {},
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicText(
            text = buildAnnotatedString {
                // Required fields get a smaller star in the price color before the title. The star
                // shares the titW width, so a long title is clipped sooner.
                if (required) {
                    withStyle(
                        style = SpanStyle(
                            color = ThemeBase.color.fontPrice,
                            fontSize = ThemeBase.fontSize.little
                        )
                    ) {
                        append("*")
                    }
                }
                withStyle(
                    style = SpanStyle(
                        color = ThemeBase.color.fontPlaceholder
                    )
                ) {
                    append(title)
                }
            },
            modifier = Modifier.width(titW),
            maxLines = 1,
            overflow = TextOverflow.Clip
        )
        // weight(1f) gives this area all the width left after the title.
        Row(
            modifier = Modifier
                .weight(1f)
                .background(
                    color = if (highlighted) ThemeBase.color.fillBase else Color.Transparent,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Trailing fills the weighted box on the left and leading is placed after it at the
            // right end, so leading keeps its own width and trailing takes the rest.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                trailing()
            }
            leading()
        }
    }
}
