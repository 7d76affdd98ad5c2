/*
 * Loads the native library my_cs once, when the class is initialized, and exposes two native
 * calls, logging the Long that omLong returns.
 */
package top.talrania.ndklib.mutim

import android.util.Log

class MutImCs {
    companion object {
        init {
            System.loadLibrary("my_cs")
        }

    }

    fun onLong() {
        val nxt = omLong()

        Log.i("omLong","======>${nxt}")
    }

    fun onFuture() {
        omFuture()
    }

    private external fun omLong(): Long

    private external fun omFuture(): Long

}
