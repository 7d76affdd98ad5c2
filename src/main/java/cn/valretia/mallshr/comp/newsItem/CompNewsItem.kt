/*
 * Two overloads render a news entry as a full-width clickable card with the fillExtra background
 * and 8dp padding. The first stacks the title over a small-font description with 4dp gaps. The
 * second puts the title above a row whose left column shows the date and an optional two-line
 * description, with an optional 90x60 cropped thumbnail on the right.
 */
package cn.valretia.mallshr.comp.newsItem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompNewsItem(title:String,desc:String="",onClick:()->Unit){
    Column(
        modifier= Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp)
            .styleClick(onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        CompTextBase(text = title)
        CompTextBase(text = desc, fontSize = ThemeBase.fontSize.small)
    }
}

@Composable
fun CompNewsItem(desc:String,title:String,date:String,thumb:String,onClick:()->Unit={}){
    Column(
        modifier= Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp)
            .styleClick(onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompTextBase(text = title,modifier= Modifier.padding(bottom=4.dp))
        Row(
            modifier= Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top ) {
            // Row measures the unweighted thumbnail first, so this column takes whatever width is
            // left and the text never pushes the image out.
            Column(
                modifier= Modifier.weight(1f),
                verticalArrangement =Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                CompTextBase(text = date,fontSize = ThemeBase.fontSize.small)
                // "0" stands for no description
                if(desc!="0"){
                    CompTextBase(text = desc, maxLines = 2, color = ThemeBase.color.fontSecondary)
                }
            }
            // With an empty thumb the image is skipped and the weighted column spans the full row.
            if(thumb.isNotEmpty()) {
                CompImageDefault(data=thumb,modifier=Modifier.size(90.dp,60.dp).background(ThemeBase.color.fillBase),contentScale = ContentScale.Crop)
            }
        }
    }
}
