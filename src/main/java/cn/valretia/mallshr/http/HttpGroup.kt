/*
 * Retrofit calls for the dynamics feature: label info and label lists, paged posts and comments,
 * liking, posting, commenting and reporting. Reads carry their arguments as query parameters, and
 * writes POST a DataGroup form as the body; the exception is onDynamicLike, which is a GET. Every
 * call defaults its token header to AppConfig.token, read on each call. getLabelList and
 * onGroupLabelList hit the same GetLabelList endpoint but decode into different response types,
 * and only onGroupLabelList defaults pageCurrent to 0.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataGroup
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HttpGroup {

    /**
     * Without an explicit labelId, the request still carries labelId=0; it is not omitted.
     */
    @GET("clientDynamic?act=GetLabelInfo")
    suspend fun getLabelInfo(
        @Query("labelId") labelId: Int = 0,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.GroupLabelInfo

    /**
     * page follows defaulted parameters, so it is passed by name; an empty keywords or sort
     * is still sent.
     */
    @GET("clientDynamic?act=GetList")
    suspend fun getList(
        @Query("labelId") labelId: Int = 0,
        @Query("keyword") keywords: String = "",
        @Query("sort") sort: String = "",
        @Query("pageCurrent") page: Int,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.GroupItem

    /**
     * Both groupId and pageCurrent have no default, so every caller must supply the post and the
     * page.
     */
    @GET("clientDynamic?act=GetCommentList")
    suspend fun getCommentList(
        @Query("groupId") groupId: Int,
        @Query("pageCurrent") pageCurrent: Int,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.GroupComment

    /**
     * Sent as a GET with groupId in the query; leaving groupId out sends groupId=0.
     */
    @GET("clientUserDynamic?act=onDynamicLike")
    suspend fun onDynamicLike(
        @Query("groupId") groupId: Int = 0,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.Base

    @POST("clientUserDynamic?act=AddDynamic")
    suspend fun dynamicAdd(
        @Body bodyData: DataGroup.Form,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.Base

    // 添加评论
    @POST("clientUserDynamic?act=AddComment")
    suspend fun addComment(
        @Body bodyData: DataGroup.CommentForm,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.Base

    // 分组列表
    @GET("clientDynamic?act=GetLabelList")
    suspend fun getLabelList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.GroupLabel

    // 举报帖子
    @POST("clientUserDynamic?act=OnDynamicReport")
    suspend fun onDynamicReport(
        @Body bodyData: DataGroup.ReportForm,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.Base

    // [分组标签栏list]
    @GET("clientDynamic?act=GetLabelList")
    suspend fun onGroupLabelList(
        @Query("pageCurrent") pageCurrent: Int = 0,
        @Header("token") token: String = AppConfig.token
    ): HttpRes.GroupLabelList


    companion object {
        fun instance(): HttpGroup = NetHttp.createService(HttpGroup::class.java)
    }
}
