/*
 * Declares the Retrofit upload service. getFederationTokeNew fetches a temporary upload token. The
 * four multipart calls each send a "dir" part and one file part and return UpRes. The "act" query
 * value picks the server action: plain goods upload, video compression, width-limited image
 * compression, or image compression with width and height limits. Callers get the service from
 * instance() and call the suspend methods inside a coroutine.
 */
package cn.valretia.mallshr.corecomp.up

import cn.valretia.mallshr.http.NetHttp
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/*******************
描述:上传
 *******************/
interface CoreUpHttp {
    /**
     * The service is reached through the companion, for example CoreUpHttp.instance().goods(dir,
     * part).
     */
    companion object {
        /**
         * Nothing is stored here, so every call goes back to NetHttp.createService.
         */
        fun instance(): CoreUpHttp {
            // Passing the interface class lets NetHttp build the proxy that turns these annotated
            // methods into HTTP requests.
            return NetHttp.createService(CoreUpHttp::class.java)
        }
    }

    /**
     * 文件上传 临时token
     */
    @GET("compApi?act=GetFederationToke")
    suspend fun getFederationTokeNew(): HttpTxToken

    /**
     * 文件上传调用
     * @param dir           上传目录
     * @param part          文件
     */
    @Multipart
    @POST("compUp?act=goods")
    suspend fun goods(@Part("dir") dir: RequestBody, @Part part: MultipartBody.Part): UpRes

    /**
     * 视频压缩上传
     */
    @Multipart
    @POST("compUp?act=videoCom")
    suspend fun videoCom(@Part("dir") dir: RequestBody, @Part part: MultipartBody.Part): UpRes

    /**
     * 图片宽度压缩
     */
    @Multipart
    @POST("compUp?act=widthFix")
    suspend fun widthFix(@Part("maxWidth") maxWidth: RequestBody, @Part("minWidth") minWidth: RequestBody, @Part("dir") dir: RequestBody, @Part part: MultipartBody.Part): UpRes

    /**
     * 图片压缩
     */
    @Multipart
    @POST("compUp?act=aspectFill")
    suspend fun aspectFill(@Part("width") width: RequestBody, @Part("minWidth") minWidth: RequestBody, @Part("height") height: RequestBody, @Part("minHeight") minHeight: RequestBody, @Part("dir") dir: RequestBody, @Part part: MultipartBody.Part): UpRes
}
