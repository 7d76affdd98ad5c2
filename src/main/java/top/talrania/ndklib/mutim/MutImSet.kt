/*
 * Singleton that loads the native library mutim on first access, then runs native setup with a
 * context and level and logs the outcome.
 */
package top.talrania.ndklib.mutim

import android.content.Context
import android.util.Log

object MutImSet {
    private var initState = false

    init {
        System.loadLibrary("mutim")
    }

    /*
    * 初始化基本信息
    * context = 上下文
    * */
    fun onInit(context: Context, level: Int) {
        // initState keeps the Boolean from initHosted, and a repeated call overwrites it.
        initState = initHosted(context,level)
        Log.i("MutImSet", "初始话信息==" + initState)
    }

    fun onClient() {
        Log.i("MutImSet", "测试话信息==" + omClient())
    }

    private external fun initHosted(context: Context, level:Int): Boolean
    private external fun omClient(): Long
}
