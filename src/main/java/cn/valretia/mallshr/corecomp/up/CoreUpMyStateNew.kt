/*
 * Uploads media from content URIs to a server as multipart requests through CoreUpHttp and reports
 * each outcome through callbacks. Every upload method first gets the bytes (read from the URI, or
 * a JPEG thumbnail it renders), wraps them as a "file" part, adds text parts for the target dir
 * and any size limits, and awaits the suspend call. An errorCode of 200 sends res.mediaId to the
 * success callback; any other code sends res.errorMsg to the failure callback, and a thrown
 * exception sends a fixed message. If the source cannot be read, the method returns without
 * calling either callback.
 */
package cn.valretia.mallshr.corecomp.up

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Size
import cn.valretia.mallshr.dataset.DataMedia
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no fields, so every call builds its own request parts and shares only the CoreUpHttp
 * instance.
 */
class CoreUpMyStateNew {

    suspend fun widthFix(
        data: CoreUpItem,
        context: Context,
        dir: String,
        maxWidth: Int = 1080,
        minWidth: Int = 290,
        onSuccess: (UUID,String) -> Unit,
        onError: (UUID,String) -> Unit,
    ) {
        // A null mediaUri or a missing stream returns here with no callback, so the caller hears
        // nothing for data.id; a read exception also escapes the method, because the try block
        // starts later.
        val file = onGetData(
            uri = data.mediaUri,
            context = context
        ) ?: return
        val requestBody = file.toRequestBody(data.mimeType.toMediaTypeOrNull())
        val media = MultipartBody.Part.createFormData("file", data.mediaName, requestBody)

        // Size limits go as decimal text parts, so the default maxWidth of 1080 is sent as the
        // text "1080".
        val wm = maxWidth.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val wmn = minWidth.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val pathD = dir.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        try {
            val res: UpRes = CoreUpHttp.instance().widthFix(wm, wmn, pathD, media)
            // Success is judged by errorCode in the response body, and data.id is passed back so
            // the caller can match the result to its item.
            if (res.errorCode == 200) {
                onSuccess(data.id,res.mediaId)
            } else {
                onError(data.id,res.errorMsg)
            }
            println("###x$res")
        } catch (e: Exception) {
            // The catch also covers exceptions thrown by onSuccess or onError, so a failing
            // onSuccess leads to onError for the same id.
            onError(data.id,"系统繁忙")
        }
    }

    suspend fun aspectFill(
        data: CoreUpItem,
        context: Context,
        dir: String,
        width: Int = 1080,
        minWidth: Int = 290,
        height: Int = 1080,
        minHeight: Int = 290,
        onSuccess: (UUID,String) -> Unit,
        onError: (UUID,String) -> Unit,
    ) {
        val file = onGetData(
            uri = data.mediaUri,
            context = context
        ) ?: return
        val requestBody = file.toRequestBody(data.mimeType.toMediaTypeOrNull())
        val media = MultipartBody.Part.createFormData("file", data.mediaName, requestBody)

        val wm = width.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val wmn = minWidth.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val hm = height.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val hmn = minHeight.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val pathD = dir.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        try {
            // Sends both width and height bounds, each with its minimum, along with the dir, ahead
            // of the file part.
            val res: UpRes = CoreUpHttp.instance().aspectFill(wm, wmn, hm, hmn, pathD, media)
            if (res.errorCode == 200) {
                onSuccess(data.id,res.mediaId)
            } else {
                onError(data.id,res.errorMsg)
            }
            println("###x$res")
        } catch (e: Exception) {
            onError(data.id,"系统繁忙")
        }
    }

    /**
     * Declared for Java callers because openInputStream below runs outside the try, so a missing
     * file throws instead of reaching onFail.
     */
    @Throws(FileNotFoundException::class)
    suspend fun goods(
        context: Context,
        uri: Uri,
        fileName: String,
        mimeType: String,
        dir: String,
        onFail: (String) -> Unit = {},
        onSuccess: (String) -> Unit,
    ) {
        // Reads the whole file into memory, and use closes the stream even if reading fails.
        val file = context.contentResolver.openInputStream(uri)?.use {
            it.readBytes()
        } ?: return
        val requestBody = file.toRequestBody(mimeType.toMediaTypeOrNull())
        val media = MultipartBody.Part.createFormData("file", fileName, requestBody)
        val pathD = dir.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        try {
            val res: UpRes = CoreUpHttp.instance().goods(pathD, media)
            if (res.errorCode == 200) {
                onSuccess(res.mediaId)
            } else {
                onFail(res.errorMsg)
            }
            println("###x$res")
        } catch (e: Exception) {
            onFail("系统繁忙")
        }
    }

    /**
     * Follows the same flow as goods but posts to the videoCom endpoint.
     */
    @Throws(FileNotFoundException::class)
    suspend fun videoCom(
        context: Context,
        uri: Uri,
        fileName: String,
        mimeType: String,
        dir: String,
        onFail: (String) -> Unit = {},
        onSuccess: (String) -> Unit,
    ) {
        val file = context.contentResolver.openInputStream(uri)?.use {
            it.readBytes()
        } ?: return
        val requestBody = file.toRequestBody(mimeType.toMediaTypeOrNull())
        val media = MultipartBody.Part.createFormData("file", fileName, requestBody)
        val pathD = dir.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        try {
            val res: UpRes = CoreUpHttp.instance().videoCom(pathD, media)
            if (res.errorCode == 200) {
                onSuccess(res.mediaId)
            } else {
                onFail(res.errorMsg)
            }
            println("###x$res")
        } catch (e: Exception) {
            onFail("系统繁忙")
        }
    }

    suspend fun videoThumb(
        context: Context,
        uri: Uri,
        dir: String,
        width: Int = 1080,
        height: Int = 1080,
        onFail: (String) -> Unit = {},
        onSuccess: (String) -> Unit,
    ) {
        // ContentResolver.loadThumbnail exists only from API 29, so older devices return without
        // calling either callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        // A thumbnail failure is only printed, and the method then ends with no callback.
        val bitmap = try {
            context.contentResolver.loadThumbnail(uri, Size(width, height), null)
        } catch (e: Exception) {
            println("uploadVideoThumb->${e},$uri")
            null
        } ?: return
        // Encodes at quality 100 into an in-memory buffer, which becomes the uploaded bytes.
        val file = ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.toByteArray()
        }
        val requestBody = file.toRequestBody("image/jpg".toMediaTypeOrNull())
        // The file name is the current epoch milliseconds with a .jpg suffix, because a thumbnail
        // has no name of its own.
        val media = MultipartBody.Part.createFormData(
            "file",
            "${System.currentTimeMillis()}.jpg",
            requestBody
        )
        val pathD = dir.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        try {
            // The thumbnail goes to the goods endpoint, the same one used for plain file uploads.
            val res: UpRes = CoreUpHttp.instance().goods(pathD, media)
            if (res.errorCode == 200) {
                onSuccess(res.mediaId)
            } else {
                onFail(res.errorMsg)
            }
            println("###x$res")
        } catch (e: Exception) {
            onFail("系统繁忙")
        }
    }
    ///工具

    private fun onGetData(
        uri: Uri?,
        context: Context,
    ): ByteArray? {
        // A null URI yields null, so callers treat it the same as an unreadable stream.
        return if (uri != null) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } else null
    }

    private fun onMediaId(
        type: DataMedia.Type
    ): String {
        val time = LocalDateTime.now()
        val timeD = time.format(DateTimeFormatter.ofPattern("yyMM"))
        val timeD2 = time.format(DateTimeFormatter.ofPattern("yyMMddHHmmssS"))
        val randomI = (10000..99999).random()
        return when (type) {
            DataMedia.Type.Image -> "image/$timeD/$timeD2$randomI.jpg"
            DataMedia.Type.Video -> "video/$timeD/$timeD2$randomI.mp4"
        }
    }

}
