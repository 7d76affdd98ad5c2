/*
 * Implements MutImUserObserver as a standalone class that takes a BarrageClass in its constructor
 * and keeps its own message list; onAnchorLmCancel and onAnchorLmEnd have empty bodies, so those
 * two callbacks return without any effect.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.runtime.mutableStateListOf
import cn.valretia.mallshr.dataset.DataLive
import top.talrania.ndklib.mutim.MutImUserObserver

/**
 * The BarrageClass is a public val, so callers can reach the same instance this observer was built
 * with.
 */
class BarrageObserver(val barrageClass: BarrageClass) : MutImUserObserver {
    /**
     * A separate snapshot list from barrageClass.list: adding here does not change that class's
     * list, and Compose readers of this one recompose on its changes.
     */
    var list = mutableStateListOf<DataLive.MessItem>()

    override fun onAnchorLmClosed() {
        TODO("Not yet implemented")
    }

    override fun onClientClosed(errorCode: Int, errorMsg: String?) {
        TODO("Not yet implemented")
    }

    override fun onError(errorCode: Long, errorMsg: String) {
        TODO("Not yet implemented")
    }

    override fun onLiveEnd() {
        TODO("Not yet implemented")
    }

    override fun onLiveStart() {
        TODO("Not yet implemented")
    }

    override fun onLmAnchorAgree(pushUrl: String, playUrl: String) {
        TODO("Not yet implemented")
    }

    override fun onLmClosed(errorCode: Int, errorMsg: String) {
        TODO("Not yet implemented")
    }

    override fun onLmOpen() {
        TODO("Not yet implemented")
    }

    override fun onMessGoods(
        goodsId: Long,
        goodsName: String,
        goodsThumb: String,
        goodsPrice: Long
    ) {
        TODO("Not yet implemented")
    }

    override fun onMessText(
        userId: Long,
        userName: String,
        userThumb: String,
        desc: String
    ) {
        TODO("Not yet implemented")
    }

    override fun onUserCollect(userId: Long, userName: String, userThumb: String) {
        TODO("Not yet implemented")
    }

    override fun onUserCollectCancel(userId: Long, userName: String, userThumb: String) {
        TODO("Not yet implemented")
    }

    override fun onUserLove(loveNub: Long) {
        TODO("Not yet implemented")
    }

    override fun onWarn(warnCode: Int, warnMsg: String) {
        TODO("Not yet implemented")
    }

    override fun onAnchorLmCancel() {
    }

    override fun onAnchorLmEnd() {
    }
}
