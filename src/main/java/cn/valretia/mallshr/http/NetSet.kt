/*
 * Retrofit service that fetches the shop status, sending AppConfig.token rather than the tokenShop
 * value the order calls use.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig

import retrofit2.http.GET
import retrofit2.http.Header

interface NetSet {

    @GET("shopComp?act=onStatus")
    suspend fun onStatus(@Header("token") token: String = AppConfig.token): NetRes.ShopStatus

    companion object {
        fun instance(): NetSet {
            return NetHttp.createService(NetSet::class.java)
        }
    }
}
