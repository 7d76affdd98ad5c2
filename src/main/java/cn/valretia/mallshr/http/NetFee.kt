/*
 * Declares the shop fee and wallet endpoints for reading balances, requesting payouts, paging
 * finance records and opening one record. Every call defaults its "Token" header to
 * AppConfig.tokenShop. That default is read when the call is made, so a changed token applies to
 * the next call.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface NetFee {

    @GET("shopFee?act=ShopFeeInfo")
    suspend fun onAppFee(@Header("Token") token: String = AppConfig.tokenShop): NetRes.Fee

    @GET("shopFee?act=OnBalanceOut")
    suspend fun onBalanceOut(@Header("Token") token: String = AppConfig.tokenShop): NetRes.Base

    /**
     * pageCurrent is added as a query parameter after the fixed act value, giving
     * shopFee?act=FinanceList&pageCurrent=2 for page 2.
     */
    @GET("shopFee?act=FinanceList")
    suspend fun onFeeLogList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.FeeLog

    @GET("shopFee?act=OnGetInfo")
    suspend fun onLogInfo(
        @Query("financeId") financeId: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.FeeLogInfo

    @GET("shopFee?act=WalletFeeInfo")
    suspend fun onWalletFee(@Header("Token") token: String = AppConfig.tokenShop): NetRes.Fee

    @GET("shopFee?act=OnWalletOut")
    suspend fun onWalletOut(@Header("Token") token: String = AppConfig.tokenShop): NetRes.Base

    companion object {
        fun instance() = NetHttp.createService(NetFee::class.java)
    }

}
