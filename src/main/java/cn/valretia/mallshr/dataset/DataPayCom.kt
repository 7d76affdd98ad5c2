/*
 * Groups eight string fields, each empty by default, so a partly filled instance can be built with
 * named arguments.
 */
package cn.valretia.mallshr.dataset

data class DataPayCom (
    val appId:String = "",
    val partnerId:String = "",
    val prepayId:String = "",
    val packageName:String = "",
    val nonceStr:String = "",
    val timeStamp:String = "",
    val sign:String = "",
    val orderString:String = ""
)
