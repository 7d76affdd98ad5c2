/*
 * Declares the store-application endpoints for cancelling, reading and saving an application as
 * suspend calls. Unlike the other interfaces here, the session token goes in a lowercase "token"
 * header.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DatumApply
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface NetApply {

    @POST("shopApply?act=applyCancel")
    suspend fun resetSub(@Header("token") token: String = AppConfig.token): NetRes.Base

    @GET("shopApply?act=ApplyInfo")
    suspend fun applyInfo(@Header("token") token: String = AppConfig.token): NetRes.ApplyInfo

    @POST("shopApply?act=applySave")
    suspend fun applySave(
        @Body bodyData: DatumApply.Form,
        @Header("token") token: String = AppConfig.token
    ): NetRes.Base

    companion object {
        /**
         * Each call builds a fresh Retrofit proxy from NetHttp's shared client.
         */
        fun instance() = NetHttp.createService(NetApply::class.java)
    }

}
