/*
 * Draws one tile of a media picker: a 110 dp cropped thumbnail of the given URI, with a selection
 * icon at the top end and, for videos, a play icon at the bottom end. Tapping the tile calls
 * onPre, and the top icon gets onCheck as its click handler. The caller passes the selected state
 * in isCheck; the tile keeps none of its own.
 */
package cn.valretia.mallshr.corecomp.meidaChoose

import android.content.Context
import android.net.Uri
import android.util.Size

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun CoreMediaChooseItemNew(uri: Uri, context:Context, type : DataMedia.Type, isCheck:Boolean = false, onPre:()->Unit, onCheck:()->Unit){
    Box (Modifier.fillMaxWidth().height(110.dp).styleClickable { onPre() }, Alignment.TopStart){
        // ContentResolver.loadThumbnail exists only from API 29, so older systems load the URI
        // through Coil at the same 190x190 size instead.
        if (android.os.Build.VERSION.SDK_INT >= 29) { // 判断系统版本
            // loadThumbnail blocks and is not remembered, so it runs again on each composition of
            // this branch; any exception gives null, and the tile then shows no image.
            val bitmap = try {
                context.getContentResolver().loadThumbnail(uri, Size(190, 190), null)
            } catch (e: Exception) {
                null
            }
            if (bitmap != null){
                Image(bitmap.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
        } else {
            Image(painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context).data(data= uri).size(190, 190).build(),
                contentScale = ContentScale.Crop
            ), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }

        // SpaceBetween puts the selection icon at the top and the play icon at the bottom, both at
        // the end edge.
        Column (Modifier.fillMaxSize(), Arrangement.SpaceBetween, Alignment.End){
            CompIconClick(
                icon = if (isCheck) ThemeBase.icon.selectState else ThemeBase.icon.select,
                tint = if (isCheck) ThemeBase.color.fillBtn else ThemeBase.color.fillBase,
                size = 24.dp,
                onClick = onCheck)
            if (type == DataMedia.Type.Video){
                CompIconClick(
                    icon = ThemeBase.icon.play ,
                    tint = ThemeBase.color.fontExtra)
            }
        }
    }
}
