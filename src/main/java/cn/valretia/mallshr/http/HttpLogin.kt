/*
 * Declares the login Retrofit calls. aliToken sends the stored Token header, while loginMobile
 * posts a DataUser.LoginForm as the request body with no Token header.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataUser
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface HttpLogin {

    @GET("clientLogin?act=aliToken")
    suspend fun aliToken(
        @Header("Token") token: String = AppConfig.token,
    ): HttpRes.AliToken

    /**
     * 登陆
     */
    @POST("clientLogin?act=MobileLogin")
    suspend fun loginMobile(@Body data: DataUser.LoginForm): HttpRes.UserLogin

    companion object {
        fun instance(): HttpLogin {
            return NetHttp.createService(HttpLogin::class.java)
        }
    }

}
