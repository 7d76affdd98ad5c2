/*
 * Holds the app's plain data holders: a configuration record, a payment-type enum with one-letter
 * codes, and a peer record, all with default values.
 */
package cn.valretia.mallshr.dataset

/**
 *********************************************************************
 *@Title DataCom.kt
 *@Description 各数据结构定义
 ********************************************************************
 */

class DataCom{
    /**
     * 应用配置结构
     */
    data class AppConfig(
        val licenceURL: String = "",
        val licenceKey: String = "",
        val upTxUrl: String = "",
        val upMyUrl: String = "",
        val wsUrl: String = ""
    )

    /**
     * 支付方式
     */
    enum class PayType(val v: String){
        /**
         * Each payment type carries its one-letter code in v.
         */
        WeChat("A"),            //微信
        Alipay("B")             //支付宝
    }

    /**
     * Every field has a default, so PeerInfo() builds a peer with id and time zero and empty
     * strings.
     */
    data class PeerInfo(
        val id: Long = 0,
        val name: String = "",
        val thumb: String = "",
        val time: Long = 0
    )
}
