/*
 * Holds the edit form's state: the description and the media list, both as Compose snapshot state
 * so the UI recomposes when they change. The methods reorder and delete media items, and turn
 * successfully uploaded items into `DataMedia.Media` for saving.
 */
package cn.valretia.mallshr.corecomp.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpMove
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.dataset.DataMedia

class CoreEditBaseNewForm {
    var desc by mutableStateOf("")

    var media: SnapshotStateList<CoreUpItem> = mutableStateListOf<CoreUpItem>()

    /**
     * `endIndex` counts positions after the removal: for [A,B,C] with `delIndex` 0 and `endIndex`
     * 2, the list becomes [B,C], then [B,C,A]. An out-of-range `delIndex` throws.
     */
    fun onMediaMove(v: CoreUpMove) {
        val item = media[v.delIndex]
        if (v.endIndex > -1) {
            media.removeAt(v.delIndex);media.add(v.endIndex,item)
        }else{
            // a negative target index moves the item to the end
            media.removeAt(v.delIndex); media.add(item)
        }
    }

    fun onMediaDel(v: Int) {
        // An out-of-range index is ignored rather than throwing.
        media.getOrNull(v)?.apply { media.removeAt(v) }
    }

    /**
     * Items whose `upstate` is not `Success` are dropped. Any type other than `Image` is labelled
     * "video", and both URLs are passed through as they are.
     */
    fun onUpMediaToMedia(): List<DataMedia.Media> {
        return media.filter { it.upstate== CoreUpState.Success }.map { DataMedia.Media(
            if (it.type == DataMedia.Type.Image ) "image" else "video",
            it.imgUrl,
            it.videoUrl
        ) }
    }
}
