/*
 * Renders one feed entry in two variants: a header with avatar and nickname, a selectable
 * description, a grid of media tiles and a footer. Both composables hold no state of their own:
 * every value arrives as a parameter and every tap is forwarded to a caller lambda, so the caller
 * must recompose with new values, such as isLoved or the counts, for the display to change. The
 * full variant adds a follow button, a tappable label and comment, like and report tags. The base
 * variant replaces all of these with one line of bottom text.
 */
package cn.valretia.mallshr.comp.newsItem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButtonLove
import cn.valretia.mallshr.comp.layout.CompLayoutMedia
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.media.CompMediaLi
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagIconMark
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * Media tile taps report the tile's index in mediaList, so the caller can open a preview starting
 * at that item.
 */
@Composable
fun CompNewsItemMedia(
    avatarUrl:String = "",
    nickname: String = "",
    isLoved: Boolean = false,
    mediaList: List<DataMedia.Media> = emptyList(),
    mediaSpan: Int,
    mediaGap: Int,
    mediaRatio: Int,
    mediaCount: Int,
    desc: String = "",
    messCount: Int = 0,
    likeCount: Int = 0,
    timeText: String = "",
    labelText: String = "",
    onMediaPre: (Int) -> Unit,
    onLove:() -> Unit,
    onLabel:() -> Unit,
    onMess:() -> Unit,
    onLike:() -> Unit,
    onReport:() -> Unit
) {
    // The background is applied before the padding, so the fill colour also covers the 8dp inset.
    // Arrangement.Top stacks the sections with no gap between them, unlike the 4dp spacing in the
    // base variant.
    Column(
        Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The avatar modifier order (border, then 1dp padding, then clip) keeps the cropped image
        // inside the 1dp circular outline. The nickname's weight pushes the follow button to the
        // far right.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            //头像
            CompImageDefault(
                modifier = Modifier
                    .size(24.dp)
                    .border(1.dp, ThemeBase.color.border, shape = CircleShape)
                    .padding(1.dp)
                    .clip(CircleShape),
                data = avatarUrl,
                contentScale = ContentScale.Crop,
            )
            //【昵称】
            CompTextBase(
                Modifier.weight(1f),
                nickname,
                ThemeBase.fontSize.small,
                maxLines = 1,
            )
            // The button's state comes only from isLoved. onLove is passed through unchanged, so a
            // tap changes nothing until the caller supplies a new isLoved.
            CompButtonLove(followed = isLoved, onClick = onLove)

        }

        //内容
        SelectionContainer {
            // Wrapping the text in SelectionContainer lets the reader select and copy the
            // description. No maxLines is set, so long text is shown in full.
            CompTextBase(text = desc,)

        }

        //图片组
        CompLayoutMedia(
            gridColumns = mediaSpan,
            gridGutter = mediaGap,
            gridWidth = mediaRatio,
            gridHeight = mediaCount
        ) {
            // Tiles are emitted in list order. An empty mediaList still composes the grid
            // container, just with no children.
            mediaList.forEachIndexed { i, media ->
                Box {
                    // Each tile's URL is built with ToolUrl.toA from the item's imgUrl and
                    // ZipSize.Fill290, then cropped to fill its cell.
                    CompMediaLi(
                        imageUrl = ToolUrl.toA(
                            media.imgUrl,
                            ZipSize.Fill290
                        ), type = media.type, contentScale = ContentScale.Crop
                    ) {
                        // i is the position in mediaList, so tapping the third tile calls
                        // onMediaPre(2).
                        onMediaPre(i)
                    }

                }

            }


        }

        //标签
        if (labelText.isNotEmpty()){
            // Shown only when labelText is non-empty. A label of "travel" renders as "#travel" on
            // one line, ellipsised if too long.
            CompTextBase(
                Modifier
                    .padding(vertical = 4.dp)
                    .styleClick(onLabel),
                "#${labelText}",
                maxLines = 1,
                color = ThemeBase.color.fillBtn,
                overflow = TextOverflow.Ellipsis,
            )
        }


        // The time text takes weight 1f, which pushes the three tags to the right end with 12dp
        // between them. The report tag has no label.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            //时间
            CompTextBase(Modifier.weight(1f), timeText, ThemeBase.fontSize.small,)

            //评论
            CompTagIconMark(
                icon = ThemeBase.icon.message,
                label = ToolMath.toIntUnit(messCount),
                onClick =  onMess
            )
            //赞
            CompTagIconMark(
                icon = ThemeBase.icon.appreciate,
                label = ToolMath.toIntUnit(likeCount),
                onClick =  onLike
            )

            //举报
            CompTagIconMark(
                icon = ThemeBase.icon.report,
                onClick =  onReport
            )

        }

    }

}



/**
 * Shares the header, description and media grid with CompNewsItemMedia but has no follow button,
 * label or counters. Its only tap callback is onMediaPre.
 */
@Composable
fun CompNewsItemMediaBase(
    avatarUrl:String = "",
    nickname: String = "",
    mediaList: List<DataMedia.Media> = emptyList(),
    mediaSpan: Int,
    mediaGap: Int,
    mediaRatio: Int,
    mediaCount: Int,
    desc: String = "",
    bottomText: String = "",
    onMediaPre: (Int) -> Unit,
) {
    Column(
        Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The header is centred vertically here, whereas the full variant aligns it to the top.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            //头像
            CompImageDefault(
                modifier = Modifier
                    .size(24.dp)
                    .border(1.dp, ThemeBase.color.border, shape = CircleShape)
                    .padding(1.dp)
                    .clip(CircleShape),
                data = avatarUrl,
                contentScale = ContentScale.Crop,
            )

            //【昵称】
            CompTextBase(
                Modifier.weight(1f),
                nickname,
                ThemeBase.fontSize.small,
                maxLines = 1,
            )

        }

        //内容
        SelectionContainer {
            CompTextBase(text = desc,)

        }

        //图片组
        CompLayoutMedia(
            gridColumns = mediaSpan,
            gridGutter = mediaGap,
            gridWidth = mediaRatio,
            gridHeight = mediaCount
        ) {
            // Same tile loop as the full variant: the index passed to onMediaPre is the item's
            // position in mediaList.
            mediaList.forEachIndexed { i, media ->
                Box {
                    CompMediaLi(
                        imageUrl = ToolUrl.toA(
                            media.imgUrl,
                            ZipSize.Fill290
                        ), type = media.type, contentScale = ContentScale.Crop
                    ) {
                        onMediaPre(i)
                    }

                }

            }


        }

        // weight(1f) here belongs to the enclosing Column, so it claims vertical space rather than
        // width. The extra 4dp top padding adds to the Column's 4dp spacing.
        CompTextBase(
            Modifier
                .weight(1f)
                .padding(top = 4.dp),
            bottomText,
            ThemeBase.fontSize.small
        )

    }

}
