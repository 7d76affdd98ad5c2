/*
 * Holds Compose snapshot state for an add-group form: the chosen label's id and name, a
 * description, and an ordered list of uploaded media. UI that reads these fields recomposes when
 * they change, and the media helpers reorder or remove list entries in place.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpMove

class PageGroupAddForm {
    var labelId by mutableIntStateOf(0)
    var labelName by mutableStateOf("")

    var desc by mutableStateOf("")

    var media: SnapshotStateList<CoreUpItem> = mutableStateListOf()


    fun onAdd(id: Int, name: String) {
        labelId = id
        labelName = name
    }

    /**
     * 移动媒体
     */
    fun onMediaMove(v: CoreUpMove) {
        // Read before removal, and this throws if delIndex is out of range.
        val del = media[v.delIndex]

        // A negative endIndex moves the item to the end. endIndex counts positions in the list
        // after removal: with [a,b,c] and delIndex 0, endIndex 1 gives [b,a,c], while endIndex -1
        // gives [b,c,a].
        if (v.endIndex > -1) {

            media.removeAt(v.delIndex)
            media.add(v.endIndex, del)
        } else {

            media.removeAt(v.delIndex)
            media.add(del)
        }
    }

    /**
     * 删除媒体
     */
    fun onMediaDel(v: Int) {
        // An out-of-range index finds nothing, so the call does nothing instead of throwing.
        media.getOrNull(v)?.also {
            media.removeAt(v)
        }
    }
}
