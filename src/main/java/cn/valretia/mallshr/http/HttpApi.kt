/*
 * Requests an SMS verification code, and instance() obtains the Retrofit-backed implementation
 * from NetHttp.createService.
 */
package cn.valretia.mallshr.http

import retrofit2.http.GET
import retrofit2.http.Query

interface HttpApi {

    /**
     * mobile follows a defaulted parameter, so callers pass it by name; sendType is sent as login
     * unless overridden.
     */
    @GET("compApi?act=GetMessageCode")
    suspend fun smsCode(@Query("sendType") sendType: String = "login", @Query("mobile") mobile: String): HttpRes.Sms


    companion object {
        fun instance(): HttpApi = NetHttp.createService(HttpApi::class.java)
    }
}
