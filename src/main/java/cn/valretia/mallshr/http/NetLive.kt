/*
 * Declares the shop live-stream endpoints for configuring, starting and ending a stream, fetching
 * stream URLs, updating counters and listing goods for the stream. Each call sends
 * AppConfig.tokenShop as "Token" unless another token is passed.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DatumLive
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NetLive {

    @POST("shopLive?act=onLiveSet")
    suspend fun onLiveSet(
        @Body bodyData: DatumLive.SetForm,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    @GET("shopLive?act=onEnd")
    suspend fun onEnd(
        @Query("liveId") liveId: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    /**
     * Unlike the rest of this interface, this call uses the shopGoods path rather than shopLive.
     */
    @GET("shopGoods?act=goodsLiveList")
    suspend fun goodsList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.LiveGoodsList

    @GET("shopLive?act=OnLiveInfo")
    suspend fun onLiveInfo(@Header("Token") token: String = AppConfig.tokenShop): NetRes.LiveInfo

    /**
     * Retrofit leaves out a null userId, so the request then carries only liveId and mode.
     */
    @GET("shopLive?act=liveUrlCom")
    suspend fun onLiveUrl(
        @Query("liveId") liveId: Int,
        @Query("userId") userId: Long?,
        @Query("mode") mode: String,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.LiveUrlItem

    /**
     * The Kotlin parameter loveNub goes out as the query loverNub, and the Booleans are written as
     * true or false.
     */
    @GET("shopLive?act=onStart")
    suspend fun onStart(
        @Query("liveId") liveId: Int,
        @Query("screenVer") screenVer: Boolean,
        @Query("lmState") lmState: Boolean,
        @Query("loverNub") loveNub: Int,
        @Query("userNub") userNub: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.LiveStart

    @GET("shopLive?act=liveUrlLmAll")
    suspend fun onLiveLmUrl(
        @Query("liveId") liveId: Int,
        @Query("userId") userId: Long,
        @Query("anchorId") anchorId: Long,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.LiveLmUrl

    /**
     * The counts here are Long, while onStart takes Int for the same loverNub and userNub queries.
     */
    @GET("shopLive?act=onCountSet")
    suspend fun onCountSet(
        @Query("liveId") liveId: Int,
        @Query("loverNub") loveNub: Long,
        @Query("userNub") userNub: Long,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    companion object {
        fun instance() = NetHttp.createService(NetLive::class.java)
    }

}
