/*
 * Draws one entry of a ranked group list. It shows a 48dp rounded thumbnail, a number badge on the
 * first nine entries, a one-line name and a trailing right icon, all in a clickable padded column.
 * The caller's zero-based index sets both the badge number and how faded the badge background is.
 */
package cn.valretia.mallshr.comp.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 带有序号的商品集合标签项
 * @param index:Int 序号
 * @param imageUrl:String 图片
 * @param name:String 名称
 * @param onClick: 标签点击
 */
@Composable
fun CompGroupLabelItem(
    index: Int,
    imageUrl:String = "",
    name: String,
    onClick: () -> Unit
){
    // Badge background opacity falls by 0.1 per position. For example, index 0 gives 1.0, index 3
    // gives 0.7 and index 8 gives 0.2. Values for index 9 and above are never used, because the
    // badge is only drawn when index is below 9.
    val alpha = (10 - index).div(10f)
    // The clickable modifier comes before background and padding, so the tap area covers the whole
    // padded row and not just its content.
    Column(
        modifier = Modifier
            .styleClickable { onClick() }
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        verticalArrangement= Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        // The name takes weight 1f, so it fills the leftover width and is cut to one line. This
        // keeps the right icon pinned at the end however long the name is.
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){
            // The Box stacks the badge over the image's top-start corner.
            Box(
                modifier = Modifier
                    .size(48.dp),
                contentAlignment = Alignment.TopStart){
                // The image is drawn first so the badge paints on top of it. Its 8dp clip matches
                // the badge's rounded top-start corner.
                CompImageDefault(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    data = imageUrl,
                    contentScale = ContentScale.Crop
                )
                //前9 添加序标识
                if(index < 9){
                    // The badge shows index + 1, so index 0 reads "1" and index 8 reads "9".
                    CompTextBase(
                        modifier = Modifier
                            .background(
                                color = ThemeBase.color.fillBtn .copy(alpha = alpha),
                                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 0.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        text =  (index + 1).toString(),//序
                        fontSize = ThemeBase.fontSize.large,
                        fontStyle = FontStyle.Italic,
                        color = ThemeBase.color.fontExtra
                    )
                }
            }

            //name 名称 title
            CompTextBase(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                text = name,
                maxLines = 1
            )
            //right icon 更多
            CompIconBase( icon = ThemeBase.icon.right)
        }
    }
}
