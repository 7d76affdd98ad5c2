/*
 * Holds one live stream's state for a client page, mostly as Compose snapshot state that triggers
 * recomposition on change. onSetValue loads every field from a DataLive.Base. onLmOpen and
 * onLmClosed then flip lmOpen only if that data had lmState true, so onSetValue must run first.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataLive

class ClientLiveBase {
    var userid = 0L
    var sysKey by mutableIntStateOf(0)// 系统分类
    var liveId by mutableLongStateOf(0L)
    var liveThumb by mutableStateOf("") // 直播封面
    var sysThumb by mutableStateOf("") // 系统图标
    var sysName by mutableStateOf("") // 系统直播名
    var liveDesc by mutableStateOf("") // 系统简介
    var lmOpen by mutableStateOf(false)
    var loveState by mutableStateOf(false) // 喜欢直播
    private var horState by mutableStateOf(false)
    var liveStatus by mutableStateOf(DataLive.LiveStatus.Not) // 当前的直播状态

    /**
     * Plain field, unlike the state above, so changing it causes no recomposition.
     */
    var playUrl = ""
    private var pusherLevel = 1
    // lmOpen 只有在支持时才能被切换
    private var isSupportLm = false


    fun onSetValue(v: DataLive.Base) {
        sysKey = v.sysKey
        liveId = v.liveId
        userid = v.userId
        liveThumb = v.liveThumb
        sysThumb = v.sysThumb
        sysName = v.sysName
        liveDesc = v.liveDesc
        // Both fields read lmState, so lmOpen starts out equal to whether it is supported.
        isSupportLm = v.lmState
        lmOpen = v.lmState
        horState = v.horState
        loveState = v.loveState
        // The initial Not is always replaced here by Ing or No.
        liveStatus = if (v.liveState) DataLive.LiveStatus.Ing else DataLive.LiveStatus.No
        playUrl = v.playUrl
        pusherLevel = v.pusherLevel
    }

    fun onLmOpen() {
        if (isSupportLm) {
            lmOpen = true
        }
    }

    fun onLmClosed() {
        if (isSupportLm) {
            lmOpen = false
        }
    }

}
