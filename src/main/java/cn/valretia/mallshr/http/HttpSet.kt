/*
 * Declares Retrofit calls for app-wide data: the region list, the app configuration and banners.
 * None of them sends a Token header.
 */
package cn.valretia.mallshr.http

import retrofit2.http.GET
import retrofit2.http.Query

interface HttpSet {

    /**
     * 获取地区信息
     */
    @GET("compRegion?act=RegionList")
    suspend fun regionList(): HttpRes.RegionList

    /**
     * 应用配置参数
     */
    @GET("clientSet?act=GetAppConfig")
    suspend fun appConfig(): HttpRes.AppConfig

    /**
     * The banner set is chosen by the key query parameter, which callers pass in as type.
     */
    @GET("clientSet?act=GetBanner")
    suspend fun onBanner(@Query("key") type: String): HttpRes.Banner


    companion object {
        fun instance(): HttpSet {
            return NetHttp.createService(HttpSet::class.java)
        }
    }

}
