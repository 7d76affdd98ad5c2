/*
 * Callback contract for live-stream events, each message carrying a type, a numeric code and text,
 * split by phase or severity.
 */
package cn.valretia.mallshr.plugsdk.alilive

interface LiveListener{

    fun loadEndMsg(type:Int, code:Int, msg:String)
    fun loadMsg(type:Int, code:Int, msg:String)
    fun warnMsg(type:Int, code:Int, msg:String)
    fun successMsg(type:Int, code:Int, msg:String)
    fun errorMsg(type:Int, code:Int, msg:String)
    fun baseMsg(type:Int, code:Int, msg:String)
}
