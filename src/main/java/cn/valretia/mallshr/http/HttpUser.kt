/*
 * Declares the Retrofit calls for a signed-in user's data: addresses, dynamics, loved live rooms,
 * collected shops, profile edits and account cancellation. Every method sends the Token header,
 * which defaults to AppConfig.token evaluated at call time. The two POST calls serialize a
 * DataUser form as the body, while deletions and favourites go out as GET requests with an id in
 * the query. Most responses parse as HttpRes.Base. The list calls page by pageCurrent, except
 * onAddressList, which filters by mode.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataUser
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HttpUser {

    @POST("clientUserAddress?act=AddAddress")
    suspend fun onAddressAdd(
        @Body bodyData: DataUser.AddressForm,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    @GET("clientUserAddress?act=GetList")
    suspend fun onAddressList(
        @Query("mode") mode: String,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.UserAddressList

    @GET("clientUserAddress?act=DelAddress")
    suspend fun onDelAddress(
        @Query("addressId") addressId: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    @GET("clientUserDynamic?act=DelDynamic")
    suspend fun onDelDynamic(
        @Query("dynamicId") dynamicId: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    /**
     * Reads the clientUserDynamic list, the same resource whose entries onDelDynamic removes, and
     * parses it as a UserGroupList.
     */
    @GET("clientUserDynamic?act=GetList")
    suspend fun onGroupList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token
    ): HttpRes.UserGroupList

    /**
     * Hits the same OnLoveLive endpoint as HttpLive.onLoveLive, here with an Int liveId.
     */
    @GET("clientUserLove?act=OnLoveLive")
    suspend fun onLoveLive(
        @Query("liveId") liveId: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    /**
     * 获取用户喜欢的直播间列表
     */
    @GET("clientUserLove?act=LoveUserList")
    suspend fun onLoveLiveList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.LoveLiveList

    @GET("clientUserShop?act=ShopList")
    suspend fun onShopList(
        @Query("pageCurrent") pageCurrent: Int,
        @Header("Token") token: String = AppConfig.token
    ): HttpRes.UserShopList

    @GET("clientUserShop?act=Collect")
    suspend fun onShopLove(
        @Query("sysKey") sysKey: Int,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    /**
     * Takes no parameter besides the token, so the Token header alone identifies the account to
     * cancel.
     */
    @GET("clientUserSet?act=userCancel")
    suspend fun onUserCancel(
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    @POST("clientUserComp?act=UserEdit")
    suspend fun onUserEdit(
        @Body bodyData: DataUser.BaseForm,
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.Base

    companion object {
        fun instance(): HttpUser {
            return NetHttp.createService(HttpUser::class.java)
        }
    }

}
