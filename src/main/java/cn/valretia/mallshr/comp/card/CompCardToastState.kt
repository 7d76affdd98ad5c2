/*
 * Holds the toast's observable state. onShowInfo sets the text and then raises show, while end
 * only clears show and leaves the last text in place.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CompCardToastState {
    var show by mutableStateOf(false)

    var desc by mutableStateOf("")

    fun onShowInfo(desc: String) {
        this.desc = desc
        show = true
    }

    fun end() {
        show = false
    }

}
