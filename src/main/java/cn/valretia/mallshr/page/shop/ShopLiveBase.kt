/*
 * Holds a shop's live base data, copied in by onSetValue from a DatumLive.Base record. The id,
 * names, thumbnails and description are Compose state, so the UI recomposes when they change.
 * pushUrl and pusherLevel are plain fields, and lmState is private.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DatumLive

class ShopLiveBase {
    var liveId by mutableIntStateOf(0)
    var sysName by mutableStateOf("")
    var sysThumb by mutableStateOf("")
    var liveThumb by mutableStateOf("")

    private var lmState by mutableStateOf(false)
    var liveDesc by mutableStateOf("")

    var pushUrl = ""

    private var pusherLevel = 1

    fun onSetValue(v: DatumLive.Base) {
        liveId = v.liveId
        liveThumb = v.liveThumb
        sysThumb = v.sysThumb
        sysName = v.sysName
        liveDesc = v.liveDesc
        lmState = v.lmState
        pushUrl = v.pushBaseUrl
        pusherLevel = v.pusherLevel
    }
}
