/*
 * Holds one video's display values, copied in by onInit from a DataVideo.Info; the counts and
 * title are Compose state, so composables reading them recompose when they change.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataVideo

class VideoInfoParam {
    var loveNub by mutableIntStateOf(0)
    var commentNub by mutableIntStateOf(0)
    private var readNub by mutableIntStateOf(0)
    var title by mutableStateOf("")
    /**
     * thumb and url are plain properties, so assigning them alone triggers no recomposition.
     */
    var thumb = ""
    var url = ""
    fun onInit(data: DataVideo.Info) {
        loveNub = data.videoLoveNub
        commentNub = data.videoCommentNub
        readNub = data.videoReadNub
        title = data.videoTitle
        thumb = data.videoThumb
        url = data.videoUrl
    }
}
