/*
 * Declares the Retrofit service for shop orders: paged listing, details, deletion, shipping, and
 * refund handling. Every call is a suspend function that picks its action through an act query
 * parameter in the path. Each call sends a token header that defaults to AppConfig.tokenShop.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DatumOrder

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NetOrder {
    /**
     * Retrofit adds pageCurrent and orderStatus to the act parameter already in the path, and
     * orderStatus defaults to ALL. The header is spelled Token here and token elsewhere, which
     * matches because HTTP header names ignore case.
     */
    @GET("shopOrder?act=OnOrderList")
    suspend fun onOrderList(@Query("pageCurrent") pageCurrent: Int, @Query("orderStatus") orderStatus: String = "ALL", @Header("Token") token: String = AppConfig.tokenShop): NetRes.OrderList

    @GET("shopOrder?act=orderInfo")
    suspend fun onOrderInfo(@Query("orderId") orderId: String, @Header("token") token: String = AppConfig.tokenShop): NetRes.OrderInfo

    @GET("shopOrder?act=OnDel")
    suspend fun onDel(@Query("orderId") orderId: String, @Header("token") token: String = AppConfig.tokenShop): NetRes.Base

    @POST("shopOrder?act=OnSend")
    suspend fun onSend(@Body bodyData: DatumOrder.BillForm, @Header("token") token: String = AppConfig.tokenShop): NetRes.Base

    @POST("shopOrder?act=OnGoodsRefund")
    suspend fun onRefund(@Body bodyData: DatumOrder.RefundForm, @Header("token") token: String = AppConfig.tokenShop): NetRes.Base

    @GET("shopOrder?act=refundOrderInfo")
    suspend fun onRefundOrderInfo(@Query("orderId") orderId: String, @Header("token") token: String = AppConfig.tokenShop): NetRes.OrderRefundInfo

    @POST("shopOrder?act=RefundDesc")
    suspend fun onRefundDesc(@Body bodyData: DatumOrder.RejectForm, @Header("token") token: String = AppConfig.tokenShop): NetRes.Base

    @GET("shopOrder?act=RefundAgree")
    suspend fun onRefundAgree(@Query("refundId") refundId: String, @Header("token") token: String = AppConfig.tokenShop): NetRes.Base

    @POST("shopOrder?act=RefundReject")
    suspend fun onRefundReject(@Body bodyData: DatumOrder.RejectForm, @Header("token") token: String = AppConfig.tokenShop): NetRes.Base

    companion object {
        /**
         * Gets the implementation from NetHttp.createService. Default token arguments are read on
         * each call, so a changed token takes effect.
         */
        fun instance(): NetOrder {
            return NetHttp.createService(NetOrder::class.java)
        }
    }
}
