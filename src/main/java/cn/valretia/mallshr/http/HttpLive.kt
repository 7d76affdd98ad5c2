/*
 * Declares the Retrofit endpoints for live rooms: appointments, one room's details, the paged and
 * keyword-filtered room list, favouriting a room, and a room's paged goods. Each suspend call
 * sends a Token header. That header defaults to AppConfig.token, which is read again on every call
 * because Kotlin evaluates default arguments at each call.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HttpLive {

    /**
     * The caller's type value goes out as the model query parameter, which Retrofit appends after
     * the act parameter already in the relative URL.
     */
    @GET("clientLive?act=LiveAppoint")
    suspend fun liveAppoint(
        @Query("model") type: String,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.LiveList

    @GET("clientLive?act=LiveInfo")
    suspend fun liveInfo(
        @Query("liveId") liveId: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.LiveInfo

    /**
     * 直播列表
     */
    @GET("clientLive?act=LiveList")
    suspend fun liveList(
        @Query("keyword") keyword: String = "",
        @Query("pageCurrent") page: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.LiveList

    /**
     * 收藏直播间
     */
    @GET("clientUserLove?act=OnLoveLive")
    suspend fun onLoveLive(
        @Query("liveId") liveId: Long,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    /**
     * 获取直播间商品列表
     */
    @GET("clientShop?act=LiveGoods")
    suspend fun shopLiveGoods(
        @Query("sysKey") sysKey: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.LiveGoodsList

    companion object {
        /**
         * Delegates to NetHttp.createService with this interface's class. Its suspend methods must
         * then be called from a coroutine.
         */
        fun instance(): HttpLive {
            return NetHttp.createService(HttpLive::class.java)
        }
    }

}
