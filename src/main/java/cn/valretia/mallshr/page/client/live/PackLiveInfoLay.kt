/*
 * Lays out a live-stream room as stacked layers over a three-stop vertical gradient background.
 * Caller-supplied composable slots are placed in order: stream content first, then a top column
 * with shop and toast content. Unless screenClear is set, message and nav content sit at the
 * bottom of that column. liveStatus picks a loading indicator or placeholder text, and lmStatus
 * gates one bottom-end overlay.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoadRound
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.page.client.live.dataset.LmStatus
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackLiveInfoLay(
    liveStatus:DataLive.LiveStatus, lmStatus:LmStatus, screenClear:Boolean,
    liveContent: @Composable () -> Unit,
    shopContent:@Composable () -> Unit,
    toastContent:@Composable () -> Unit,
    navContent:@Composable () -> Unit,
    messContent:@Composable () -> Unit,
    goodsOneContent:@Composable () -> Unit,
    lmStatusContent:@Composable () -> Unit,
    goodsContent:@Composable () -> Unit,
    messFormContent:@Composable () -> Unit
){
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(ThemeBase.color.fillDarker,ThemeBase.color.fillBtn,ThemeBase.color.fillDarker))),
        Alignment.Center
    ){

        // Drawn first, so every later child of this Box paints on top of the stream content.
        liveContent()

        Column(
            Modifier
                .fillMaxSize(),
            Arrangement.Top,
            Alignment.Start
        ){
            shopContent()

            toastContent()

            if(!screenClear){
                // This weighted spacer takes all leftover height, pushing the 320dp message box
                // and nav to the column's bottom.
                Box(Modifier.fillMaxWidth().weight(1F))
                Box(
                    Modifier
                        .fillMaxWidth(0.7F)
                        .height(320.dp)
                    ,
                    contentAlignment = Alignment.TopStart
                ){

                    messContent()
                }

                if(liveStatus==DataLive.LiveStatus.Ing){
                    navContent()
                }
            }


        }

        // Both status views get the Box's center alignment, so they sit centred above the column.
        if(liveStatus==DataLive.LiveStatus.Not){
            CompPageLoadRound()
        }

        if(liveStatus==DataLive.LiveStatus.No){
            CompTextBase(text = "当前未开播", color = ThemeBase.color.fillExtra)
        }

    }

    // These are emitted in the caller's scope rather than inside the gradient Box, so their
    // stacking depends on the parent layout.
    if(!screenClear){

        Box(
            Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(end = 20.dp, bottom = 110.dp),
            Alignment.BottomEnd
        ){
            goodsOneContent()

            // Shares the bottom-end anchor with goodsOneContent and draws over it when present.
            if(lmStatus!=LmStatus.Not){
                lmStatusContent()
            }
        }


        // No modifier is passed to these two slots, so each sizes and places itself.
        goodsContent()

        messFormContent()
    }

}
