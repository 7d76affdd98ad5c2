/*
 * Declares the Retrofit calls for videos: posting a comment as a DataVideo.CommentForm body, one
 * video's details, the paged video list, and a video's paged comments and likes. Every call sends
 * the token from AppConfig.token by default. onAddComment names the header in lowercase, but HTTP
 * header names are case-insensitive, so it is the same header the other calls send as Token.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataVideo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HttpVideo {

    /**
     * 发评论
     *
     */
    @POST("clientUserVideo?act=AddComment")
    suspend fun onAddComment(
        @Body bodyData: DataVideo.CommentForm,
        @Header("token") token: String = AppConfig.token,
    ): HttpRes.Base

    /**
     * 视频详情
     */
    @GET("clientVideo?act=VideoInfo")
    suspend fun videoInfo(
        @Query("videoId") videoId: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.VideoInfo

    /**
     * Pages by pageCurrent only. onVideoLikeList parses its reply into this same HttpRes.VideoList
     * type.
     */
    @GET("clientVideo?act=VideoList")
    suspend fun videoList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.VideoList

    /**
     * 评论列表
     * */
    @GET("clientVideo?act=VideoComment")
    suspend fun onVideoComment(
        @Query("videoId") videoId: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.VideoCommentList

    /**
     *  获取点赞列表
     *
     */
    @GET("clientVideo?act=VideoLikeList")
    suspend fun onVideoLikeList(
        @Query("videoId") videoId: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.VideoList

    companion object {
        fun instance(): HttpVideo {
            return NetHttp.createService(HttpVideo::class.java)
        }
    }

}
