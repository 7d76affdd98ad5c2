/*
 * Declares the Retrofit calls for one shop identified by sysKey: its base info, its goods
 * categories and its goods list, paged by category and pageCurrent. Each call sends the Token
 * header, which defaults to AppConfig.token as read when the call is made.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HttpShop {

    /**
     * 直播间信息
     */
    @GET("clientShop?act=InfoBase")
    suspend fun onInfoBase(
        @Query("sysKey") sysKey: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.ShopBase

    /**
     * 商品分类列表
     *
     */
    @GET("clientShop?act=GoodsCate")
    suspend fun onGoodsCate(
        @Query("sysKey") sysKey: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.ShopGoodsCate

    /**
     * 商品列表
     */
    @GET("clientShop?act=OnGoodsList")
    suspend fun onGoodsList(
        @Query("sysKey") sysKey: Int,
        @Query("cateId") cateId: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.GoodsList

    companion object {
        /**
         * Delegates to NetHttp.createService with this interface's class. Its suspend methods must
         * be called from a coroutine.
         */
        fun instance(): HttpShop {
            return NetHttp.createService(HttpShop::class.java)
        }
    }

}
