/*
 * Holds the live player's state: an observer object, plus an errorMsg backed by Compose state so
 * readers recompose when it changes. A private started flag is cleared by onEnd and reported by
 * onIsPlay.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.dataset.DataComState

class PackShopLivePlayerState {
    val obs = ShopLivePlayerObs()

    var errorMsg: String by mutableStateOf("")

    private var isStart: Boolean = false
    private var playUrl: String = ""

    private var mLivePlayer: Int? = null

    fun onInit() {

    }

    fun onLeave() {

    }

    /**
     * Returns a failed DataComState for any playUrl and leaves isStart and the playUrl field as
     * they were.
     */
    fun onStart(playUrl: String): DataComState {
        return DataComState(
            state = false,
            msg = "无播放画面",
        )
    }

    fun onEndLive(): DataComState {
        return DataComState(
            state = true,
            msg = "成功",
        )
    }

    fun onEnd(): DataComState {
        isStart = false
        return DataComState(
            state = true,
            msg = "成功",
        )
    }

    fun onIsPlay(): Boolean {
        return isStart
    }

}
