/*
 * Wraps a native anchor-side IM client behind Kotlin methods that return a MutImResCode instead of
 * throwing. onClient creates the native client and keeps its handle in prt along with the
 * observer. Every later call first rejects a zero handle with "未链接", then passes prt and its
 * arguments to a JNI function. A MutImException from native code is logged and turned into a
 * failed result, and most methods also pass its code to onError so that codes -2 and -3 reach the
 * observer as onClientClosed. onDropClient frees the handle and resets prt to 0.
 */
package top.talrania.ndklib.mutim

import android.util.Log

class MutImAnchor {

    /**
     * Native client handle returned by omClient, where 0 means no client. Each method that passes
     * it to native code checks first that it is nonzero.
     */
    private var prt: Long = 0;
    /**
     * Assigned only after omClient returns, so it is set whenever prt became nonzero through
     * onClient. onError relies on this, because it is only reached after the prt check.
     */
    private lateinit var observer: MutImAnchorObserver;

    //create client
    fun onClient(host: String, port: Int, callback: MutImAnchorObserver): MutImResCode {
        try {
            // If omClient throws, prt keeps its previous value and observer is not assigned. A
            // handle of 0 returned without an exception still yields success here, but later calls
            // then answer "未链接".
            prt = omClient(host, port, callback)
            observer = callback;
            Log.i("onClient=>成功", "===>${prt}")
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.i("onClient=>Error", "===>${e}")
            return MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Passes the login details for the room to native code. On success the result carries the
     * message "登录成功", while the other methods return a null message on success.
     */
    fun onLogin(token: String, userName: String, userThumb: String, roomId: Long, loveNub: Long, lineNub: Long): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLogin(prt, token, userName, userThumb, roomId, loveNub, lineNub)
            return MutImResCode(true, "登录成功")
        } catch (e: MutImException) {
            Log.e("onLogin=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    //连麦开启
    fun onLmOpen(): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            // A failure here is only logged and returned, without going through onError, so codes
            // -2 and -3 from this call do not reach onClientClosed.
            omLmOpen(prt)
            return MutImResCode(true, "连麦打开了")
        } catch (e: MutImException) {
            Log.e("onLmOpen=>Error", "===>${e.errorCode},${e.errorMessage}")
            return MutImResCode(false, e.errorMessage)
        }
    }

    //连麦关闭
    fun onLmClosed(): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLmClosed(prt)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLmClosed=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        } catch (e1: Exception) {
            println("======###${e1}")
            return MutImResCode(false, e1.message)
        }
    }

    fun onLmAgree(userId: Long, pushUrl: String, playUrl: String): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLmAgree(prt, userId, pushUrl, playUrl)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLmAgree=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onLmCancel(userId: Long): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLmCancel(prt, userId)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLmCancel=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onLmEnd(userId: Long): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLmEnd(prt, userId)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLmEnd=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onLmList(): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLmList(prt)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLmList=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    //直播开始
    fun onLiveStart(): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLiveStart(prt)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLiveStart=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    //直播关闭
    fun onLiveEnd(): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omLiveEnd(prt)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLiveEnd=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onSendGoods(goodsId: Long, goodsName: String, goodsThumb:String , goodsPrice: Long): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omSendGoods(prt, goodsId, goodsName,goodsThumb, goodsPrice)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onSendGoods=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onSendMess(desc: String): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omSendMess(prt, desc)
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onSendMess=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Does nothing when there is no client. Otherwise it frees the native client and clears prt,
     * so a second call does nothing; exceptions from omDropClient are not caught here.
     */
    fun onDropClient() {
        //have prt ?
        if (prt == 0L) {
            return
        }
        omDropClient(prt)
        // Resetting to 0 makes every later call fail with "未链接" instead of passing a freed handle
        // to native code.
        prt = 0;
    }

    fun onThread() {

    }

    // error codes -2 and -3 notify the observer that the client was closed
    private fun onError(errorCode: Int, errorMsg: String) {
        // Example: an exception with errorCode -2 from omLmAgree triggers
        // observer.onClientClosed(-2, msg), and onLmAgree still returns a failure. Any other code,
        // such as -1, is only logged and returned by the caller.
        when (errorCode) {
            -2 -> {
                observer.onClientClosed(errorCode, errorMsg);
            }

            -3 -> {
                observer.onClientClosed(errorCode, errorMsg);
            }


        }
    }


    //create client
    private external fun omClient(host: String, port: Int, callback: MutImAnchorObserver): Long

    /**
     * JNI entry points that take the handle as their first argument. The wrappers above never read
     * their Long results and go only by whether an exception is thrown.
     */
    private external fun omLogin(pr: Long, token: String, name: String, thumb: String, rid: Long, vn: Long, en: Long): Long

    private external fun omLmOpen(pr: Long): Long

    private external fun omLmClosed(pr: Long): Long

    private external fun omLmAgree(pr: Long, uid: Long, hl: String, yl: String): Long

    private external fun omLmCancel(pr: Long, uid: Long): Long

    private external fun omLmEnd(pr: Long, uid: Long): Long

    private external fun omLmList(pr: Long): List<MutImUserInfo>

    private external fun omLiveStart(pr: Long): Long

    private external fun omLiveEnd(pr: Long): Long

    private external fun omSendGoods(pr: Long, id: Long, name: String, thumb: String, price: Long): Long

    private external fun omSendMess(pr: Long, desc: String): Long


    private external fun omDropClient(pr: Long)


}
