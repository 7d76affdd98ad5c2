/*
 * Declares the order, refund and payment calls as suspend functions that a Retrofit service built
 * by NetHttp turns into HTTP requests. Callers get an implementation through instance() and call
 * its methods from a coroutine, and each method returns a parsed response type. Most calls send
 * the user token in a header whose default is read from AppConfig.token when the call is made, so
 * a token set later is picked up without building the service again. Order and refund ids go as
 * query parameters, while refund and rejection forms are sent as the request body.
 */
package cn.valretia.mallshr.dataset

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.http.HttpRes
import cn.valretia.mallshr.http.NetHttp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HttpOrder {
    /**
     * 获取订单列表
     */
    @GET("clientUserOrder?act=OrderList")
    suspend fun onOrderList(
            @Query("orderStatus") orderStatus: String = "ALL",
            @Query("pageCurrent") pageCurrent: Int,
            @Header("Token") token: String = AppConfig.token
    ): HttpRes.OrderList

    /**
     * 订单详情
     */
    @GET("clientUserOrder?act=OrderInfo")
    suspend fun onOrderInfo(@Query("orderId") orderId: String = "",
                            @Header("Token") token: String = AppConfig.token
    ): HttpRes.OrderInfo

    /**
     * 商品退款
     */
    @POST("clientUserOrder?act=OnGoodsRefund")
    suspend fun onGoodsRefund(@Body bodyData: DataOrder.RefundForm,
                              @Header("token") token: String = AppConfig.token): HttpRes.Base

    /**
     * 取消订单
     */
    @GET("clientUserOrder?act=OnCanCel")
    suspend fun onCanCel(@Query("orderId") orderId: String = "", @Header("token") token: String = AppConfig.token
    ): HttpRes.OrderCancel

    /**
     * 删除订单
     */
    @GET("clientUserOrder?act=OnDel")
    suspend fun onOnDel(@Query("orderId") orderId: String = "", @Header("Token") token: String = AppConfig.token
    ): HttpRes.Base

    /**
     * 申请退款
     */
    @POST("clientUserOrder?act=OnOrderRefund")
    suspend fun onOrderRefund(@Query("orderId") orderId: String = "", @Header("token") token: String = AppConfig.token): HttpRes.Base

    /**
     * 订单退款金额
     */
    @GET("clientRefund?act=onRefund")
    suspend fun onOrderRefundFee(@Query("refundId") refundId: String = "", @Header("token") token: String = AppConfig.token): HttpRes.Base

    /**
     * Unlike most calls here, the payment query and payment request below send no token header and
     * return their own response types rather than HttpRes ones.
     */
    @GET("clientPayShop?act=OnPayQuery")
    suspend fun onPayQuery(@Query("orderId") orderId: String): DataPayQueryHttp

    /**
     * 申请支付
     */
    @GET("clientPayShop?act=OnPay")
    suspend fun onPay(
        @Query("orderId") orderId: String,
        @Query("payName") payName: String,
    ): DataPayHttp

    /**
     * 订单售后
     */
    @GET("clientUserOrder?act=refundOrderInfo")
    suspend fun onRefundOrderInfo(@Query("orderId") orderId: String,
                                  @Header("token") token: String = AppConfig.token): HttpRes.OrderRefundInfo

    /**
     * 取消申请
     */
    @GET("clientUserOrder?act=RefundCancel")
    suspend fun onRefundCancel(@Query("refundId") refundId: String,
                               @Header("token") token: String = AppConfig.token): HttpRes.Base

    /**
     * 拒绝理由
     */
    @POST("clientUserOrder?act=RefundDesc")
    suspend fun onRefundDesc(@Body bodyData: DataOrder.RejectForm,
                             @Header("token") token: String = AppConfig.token): HttpRes.Base

    companion object {
        /**
         * Passes this interface's class to NetHttp.createService, so callers get whatever service
         * object that factory returns.
         */
        fun instance(): HttpOrder {
            return NetHttp.createService(HttpOrder::class.java)
        }
    }
}
