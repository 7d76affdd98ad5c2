/*
 * Retrofit calls for checkout: pricing a cart, creating an order, starting payment for it, and
 * querying that payment's status. The two POST calls send a DataCart form as the request body,
 * with a token header that defaults to AppConfig.token, read at each call. The two payment GET
 * calls send only query parameters and no token header.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.dataset.DataPayHttp
import cn.valretia.mallshr.dataset.DataPayQueryHttp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HttpCart {

    @POST("clientCart?act=BuyCart")
    suspend fun getBuyCart(
        @Body bodyData: DataCart.CartForm,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.BuyCart

    @POST("clientBuy?act=onBuyAdd")
    suspend fun onBuyAdd(
        @Body bodyData: DataCart.BuyForm,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.AddCard

    /**
     * The Kotlin parameter named model is sent under the payName query key.
     */
    @GET("clientPay?act=OnPay")
    suspend fun onPay(
        @Query("orderId") orderId: String,
        @Query("payName") model: String
    ): DataPayHttp

    @GET("clientPay?act=OnPayQuery")
    suspend fun onPayQuery(@Query("orderId")  orderId: String): DataPayQueryHttp

    companion object {
        fun instance(): HttpCart = NetHttp.createService(HttpCart::class.java)
    }
}
