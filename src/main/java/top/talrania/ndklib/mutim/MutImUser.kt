/*
 * Wraps a native messaging client behind a handle stored in prt, where 0 means there is no client.
 * onClient creates the handle and keeps the observer; each later call checks the handle first,
 * then passes it to its native counterpart and turns the outcome into a MutImResCode. A
 * MutImException from a native call becomes a failed result, and codes -3 and -2 are also reported
 * to the observer through onClientClosed. onDropClient releases the handle and returns the object
 * to the unconnected state.
 */
package top.talrania.ndklib.mutim

import android.util.Log

class MutImUser {
    /**
     * Native handle from omClient; 0 is the unconnected state that every operation checks before
     * use, and onDropClient resets it to 0.
     */
    private var prt: Long = 0
    /**
     * Assigned only in onClient right after omClient returns, so it is set whenever an operation
     * gets past the prt check and onError can use it.
     */
    private lateinit var observer: MutImUserObserver
    /**
     * If omClient throws MutImException, prt and observer keep their previous values and only the
     * failure message is returned; errors here never go through onError.
     */
    fun onClient(host: String, port: Int, callback: MutImUserObserver): MutImResCode {
        return try {
            prt = omClient(host, port, callback)
            observer = callback
            Log.i("onClient=>Error", "===>" + prt)
            MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.i("onClient=>Error", "===>$e")
            MutImResCode(false, e.errorMessage)
        }
    }

    fun onLogin(token: String, userName: String, userThumb: String): MutImResCode {
        // Without a handle the native call is skipped and a failed result with the fixed
        // not-connected text is returned; the same guard opens every operation below.
        if (prt == 0L) return  MutImResCode(false,"未链接")
        return try {
            // The Long from omLogin is ignored; success only means no MutImException was thrown,
            // and the other operations follow the same rule.
            omLogin(prt, token, userName, userThumb)
            MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLogin=>Error", "===>$e")
            // onError runs synchronously, so any observer callback fires before this failed result
            // is returned.
            onError(e.errorCode, e.errorMessage)
            MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Passes roomId with the handle to omRoomAdd, using the same guard and error handling as
     * onLogin.
     */
    fun onRoomAdd(roomId: Long): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        return try {
            omRoomAdd(prt, roomId)
            MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.e("onLogin", "===>$e")
            onError(e.errorCode, e.errorMessage)
            MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Calls omLove on the current handle; the guard, result and error handling are the same as in
     * onLogin.
     */
    fun onLove(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        return try {
            omLove(prt)
            MutImResCode(true, null)
        } catch (e: MutImException) {
            Log.i("onLove", "===>$e")
            onError(e.errorCode, e.errorMessage)
            MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Calls omCollect on the current handle, and onCollectCancel below mirrors it with
     * omCollectCancel.
     */
    fun onCollect(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omCollect(prt)
            return MutImResCode(true,null
            )
        } catch (e: MutImException) {
            Log.i("onCollect", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onCollectCancel(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omCollectCancel(prt)
            return MutImResCode(true,  null
            )
        } catch (e: MutImException) {
            Log.i("onCollectCancel", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Calls omLmApply; onLmStart, onLmCancel and onLmEnd below each call their matching native
     * method the same way.
     */
    fun onLmApply(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omLmApply(prt)
            return MutImResCode(true, null
            )
        } catch (e: MutImException) {
            Log.i("onLmApply", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onLmStart(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omLmStart(prt)
            return MutImResCode(true,null
            )
        } catch (e: MutImException) {
            Log.i("onLmStart", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onLmCancel(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omLmCancel(prt)
            return MutImResCode(true,
                null
            )
        } catch (e: MutImException) {
            Log.i("onLmCancel", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    fun onLmEnd(): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omLmEnd(prt)
            return MutImResCode(true,
                null
            )
        } catch (e: MutImException) {
            Log.i("onLmEnd", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Sends desc through omSendMess; the native return value is dropped, so no message id reaches
     * the caller.
     */
    fun onSendMess(desc: String): MutImResCode {
        if (prt == 0L) return MutImResCode(false,"未链接")
        try {
            omSendMess(prt, desc)
            return MutImResCode(true,
                null
            )
        } catch (e: MutImException) {
            Log.i("onSendMess", "===>$e")
            onError(e.errorCode, e.errorMessage)
            return MutImResCode(false, e.errorMessage)
        }
    }

    /**
     * Clearing prt makes later calls report not connected and makes a second drop a no-op; an
     * exception from omDropClient is not caught and leaves prt unchanged.
     */
    fun onDropClient() {
        if (prt == 0L) return
        omDropClient(prt)
        prt = 0L
    }

    /**
     * Only codes -3 and -2 reach observer.onClientClosed; other codes appear only in the returned
     * result. Example: a MutImException with code -2 from omLove triggers onClientClosed(-2, msg),
     * and onLove still returns state false.
     */
    private fun onError(errorCode: Int, errorMsg: String) {
        when (errorCode) {
            -3 -> {
                observer.onClientClosed(errorCode, errorMsg)
            }
            -2 -> {
                observer.onClientClosed(errorCode, errorMsg)
            }
        }
    }

    /**
     * Every native entry point except omClient takes the handle prt that omClient returned.
     */
    private external fun omClient(host: String, port: Int, callback: MutImUserObserver): Long
    private external fun omRoomAdd(prt: Long, id: Long): Long
    private external fun omLogin(prt: Long, token: String, name: String, thumb: String): Long
    private external fun omLove(prt: Long): Long
    private external fun omCollect(prt: Long): Long
    private external fun omCollectCancel(prt: Long): Long
    private external fun omLmApply(prt: Long): Long
    private external fun omLmStart(prt: Long): Long
    private external fun omLmCancel(prt: Long): Long
    private external fun omLmEnd(prt: Long): Long
    private external fun omSendMess(prt: Long, desc: String): Long
    private external fun omDropClient(prt: Long)
}
