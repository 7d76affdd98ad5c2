/*
 * Holds the editor's form plus upload flags and drives the uploading of chosen media.
 * onChooseMedia appends the picked local items as entries marked Not, then starts an upload
 * through upTx for each entry still marked Not, setting it to Loading first. Upload callbacks find
 * the entry by id. They store the returned media id and mark it Success, or they mark it Error.
 */
package cn.valretia.mallshr.corecomp.edit

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataMedia

class CoreEditContentState {
    var show by mutableStateOf(false)
    /**
     * Upper bound on media items; CoreEditContent subtracts the current count from it to limit
     * each pick.
     */
    var upCount by mutableIntStateOf(20)
    var form = CoreEditBaseNewForm()
    val upTx = CoreUpTxNew()
    var subLoading by mutableStateOf(false)
    suspend fun onChooseMedia(list: List<DataMedia.LocalItem>, context: Context) {
        form.media.addAll(
            list.map {
                CoreUpItem(
                    type = it.mediaType,
                    mediaUri = it.mediaUri,
                    upStateIni = CoreUpState.Not
                )
            }
        )
        onUpMedia(context)
    }


    private suspend fun onUpMedia(context: Context) {
        upTx.onInit(context)
        // Only entries marked Not start an upload, so entries from earlier batches, including
        // failed ones, are not sent again.
        form.media.forEachIndexed { index, item ->
            if (item.upstate == CoreUpState.Not) {
                form.media[index].upstate = CoreUpState.Loading
                onUpMediaItem(item, context)
            }
        }
    }

    private fun onUpMediaItem(data: CoreUpItem, context: Context) {
        // Callbacks come in the order video success, image success, failure. Each looks the entry
        // up by id because a move or delete can shift it during the upload, and the result for a
        // deleted entry is dropped.
        upTx.onUpNew(data,
            context,
            { uId, mediaId ->
                val index = form.media.indexOfFirst { itemFind ->
                    itemFind.id == uId
                }
                if (index > -1) {
                    form.media[index].videoUrl = mediaId
                    form.media[index].upstate = CoreUpState.Success
                }
            },
            { uId, mediaId ->
                val index = form.media.indexOfFirst { itemFind ->
                    itemFind.id == uId
                }
                if (index > -1) {
                    form.media[index].imgUrl = mediaId
                    form.media[index].upstate = CoreUpState.Success
                }
            },
            { uId, _ ->
                val index = form.media.indexOfFirst { itemFind ->
                    itemFind.id == uId
                }
                if (index > -1) {
                    form.media[index].upstate = CoreUpState.Error
                }
            })

    }
}
