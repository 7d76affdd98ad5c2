/*
 * Holds the state for an editable media list and uploads local picks. onShowUrl replaces the list
 * with existing remote items already marked Success. onChooseMedia appends local items as Not,
 * marks each pending one Loading and hands it to upTx. The upload callbacks find items by id and
 * set their URL and either Success or Error. onChooseMedia is suspend, so it must be called from a
 * coroutine.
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
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import java.util.UUID

class CoreEditMediaTxState {
    var show by mutableStateOf(false)
    /**
     * This is the maximum number of media items; the view subtracts the current count to size the
     * chooser.
     */
    var upCount by mutableIntStateOf(20)
    var form:CoreEditBaseNewForm= CoreEditBaseNewForm()
    val upTx= CoreUpTxNew()
    var subLoading by mutableStateOf(false)

    //传入url显示，不进行上传
    fun onShowUrl(list:List<DataMedia.Media>){
        // Only the type string "image" maps to Image, and any other value becomes Video. Each item
        // gets a fresh random id.
        val listItems= list.map { item->
            CoreUpItem(type=if(item.type=="image") DataMedia.Type.Image else DataMedia.Type.Video, imgUrl =item.imgUrl, videoUrl = item.videoUrl,
                imgUrlFull = ToolUrl.toA(item.imgUrl, ZipSize.Fix290), mediaUri = null,
                upStateIni = CoreUpState.Success, id = UUID.randomUUID())
        }
        // Clearing first makes this a replacement rather than an append, so any prior items, even
        // mid-upload, are dropped.
        form.media.clear()
        form.media.addAll(listItems)
        show=true
    }

    suspend fun onChooseMedia(list:List<DataMedia.LocalItem>,context:Context){
        val listItems= list.map { item->
            CoreUpItem(type=item.mediaType,mediaUri = item.mediaUri,upStateIni = CoreUpState.Not)
        }
        form.media.addAll(listItems)
        onUpMedia(context)
    }
    private suspend fun onUpMedia(context:Context){
        upTx.onInit(context)
        // This scans the whole list, so any earlier item still in Not is also sent, while items in
        // Loading, Success or Error are skipped.
        form.media.forEachIndexed { index, it ->
            if(it.upstate==CoreUpState.Not){
                // The item is marked Loading before it is dispatched, so a later scan will not
                // send it again.
                form.media[index].upstate=CoreUpState.Loading
                onUpMediaItem(it,context)
            }
        }

    }
    private fun onUpMediaItem(data: CoreUpItem,context:Context){
        // Callbacks look items up by id rather than by captured index because the list can be
        // moved or deleted from during an upload. An index of -1 means the item is gone and the
        // result is ignored.
        upTx.onUpNew(data, context, onSuccessVideo = {id,url->
            val i= form.media.indexOfFirst { it.id==id }
            if(i>-1){
                form.media[i].videoUrl=url
                form.media[i].upstate=CoreUpState.Success
            }
        }, onSuccessImage = {id,url->
            val i= form.media.indexOfFirst { it.id==id }
            if(i>-1){
                form.media[i].imgUrl=url
                form.media[i].upstate=CoreUpState.Success
            }
        }, onError = {id,_->
            val i= form.media.indexOfFirst { it.id==id }
            if(i>-1){
                form.media[i].upstate=CoreUpState.Error
            }
        })

    }
}
