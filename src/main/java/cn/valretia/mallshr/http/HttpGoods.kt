/*
 * Retrofit calls for a goods detail, the app's goods categories and the paged goods list. Each
 * call defaults its token header to AppConfig.token, which Kotlin evaluates afresh on every call.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HttpGoods {

    /**
     * token is declared before goodsId, so callers must pass goodsId by name to keep the default
     * token.
     */
    @GET("clientGoods?act=GoodsInfo")
    suspend fun goodsInfo(
        @Header("token") token: String = AppConfig.token,
        @Query("goodsId") goodsId: Int
    ): HttpRes.GoodsInfo

    /**
     * Takes no query parameters of its own; only the token header varies.
     */
    @GET("clientGoodsCate?act=GetGoodsCate")
    suspend fun onAppGoodsCate(
        @Header("token") token: String = AppConfig.token
    ): HttpRes.AppCateList

    /**
     * page is required; Retrofit still sends an empty sort or search as a bare key.
     */
    @GET("clientGoods?act=GetGoodsList")
    suspend fun mallGoodsList(
        @Query("appCate") appCate: Int = 0,
        @Query("sort") sort: String = "",
        @Query("pageCurrent") page: Int,
        @Query("keywords") search: String = "",
        @Header("Token") token: String = AppConfig.token
    ): HttpRes.GoodsList

    companion object {
        fun instance(): HttpGoods = NetHttp.createService(HttpGoods::class.java)
    }
}
