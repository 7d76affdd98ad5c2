/*
 * Declares the Retrofit calls for news and user messages: paged lists by category, single items
 * looked up by id or key, and several lookups by key. Only messList and onMessGetInfo send the
 * Token header; the other calls go out without one.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HttpNews {

    /**
     * 消息列表
     */
    @GET("clientUserNews?act=GetMessList")
    suspend fun messList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.MessList

    /**
     * 信息列表
     */
    @GET("clientNews?act=phoneList")
    suspend fun onCateNewsList(
        @Query("cateId") cateId: Int,
        @Query("pageCurrent") pageCurrent: Int
    ): HttpRes.NewsList


    /**
     * Called with both defaults, the request still carries newsId=0 and an empty key, because
     * Retrofit adds every non-null query value, even zero or blank.
     */
    @GET("clientNews?act=GetInfo")
    suspend fun onGetInfo(
        @Query("newsId") newsId: Int = 0,
        @Query("key") key: String = "",
    ): HttpRes.NewsInfo

    /**
     * This path carries the .php suffix, unlike the other clientNews paths. It parses the reply
     * into the same NewsInfoJson type as onGetInfoMode.
     */
    @GET("clientNews.php?act=GetInfoId")
    suspend fun onGetInfoId(
        @Query("newsId") newsId: Int = 0
    ): HttpRes.NewsInfoJson

    @GET("clientNews?act=GetInfoMode")
    suspend fun onGetInfoMode(@Query("key") key: String = ""): HttpRes.NewsInfoJson

    /**
     * 清单列表
     */
    @GET("clientNews?act=GetNewsList")
    suspend fun onGetNewsList(
        @Query("cateId") newsCate: Int,
        @Query("pageCurrent") current: Int
    ): HttpRes.NewsList

    @GET("clientNews?act=GetXy")
    suspend fun onGetXy(@Query("key") key: String = ""): HttpRes.NewsXy

    /**
     * 消息
     */
    @GET("clientUserNews?act=GetInfo")
    suspend fun onMessGetInfo(
        @Query("newsId") newsId: Int = 0,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.NewsInfo

    /**
     * menu (sent as key) has no default here, so callers must always supply it.
     */
    @GET("clientNews?act=OnSetId")
    suspend fun onSetId(@Query("key") menu: String): HttpRes.NewsSetId

    /**
     * Sends a key in the same way as onSetId, but parses the reply as a NewsSetList.
     */
    @GET("clientNews?act=OnSetIdList")
    suspend fun setIdList(@Query("key") key: String): HttpRes.NewsSetList

    companion object {
        fun instance(): HttpNews {
            return NetHttp.createService(HttpNews::class.java)
        }
    }

}
