/*
 * Declares suspending Retrofit GET calls to compApi, where the act value in each path picks the
 * document kind and imgUrl is added as a query parameter; instance() builds the implementation
 * through NetHttp.
 */
package cn.valretia.mallshr.corecomp.orc

import cn.valretia.mallshr.http.NetHttp
import retrofit2.http.GET
import retrofit2.http.Query

interface CoreOrcHttp {

    companion object {

        fun instance(): CoreOrcHttp {
            return NetHttp.createService(CoreOrcHttp::class.java)
        }
    }

    @GET("compApi?act=IdCardFront")
    suspend fun ocrIdCardFront(@Query("imgUrl") imgUrl: String): CoreOrcData.HttpIdCardFront

    @GET("compApi?act=IdCardBack")
    suspend fun ocrIdCardBack(@Query("imgUrl") imgUrl: String): CoreOrcData.HttpIdCardBack

    @GET("compApi?act=OcrBizLicense")
    suspend fun ocrBizLicense(@Query("imgUrl") imgUrl: String): CoreOrcData.HttpLicense
}
