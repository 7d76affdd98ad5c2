/*
 * Declares one endpoint that fetches the shop's management counts, sending AppConfig.tokenShop as
 * "Token" by default.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import retrofit2.http.GET
import retrofit2.http.Header

interface NetManage {

    @GET("shopManage?act=manageCount")
    suspend fun onManageCount(@Header("Token") token: String = AppConfig.tokenShop): NetRes.ManageCount

    companion object {
        fun instance() = NetHttp.createService(NetManage::class.java)
    }

}
