/*
 * Holds the Compose state one dialog reads to draw either a timed toast or a confirm box.
 * onToastShow suspends its caller while the toast shows for 2.5 s, then hides it. onConfirmShow
 * leaves the box open until onClose clears show.
 */
package cn.valretia.mallshr.corecomp.toast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

class CoreToastStateNew {
    var type by mutableStateOf(CoreToastType.Toast)
    var title by mutableStateOf("")
    var desc by mutableStateOf("")
    var show by mutableStateOf(false)
    var btnName by mutableStateOf("确认")
    var value by mutableStateOf("")

    fun onClose() {
        show = false
    }

    suspend fun onToastShow(title: String = "提示", desc: String = "") {
        type = CoreToastType.Toast
        this.title = title
        this.desc = desc

        show = true
        delay(2500)
        show = false
    }

    fun onConfirmShow(
        title: String = "提示",
        desc: String = "",
        btnName: String = "确认",
        value: String = ""
    ) {
        // btnName and value are set only here, so a toast keeps the values from the last confirm.
        type = CoreToastType.Confirm
        this.title = title
        this.desc = desc
        this.btnName = btnName
        this.value = value

        show = true
    }
}
