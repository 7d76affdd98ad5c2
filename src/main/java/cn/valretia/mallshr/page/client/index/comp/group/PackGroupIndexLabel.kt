/*
 * Shows a home-page section of group labels: a header cell above a grid of tappable labels, all
 * inside one horizontally scrollable tinted strip. The caller passes the labels already split into
 * rows; each inner list becomes one row, so the split decides how the labels wrap. Tapping the
 * header calls onShow. Tapping a label passes its labelId and labelName to onLabel. The only state
 * kept here is the scroll position.
 */
package cn.valretia.mallshr.page.client.index.comp.group

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/*
* @param list 标签集合
* 主页：群标签
* */
@Composable
fun PackGroupIndexLabel(
    list:List<List<DataGroup.LabelItem>>,
    onShow:()->Unit,
    onLabel:(Int,String)->Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CompCellRight(
            title = "宝友藏品",
            rightText = "全部",
            onClick = {
                onShow()
            }
        )
        // One horizontalScroll wraps every row, so all rows scroll together as a block rather than
        // one by one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = ThemeBase.color.fillExtra)
                .horizontalScroll(rememberScrollState())
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // If the outer list is empty, only the header shows, because the tinted strip has
                // no content to give it height.
                list.forEach{
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        it.forEach{
                            // Under horizontalScroll the width available is unbounded, so
                            // fillMaxWidth has no effect and each cell is only as wide as its
                            // text. The click modifier comes before the padding, so the padded
                            // area is tappable too.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .styleClickable(
                                        onClick = { onLabel(it.labelId,it.labelName) }
                                    )
                                    .padding(horizontal = 8.dp,vertical = 6.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                CompTextBase(
                                    text = it.labelName,
                                )
                                // The second line shows labelNub with the suffix meaning "people
                                // participating", in the smaller, secondary-colour style.
                                CompTextBase(
                                    text = "${it.labelNub}人参与",
                                    fontSize = ThemeBase.fontSize.min,
                                    color = ThemeBase.color.fontSecondary
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
