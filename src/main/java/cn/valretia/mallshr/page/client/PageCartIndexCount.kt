/*
 * Keeps cart totals as Compose state that screens read: a check flag, fee, nub and weight.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 计算
 */
class PageCartIndexCount {
    var checkState by mutableStateOf(false)
    var fee by mutableLongStateOf(0L)
    var nub by mutableIntStateOf(0)
    var weight by mutableIntStateOf(0)

    /**
     * Resets all four fields to their initial false and zero values at once.
     */
    fun onClear() {
        checkState = false
        fee = 0L
        nub = 0
        weight = 0
    }
}
