/*
 * Events a MutImAnchor client reports: closure, errors, warnings, text and goods messages,
 * follows, likes, link-mic requests and live start or end. The Kotlin wrapper calls only
 * onClientClosed, for codes -2 and -3, and also passes the object to omClient.
 */
package top.talrania.ndklib.mutim

interface MutImAnchorObserver {
    fun onClientClosed(errorCode: Int, errorMsg: String)//连接被关闭后的事件
    fun onError(errorCode: Long, errorMsg: String)
    fun onWarn(warnCode: Int, warnMsg: String)
    fun onMessText(userId: Long, userName: String, userThumb: String, desc: String)
    fun onMessGoods(goodsId: Long, goodsName: String, goodsThumb: String, goodsPrice: Long)
    fun onUserCollect(userId: Long, userName: String, userThumb: String)
    fun onUserCollectCancel(userId: Long, userName: String, userThumb: String)
    fun onUserLove(loveNub: Long)
    fun onUserLmApply(userId: Long, userName: String, userThumb: String)
    fun onUserLmCancel(userId: Long)
    fun onUserLmEnd(userId: Long)
    fun onUserLmStart(userId: Long)
    fun onLmOpen()
    fun onLmClosed(errorCode: Int, errorMsg: String)
    fun onAnchorLmClosed()
    fun onLiveStart()
    fun onLiveEnd()

}
