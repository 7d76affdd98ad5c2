/*
 * Holds group grid sizing as Compose snapshot state, so readers recompose on any change; defaults
 * give one column, gutter 1 and a 90 by 60 cell.
 */
package cn.valretia.mallshr.page.client.group

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

class GroupBoxSize {
    var maxDp by mutableFloatStateOf(90f)
    var gridColumns by mutableIntStateOf(1)
    var gridGutter by mutableIntStateOf(1)
    var gridWidth by mutableIntStateOf(90)
    var gridHeight by mutableIntStateOf(60)
}
