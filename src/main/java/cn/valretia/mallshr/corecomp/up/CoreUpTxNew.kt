/*
 * Uploads images and videos to Tencent COS using temporary credentials fetched over HTTP. onInit
 * must run first: it keeps the shared TransferManager while the cached TxToken has not expired,
 * and otherwise fetches a new token and rebuilds the manager through onCreateUp. The upload
 * methods read that shared manager and the token's bucket, name each object with onMediaId, and
 * report results only through callbacks. onUpNew routes an item by its type, and for a video it
 * also uploads a JPEG thumbnail made by onGetData.
 */
package cn.valretia.mallshr.corecomp.up

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Size

import cn.valretia.mallshr.dataset.DataMedia

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager

import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoreUpTxNew {
    companion object {
        /**
         * Held in the companion, so every CoreUpTxNew instance shares one manager. While it is
         * null, uploads report an error until onInit succeeds.
         */
        var transferManager: TransferManager? = null

        /**
         * Cached token from the last successful fetch. Its expiredTime decides in onInit whether a
         * new token is needed, and each upload reads its bucketName and region.
         */
        var config = TxToken()
    }

    //创建腾讯云上传对象
    public suspend fun onInit(context: Context): Boolean {
        // Epoch seconds, for comparison with the token's expiredTime. Because the check is <=, a
        // token is still used in the very second it expires.
        val nowSeconds = (System.currentTimeMillis() / 1000).toInt()
        return if (nowSeconds <= config.expiredTime) {
            // A valid token with no manager only needs the manager built. An existing manager is
            // kept as it is.
            if (transferManager == null) {
                onCreateUp(context)
            }
            true
        } else {
            // The token has expired. If the fetch fails, the shared manager is cleared so later
            // uploads report an error rather than use the old credentials.
            val resHttp = getHttpToken()
            if (resHttp == null) {
                transferManager = null
                false
            } else {
                config = resHttp
                onCreateUp(context)
                println("创建上传对象成功")
                true
            }
        }
    }

    /**
     * Returns the token data only when the call succeeds and errorCode is 200. A thrown call, any
     * other code, or an exception while reading the response yields null, which onInit treats as
     * failure.
     */
    private suspend fun getHttpToken(): TxToken? {
        val resHttp = try {
            CoreUpHttp.instance().getFederationTokeNew()
        } catch (e: Exception) {
            println("获取临时密钥失败${e}")
            return null
        }
        try {
            if (resHttp.errorCode == 200) {
                println("获取临时密钥成功")
                return resHttp.data
            }
            println("获取临时密钥失败resHttp.errorCode != 200")
            return null
        } catch (e: Exception) {
            println("获取临时密钥失败${e}")
            return null
        }
    }

    //创建腾讯云上传对象
    private fun onCreateUp(context: Context) {
        // The region comes from the token, so a new token can point the manager at a different
        // region. HTTPS is always on.
        val serviceConfig: CosXmlServiceConfig = CosXmlServiceConfig.Builder()
            .setRegion(config.region)
            .isHttps(true)
            .builder()
        println("===>${config.region}")
        // 初始化 COS Service
        val cosXmlProvider = CoreUpTxNewProvider(
            config.tmpSecretId, config.tmpSecretKey, config.token,
            config.expiredTime, config.currentTime
        )

        // 创建CosXmlService对象，实现对象存储服务各项操作.
        val cosXmlService: CosXmlService = CosXmlService(context, serviceConfig, cosXmlProvider)

        val transferConfig: TransferConfig = TransferConfig.Builder().build()

        // Replaces the shared manager; an earlier one is not reused.
        transferManager = TransferManager(cosXmlService as CosXmlSimpleService, transferConfig)
    }

    suspend fun onUpImage(uri: Uri, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        // Runs on the IO dispatcher. The result arrives through the listener rather than a return
        // value, so this function can return before the upload ends.
        withContext(Dispatchers.IO) {
            transferManager ?: let {
                println("没有上传对象")
                onError("没有上传对象")
                return@withContext
            }
            // A new key is made on each call, shaped like image/<yyMM>/<timestamp><5 digits>.jpg.
            val objectKey = onMediaId(DataMedia.Type.Image)
            transferManager?.upload(config.bucketName, objectKey, uri, null)
                ?.setCosXmlResultListener(
                    object : CosXmlResultListener {
                        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                            result ?: let {
                                onError("返回访问地址失败")
                                return
                            }
                            // Unlike onUp, this reports the SDK's access URL rather than the
                            // object key.
                            onSuccess(result.accessUrl)
                        }

                        override fun onFail(
                            req: CosXmlRequest?,
                            exception: CosXmlClientException?,
                            serviceException: CosXmlServiceException?
                        ) {
                            println("上传失败::==#${exception?.errorCode},${serviceException}")
                            onError("上传失败::==#${exception?.errorCode},${serviceException}")
                        }
                    }
                )
        }
    }

    fun onUpNew(
        data: CoreUpItem,
        context: Context,
        onSuccessVideo: (UUID, String) -> Unit,
        onSuccessImage: (UUID, String) -> Unit,
        onError: (UUID, String) -> Unit,
    ) {
        // A missing URI is reported at once under the item's id, and nothing is uploaded.
        data.mediaUri ?: let {
            onError(data.id, "找不到文件")
            return
        }
        val mediaUri = data.mediaUri
        if (data.type == DataMedia.Type.Image) {
            onUp(mediaUri, data.type, { onSuccessImage(data.id, it) }, {
                onError(
                    data.id,
                    it
                )
            })
        } else {
            // For a video, the file itself is uploaded and its key is reported through
            // onSuccessVideo.
            onUp(mediaUri, data.type, { onSuccessVideo(data.id, it) }, {
                onError(
                    data.id,
                    it
                )
            })
            // A thumbnail is also uploaded for each video, and its key goes to onSuccessImage
            // under the same id. Thumbnail failures are ignored, so a caller may get a video
            // result without an image result.
            onUpData(context, mediaUri,
                onSuccess = { onSuccessImage(data.id, it) },
                onError = { })
        }
    }

    private fun onUp(
        uri: Uri,
        type: DataMedia.Type,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ) {
        // Without a manager, the error is reported synchronously and no upload starts.
        transferManager ?: let {
            println("######txup配置错误")
            onError("配置错误")
            return
        }
        val objectKey = onMediaId(type)
        transferManager?.upload(config.bucketName, objectKey, uri, null)
            ?.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                    println("######txup上传成功")
                    // Reports the object key, which is the path inside the bucket, not a URL.
                    onSuccess(objectKey)
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?,
                ) {
                    println("######txup上传失败，$clientException,${serviceException}")
                    onError("上传错误")
                }
            })
    }

    private fun onUpData(
        context: Context, uri: Uri, width: Int = 1080, height: Int = 1080,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ) {
        // Returns without calling either callback when there is no manager or no thumbnail, so a
        // caller waiting on this upload gets no signal.
        transferManager ?: return
        val data = onGetData(uri, context, width, height)
        val objectKey = onMediaId(DataMedia.Type.Image)
        data ?: return
        // Uploads the JPEG bytes from memory instead of from a URI, under an image key.
        transferManager?.upload(config.bucketName, objectKey, data)
            ?.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                    println("######txup上传成功")
                    onSuccess(objectKey)
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?,
                ) {
                    println("######txup上传失败，$clientException,${serviceException}")
                    onError("上传错误")
                }
            })
    }

    private fun onGetData(uri: Uri, context: Context, width: Int, height: Int): ByteArray? {
        // ContentResolver.loadThumbnail exists only from Android 10 (API 29), so older devices get
        // no thumbnail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val thumbBitmap: Bitmap? = try {
            // Any failure to load the thumbnail also yields null.
            context.contentResolver.loadThumbnail(uri, Size(width, height), null)
        } catch (e: Exception) {
            null
        }

        return thumbBitmap?.let {
            ByteArrayOutputStream().use {
                // Quality 100 is the highest JPEG setting. The stream is closed by use after the
                // bytes are copied out.
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.toByteArray()
            }
        }
    }


    fun onMediaId(type: DataMedia.Type): String {
        val nowT = LocalDateTime.now()
        // The folder part is the two-digit year and month, so objects are grouped by month.
        val imageFileNameTime = nowT.format(DateTimeFormatter.ofPattern("yyMM"))
        // The name part is year through seconds, two digits each, plus one digit for tenths of a
        // second, giving 13 digits.
        val nowName = nowT.format(DateTimeFormatter.ofPattern("yyMMddHHmmssS"))
        // Five random digits, 10000 to 99999 inclusive, follow the timestamp, so each name has 18
        // digits before the extension.
        val timeRandom: Int = (10000..99999).random()
        // The when has no else branch, so Image and Video cover every type value. The branch picks
        // the top folder and the file extension.
        return when (type) {
            DataMedia.Type.Image -> {
                "image/${imageFileNameTime}/${nowName}${timeRandom}.jpg"
            }

            DataMedia.Type.Video -> {
                "video/${imageFileNameTime}/${nowName}${timeRandom}.mp4"
            }
        }
    }
}
