/*
 * Groups the media data types under DataMedia: enums for a selection filter and for a single
 * item's kind, plus holders for picked media, local device media metadata, banners, video entries
 * and live entries. LocalItem is the only type with mutable state, a Compose-observed check flag;
 * the other classes hold only val properties.
 */
package cn.valretia.mallshr.dataset

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DataMedia {
    /**
     * Adds All to the two kinds in Type, so one value can stand for both images and videos.
     */
    enum class ChooseType{
        Image,Video,All
    }
    enum class Type {
        Image,Video
    }
    /**
     * url is typed Any, so any object can be passed, and type records which kind it is.
     */
    data class PreItem(val type :Type, val url:Any)

    /** 图片拾取效果外层参数 */
    data class Media(
        val type: String = "", //media type
        val imgUrl: String = "", //显示用的缩略图
        val videoUrl: String = "", //视频则需要视频的地址和封面地址
    )
    /** 本机图片或视频元数据 */
    data class LocalItem(
        val itemKey: String,
        val id: Long,
        val mediaUri: Uri,
        val dataUrl:String ="",
        val mediaType: Type,
        val mediaName: String = "",
        val mediaWidth: Int = 0,
        val mediaHeight: Int = 0,
        val mediaTime: Int = 0,
        val mediaSize: Int = 0,
        val resolution: String = "",
        val mimeType: String = "",
        val path: String = "",
        val checkIni: Boolean = false
    ){
        /**
         * Declared in the body, so it is left out of equals, hashCode and copy; a copy starts
         * again from checkIni. As Compose state, changing it recomposes readers.
         */
        var check by mutableStateOf(checkIni)
    }
    data class Banner(
        val imgUrl: String, //显示用的缩略图
        val url: String =""
    )
    /**
     * Only itemKey has no default, so an entry can be built from the key alone.
     */
    data class VideoItem(
        val itemKey: String,
        val videoId: Int  = 0,
        val videoUrl: String  = "",
        val videoTitle: String  = "",
        val videoThumb: String  = "",
        val videoLoveNub: Int  = 0,
        val videoReadNub: Int  = 0,
        val videoCommentNub: Int  = 0,
        val videoHateNub: Int  = 0,
        val videoShareNub: Int  = 0,
        val timeDate: String  = ""
    )
    data class LiveItem(
        val itemKey: String,
        val userId: Int  = 0,
        val liveState: Boolean = false,
        val liveId: Int  = 0,
        val liveStateName: String = "",
        val userName: String = "",
        val userThumb: String = "",
        val liveLabel: String = "",
        val liveThumb: String = "",
        val liveUsersCount: Int = 0,
    )
}
