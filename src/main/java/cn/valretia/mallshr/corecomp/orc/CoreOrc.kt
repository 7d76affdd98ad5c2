/*
 * Wraps three OCR requests (business license, ID card front, ID card back) in callbacks, each with
 * the same flow. Each method fetches the shared client from CoreOrcHttp.instance(), awaits one
 * request for the given url, and routes the outcome to exactly one of onSuccess or onFail.
 */
package cn.valretia.mallshr.corecomp.orc

class CoreOrc {

    /**
     * 执行OCR识别 营业执照
     * */
    suspend fun onLicense(
        url: String,
        onFail: (errorMsg: String) -> Unit = {},
        onSuccess: (license:CoreOrcData.License) -> Unit
    ){
        try {
            val http = CoreOrcHttp.instance()
            val httpLicense = http.ocrBizLicense(url)

            // Only the license method prints the whole response to standard output, once per call.
            println("==========$httpLicense")

            // Only errorCode 200 hands data to onSuccess; any other code passes the response's
            // errorMsg to onFail instead.
            if (httpLicense.errorCode == 200){
                onSuccess(httpLicense.data)
            }else{
                onFail(httpLicense.errorMsg)
            }
        }catch (e:Exception){
            // The caught exception is discarded, so callers see only this fixed message.
            onFail("系统繁忙")
        }
    }

    /**
     * 执行OCR识别 身份证正面
     * */
    suspend fun onIdCardFront(
        url: String,
        onFail: (errorMsg: String) -> Unit = {},
        onSuccess: (license:CoreOrcData.IdCardFront) -> Unit
    ){
        try {
            val http = CoreOrcHttp.instance()
            val httpIdCardFront = http.ocrIdCardFront(url)

            if (httpIdCardFront.errorCode == 200){
                onSuccess(httpIdCardFront.data)
            }else{
                onFail(httpIdCardFront.errorMsg)
            }
        }catch (e:Exception){
            onFail("系统繁忙")
        }
    }

    /**
     * 执行OCR识别 身份证反面
     * */
    suspend fun onIdCardBack(
        url: String,
        onFail: (errorMsg: String) -> Unit = {},
        onSuccess: (license:CoreOrcData.IdCardBack) -> Unit
    ){
        try {
            val http = CoreOrcHttp.instance()
            val httpIdCardBack = http.ocrIdCardBack(url)

            // Follows the same success and failure rule as the other two methods.
            if (httpIdCardBack.errorCode == 200){
                onSuccess(httpIdCardBack.data)
            }else{
                onFail(httpIdCardBack.errorMsg)
            }
        }catch (e:Exception){
            onFail("系统繁忙")
        }
    }
}
