/*
 * Callback interface that an implementer provides to receive events: errors, warnings, client
 * closure, user likes and collections, text and goods messages, live start and end, and Lm
 * opening, closing and anchor responses.
 */
package top.talrania.ndklib.mutim

interface MutImUserObserver {
    fun onError(errorCode: Long, errorMsg: String)
    fun onWarn(warnCode: Int, warnMsg: String)
    /**
     * Unlike onError and onLmClosed, the message here is nullable, so implementations must handle
     * null.
     */
    fun onClientClosed(errorCode: Int, errorMsg: String?)
    fun onUserLove(loveNub: Long)
    fun onUserCollect(
        userId: Long,
        userName: String,
        userThumb: String
    )

    fun onUserCollectCancel(
        userId: Long,
        userName: String,
        userThumb: String
    )

    fun onMessText(
        userId: Long, userName: String,
        userThumb: String, desc: String
    )

    fun onMessGoods(
        goodsId: Long,
        goodsName: String,
        goodsThumb: String,
        goodsPrice: Long
    )

    fun onLiveStart()
    fun onLiveEnd()
    fun onLmOpen()
    fun onLmClosed(
        errorCode: Int,
        errorMsg: String
    )

    fun onLmAnchorAgree(
        pushUrl: String,
        playUrl: String
    )

    fun onAnchorLmCancel()
    fun onAnchorLmEnd()
    fun onAnchorLmClosed()
}
