/*
 * Holds plain data records for videos: short list entries, full detail records, comments, and the
 * form sent when posting a comment. Only CommentItem carries mutable state, a Compose-observed
 * like flag.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DataVideo {
    /**
     * Every field but itemKey has a default, so an entry can be built from the key alone, with
     * counters at zero.
     */
    data class Item(
        val itemKey:String,
        val videoId:Int=0,
        val videoUrl:String="",
        val videoTitle:String="",
        val videoThumb:String="",
        val videoLoveNub:Int=0,
        val videoReadNub:Int=0,
        val videoCommentNub:Int=0,
        val videoHateNub:Int=0,
        val videoShareNub:Int=0,
        val timeDate:String=""
    )

    /**
     * Unlike Item, carries userId and the video's width and height.
     */
    data class Info(
        val videoId: Int = 0,
        val userId: Int = 0,
        val videoTitle:String="",
        val videoThumb: String = "",
        val videoUrl:String="",
        val videoLoveNub: Int = 0,
        val videoReadNub:Int=0,
        val videoCommentNub:Int=0,
        val videoHateNub:Int=0,
        val videoShareNub:Int=0,
        val videoWidth:Int=0,
        val videoHeight:Int=0,
        val timeDate: String = ""
    )

    data class CommentItem(
        val itemKey: String = "",
        val userId: Int = 0,
        val videoId: Int = 0,
        val content:String="",
        val media:List<DataMedia.Media> = emptyList(),
        val userName: String = "",
        val userThumb: String = "",
        val timeStamp: Int = 0,
        val timeDate: String = "",
        val loveNub: Int = 0,
        val cityName: String = "",
        val commentNub: Int = 0
    ){
        /**
         * Declared in the body, so equals, hashCode, toString and copy ignore it, and copy()
         * starts the new instance at false.
         */
        var loveState by mutableStateOf(false)
    }

    /**
     * videoId and commentId have no defaults, so every caller must pass both.
     */
    data class CommentForm(
        val videoId: Int,
        val commentId: Int,
        val media:List<DataMedia.Media> = emptyList(),
        val desc:String=""
    )
}
