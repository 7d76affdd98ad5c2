/*
 * Wraps a native customer-side IM client. onClient connects with a token and keeps the native
 * handle in prt along with the observer, and later calls are refused with "未链接" while prt is 0.
 * The send methods return a MutImResMessCode holding the new message's id and time, taken from the
 * native result. A null result or a MutImException becomes a failure with zeros. Codes -2 and -3
 * from send failures go to observer.onClosed, and onDropClient frees the handle and resets prt.
 */
package top.talrania.ndklib.mutim

import android.util.Log

class MutImCustomer {

    private var prt: Long = 0;
    /**
     * Assigned only after omClient returns, so onError, which is reached only when prt is nonzero,
     * finds it set.
     */
    private lateinit var observer: MutImCustomerObserver;

    fun onClient(host: String, port: Int, token: String, callback: MutImCustomerObserver): MutImResCode {
        try {
            prt = omClient(host, port, token, callback)
            observer = callback;
            Log.i("onClient=>Error", "===>${prt}")
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.i("onClient=>Error", "===>${e}")
            return MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Passes maxId to native code. Failures are logged and returned without going through onError,
     * so closure codes from this call are not reported to the observer.
     */
    fun onMessInit(maxId: Long): MutImResCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResCode(false, "未链接")
        }
        try {
            omMessInit(prt, maxId)
            Log.i("onMessInit=>ok", "===>${Unit}")
            return MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.i("onMessInit=>Error", "===>${e}")
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onSendGoods(toUid: Long, goodsId: Long, goodsName: String, goodsThumb: String, goodsPrice: Long): MutImResMessCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResMessCode(false,   0, 0, "未链接")
        }
        try {
            // Example: a null result gives MutImResMessCode(false, 0, 0, "返回值错误"), while a
            // non-null one copies its messId and timeAdd into a success result.
            val res = omSendGoods(prt, toUid, goodsId, goodsName, goodsThumb, goodsPrice)
            if (res  != null){
                return MutImResMessCode(true, res.messId, res.timeAdd, null)
            }
            return MutImResMessCode(false, 0, 0, "返回值错误")
        } catch (e: MutImException) {
            Log.e("omSendGoods=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResMessCode(false, 0, 0, e.errorMessage)
        }
    }

    fun onSendText(toUid: Long, desc: String): MutImResMessCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResMessCode(false, 0, 0, "未链接")
        }
        try {
            val res = omSendText(prt, toUid, desc)
            if (res  != null){
                return MutImResMessCode(true, res.messId, res.timeAdd, null)
            }
            return MutImResMessCode(false, 0, 0, "返回值错误")
        } catch (e: MutImException) {
            Log.e("omSendText=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResMessCode(false, 0, 0, e.errorMessage)
        }
    }

    fun onSendImage(toUid: Long, url: String): MutImResMessCode {
        //have prt ?
        if (prt == 0L) {
            return MutImResMessCode(false, 0, 0, "未链接")
        }
        try {
            val res =  omSendImage(prt, toUid, url)
            if (res  != null){
                return MutImResMessCode(true, res.messId, res.timeAdd, null)
            }
            return MutImResMessCode(false, 0, 0, "返回值错误")
        } catch (e: MutImException) {
            Log.e("omSendImage=>Error", "===>${e}")
            onError(e.errorCode, e.errorMessage)
            return MutImResMessCode(false, 0, 0, e.errorMessage)
        }
    }

    /**
     * Frees the native client once and clears prt. Calling it again, or before onClient, does
     * nothing.
     */
    fun onDropClient() {
        //have prt ?
        if (prt == 0L) {
            return
        }
        omDropClient(prt)
        prt = 0;
    }

    // error codes -2 and -3 notify the observer that the client was closed
    private fun onError(errorCode: Int, errorMsg: String) {
        // Only the send methods route failures here. Codes -2 and -3 become observer.onClosed, and
        // any other code is only logged and returned by the caller.
        when (errorCode) {
            -2 -> {
                observer.onClosed(errorCode, errorMsg);
            }

            -3 -> {
                observer.onClosed(errorCode, errorMsg);
            }


        }
    }


    private external fun omClient(host: String, port: Int, token: String, callback: MutImCustomerObserver): Long

    private external fun omMessInit(prt: Long, mid: Long)

    /**
     * The native send calls return a nullable result whose messId and timeAdd fill the wrapper's
     * reply.
     */
    private external fun omSendGoods(
        prt: Long,
        tid: Long,
        gid: Long,
        name: String,
        thumb: String,
        price: Long
    ): MutImCustomerSendRes?

    private external fun omSendText(prt: Long, tid: Long, text: String): MutImCustomerSendRes?

    private external fun omSendImage(prt: Long, tid: Long, url: String): MutImCustomerSendRes?

    private external fun omDropClient(prt: Long)
}
