/*
 * Holds observable state for a live room's barrage and connects a MutImUser client to it.
 * onBuilder registers an anonymous MutImUserObserver through im.onClient. The Compose state fields
 * (the message list, lineNub and loveNub) are what a screen reads and recomposes from. imState can
 * be read from outside but is only assigned from within this class.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.dataset.DataLive
import top.talrania.ndklib.mutim.MutImUser
import top.talrania.ndklib.mutim.MutImUserObserver

class BarrageClass {
    /**
     * Starts false, and the private setter means only members of this class can change it.
     */
    var imState = false
        private set
    val im = MutImUser()
    /**
     * A snapshot state list, so adds and removes recompose any Compose reader; being a var, the
     * whole list can also be replaced.
     */
    var list = mutableStateListOf<DataLive.MessItem>()
    /**
     * Delegated through mutableIntStateOf, so a read inside a composable subscribes to changes
     * without boxing the Int.
     */
    var lineNub by mutableIntStateOf(0)
    var loveNub by mutableIntStateOf(0)

    fun onBuilder(){
        // Passes the two literal arguments unchanged along with an observer object created right
        // here, so each onBuilder call hands im a new observer instance.
        im.onClient(
            "121",4999,object :MutImUserObserver{
                override fun onLiveStart() {
                    TODO("Not yet implemented")
                }

                override fun onLiveEnd() {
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

                override fun onError(errorCode: Long, errorMsg: String) {
                    TODO("Not yet implemented")
                }

                override fun onClientClosed(errorCode: Int, errorMsg: String?) {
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

                override fun onMessGoods(
                    goodsId: Long,
                    goodsName: String,
                    goodsThumb: String,
                    goodsPrice: Long
                ) {
                    TODO("Not yet implemented")
                }

                override fun onLmOpen() {
                    TODO("Not yet implemented")
                }

                override fun onLmClosed(errorCode: Int, errorMsg: String) {
                    TODO("Not yet implemented")
                }

                override fun onLmAnchorAgree(pushUrl: String, playUrl: String) {
                    TODO("Not yet implemented")
                }

                override fun onAnchorLmCancel() {
                }

                override fun onAnchorLmEnd() {
                    TODO("Not yet implemented")
                }

                override fun onAnchorLmClosed() {
                    TODO("Not yet implemented")
                }

            }
        )
    }
}
