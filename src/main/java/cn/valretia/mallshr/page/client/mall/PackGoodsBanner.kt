/*
 * Shows a swipeable gallery of media items inside a box with a 1.3:1 aspect ratio. Each page draws
 * the item's image, cropped to fill, at the Fix1080 size, and adds a play icon when the item's
 * type is "video". A counter in the bottom-end corner reads current page over total, driven by the
 * same pager state. Tapping any page reports the pager's current page index to onPre.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 根据 video 来区分图片和视频
 */
@Composable
internal fun PackGoodsBanner(
    list: List<DataMedia.Media> = listOf(),
    onPre: (currentPage:Int) -> Unit
){
    // The pager starts on page 0 and reads its page count from list.size through the lambda, so an
    // empty list gives a pager with no pages.
    val pagerState = rememberPagerState( 0 ) { list.size }
    val currentPage = remember{
        // Turns the zero-based page into a one-based number for display, so index 2 shows as 3.
        // derivedStateOf recomposes readers only when this number changes.
        derivedStateOf{ pagerState.currentPage + 1 }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.3f),
        contentAlignment = Alignment.BottomEnd
    ){
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
        ){
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .styleClickable{
                        // Passes the pager's zero-based current page, not the lambda's page index
                        // it.
                        onPre(pagerState.currentPage)
                    },
                contentAlignment = Alignment.Center
            ){
                CompImageDefault(
                    modifier = Modifier
                        .fillMaxSize(),
                    data = ToolUrl.toA(list[it].imgUrl, ZipSize.Fix1080),
                    contentScale = ContentScale.Crop
                )
                // Only the exact string "video" adds the play icon; any other type shows the image
                // alone.
                if(list[it].type == "video"){
                    CompIconBase(
                        icon = ThemeBase.icon.play,
                        color = ThemeBase.color.fontExtra
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            BasicText(
                text = buildAnnotatedString {
                    // The current number and the "/total" suffix are separate spans, so each can
                    // take its own color.
                    withStyle(SpanStyle(color = ThemeBase.color.fontExtra, fontSize = ThemeBase.fontSize.small)){
                        append(currentPage.value.toString())
                    }
                    withStyle(SpanStyle(color = ThemeBase.color.fillBtn, fontSize = ThemeBase.fontSize.small)){
                        append("/${list.size}")
                    }
                }
            )
        }
    }
}
