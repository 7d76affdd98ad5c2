/*
 * Renders one group-buy comment as a card: a header row with a round avatar, the nickname and the
 * time, then the selectable comment text, then a grid of media tiles. The component holds no state
 * and gets all its data from parameters. A tap on a tile is passed back through onMediaPre with
 * that tile's position in mediaList, so the caller decides what the preview does.
 */
package cn.valretia.mallshr.comp.group

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.layout.CompLayoutMedia
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.media.CompMediaLi
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 拼团评论项
 */
@Composable
fun CompGroupCommentItem(
    imgUrl :String = "",
    nickname : String = "" ,
    mediaList : List<DataMedia.Media> = emptyList() ,
    mediaColumnCount : Int , mediaRowSpace : Int , mediaColumnSpace : Int , mediaMaxCount : Int ,
    content : String = "",
    time : String = "",
    onMediaPre : (Int) -> Unit ,
){

    // Background comes before padding in the modifier chain, so the fill also covers the 8dp inset
    // around the content.
    Column(
        modifier = Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp)
    ) {

        // 头像和昵称时间
        Row(verticalAlignment = Alignment.CenterVertically , modifier = Modifier.fillMaxWidth()){
            // The border is drawn on the 24dp box, then 1dp padding pulls the image inward, then
            // the clip makes it a circle inside the ring. Crop fills the circle without stretching
            // the image.
            CompImageDefault(
                modifier = Modifier
                    .size(24.dp)
                    .border(1.dp , ThemeBase.color.border , CircleShape)
                    .padding(1.dp)
                    .clip(CircleShape) ,
                data = imgUrl ,
                contentScale = ContentScale.Crop
            )

             // weight(1F) gives the nickname the width left over after the avatar and the time.
             // With maxLines = 1, a long name is cut off instead of pushing the time out of the
             // row.
             CompTextBase(
                 modifier = Modifier.weight(1F) ,
                 text = nickname ,
                 fontSize = ThemeBase.fontSize.small ,
                 maxLines = 1
             )

            // The time has no weight, so it always keeps its full width at the end of the row.
            CompTextBase(text = time , fontSize = ThemeBase.fontSize.small)

        }

        // 评论内容
        SelectionContainer {
            // SelectionContainer lets users select and copy the comment text.
            CompTextBase(text = content)
        }

        // 评论媒体
        CompLayoutMedia(
            gridColumns = mediaColumnCount ,
            gridGutter = mediaRowSpace ,
            gridWidth = mediaColumnSpace ,
            gridHeight = mediaMaxCount
        ){
            // The index is the position in mediaList, so tapping the third tile calls
            // onMediaPre(2).
            mediaList.forEachIndexed { index, media ->
                Box(contentAlignment = Alignment.TopStart){
                    // Each tile's image URL goes through ToolUrl.toA with ZipSize.Fill290 before
                    // it is shown.
                    CompMediaLi(
                        imageUrl = ToolUrl.toA(media.imgUrl, ZipSize.Fill290),
                        type = media.type,
                        contentScale = ContentScale.Crop ,
                        onClick = { onMediaPre(index)}
                    )
                }
            }
        }
    }
}
