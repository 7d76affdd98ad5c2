/*
 * Holds the Compose state for a full-screen media preview: a visibility flag, the current position
 * and an observable list of preview items. Each onShow variant replaces the whole list, sets the
 * start index and only then sets show to true, so the preview never opens on stale items. onClose
 * only hides the preview and keeps the list and index until the next onShow.
 */
package cn.valretia.mallshr.corecomp.mediaPre

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import cn.valretia.mallshr.tool.ZipUpUrl

class CoreMediaPreStateNew {
    var show by mutableStateOf(false)
    var index by mutableIntStateOf(0)
    val list = mutableStateListOf<DataMedia.PreItem>()


    //------pre
    fun onShow(list: List<DataMedia.PreItem>, index: Int = 0){
        this.list.clear()
        this.list.addAll(list)
        // The index is not checked against the list size.
        this.index = index
        show = true
    }
    fun onShowUrlMedia(list: List<DataMedia.Media>, index: Int = 0, upUrl: ZipUpUrl, zipSize: ZipSize){
        // Empty input returns before any state changes, so the previous list and visibility stay
        // as they were; onShow has no such check and will open an empty list.
        if(list.isEmpty()) return
        val preList = list.map {
            // Any type other than "image" is treated as video, so an item typed "gif" gets its
            // videoUrl passed to toVCom.
            return@map DataMedia.PreItem(
                type = if(it.type=="image") DataMedia.Type.Image else DataMedia.Type.Video,
                url = if(it.type=="image") ToolUrl.toICom(upUrl, it.imgUrl, zipSize)
                else ToolUrl.toVCom(upUrl, it.videoUrl)
            )
        }
        this.list.clear()
        this.list.addAll(preList)
        this.index = index
        show = true
    }
    /**
     * Same mapping as onShowUrlMedia, but the upload source is fixed to ZipUpUrl.Tx and the size
     * defaults to ZipSize.Fix1080.
     */
    fun onShowTx(list: List<DataMedia.Media>, index: Int = 0, zipSize: ZipSize = ZipSize.Fix1080){
        if(list.isEmpty()) return
        val preList = list.map {
            return@map DataMedia.PreItem(
                type = if(it.type=="image") DataMedia.Type.Image else DataMedia.Type.Video,
                url = if(it.type=="image") ToolUrl.toICom(ZipUpUrl.Tx, it.imgUrl, zipSize)
                else ToolUrl.toVCom(ZipUpUrl.Tx, it.videoUrl)
            )
        }
        this.list.clear()
        this.list.addAll(preList)
        this.index = index
        show = true
    }
    fun onShowLocal(list: List<DataMedia.LocalItem>, index: Int = 0){
        if(list.isEmpty()) return
        // Local items are already typed, so their media type and URI are copied as they are, with
        // no URL conversion.
        val preList = list.map { DataMedia.PreItem(it.mediaType,it.mediaUri) }
        this.list.clear()
        this.list.addAll(preList)
        this.index = index
        show = true
    }
    fun onClose(){
        show = false
    }

}
