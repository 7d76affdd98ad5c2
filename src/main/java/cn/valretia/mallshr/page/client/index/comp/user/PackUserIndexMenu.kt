/*
 * Builds the menu card on the user page as a stateless column of CompCellRight entries. Each entry
 * gets a title and a click lambda, and each lambda calls one ToolNav route with the
 * NavHostController passed in by the caller.
 */
package cn.valretia.mallshr.page.client.index.comp.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.tool.ToolNav

/**-----------------------------
 * 页面-我的-index-菜单
 * ----------------------------**/
@Composable
fun PackUserIndexMenu(nav: NavHostController) {

  // Padding comes before clip, so the 8dp rounded corners are cut on the area inside the
  // horizontal inset, not at the screen edge. spacedBy leaves a 1dp gap between cells.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = 8.dp)
      .clip(RoundedCornerShape(8.dp)),
    verticalArrangement = Arrangement.spacedBy(1.dp), // 在 Column 中设置统一间距
  ) {
    CompCellRight(
      title = "收藏店铺",
    ) {  ToolNav.toUserShop(nav)}
    CompCellRight(
      title = "关注直播间",
    ) {   ToolNav.toUserLive(nav)}
    // This entry and the next use the same cateId 5033. Only the title passed differs, so
    // both open the same category listing under different headings.
    CompCellRight(
      title = "新闻资讯",
    ) { ToolNav.toNewsCate(nav, cateId = 5033,cateTitle = "新闻资讯") }
    CompCellRight(
      title = "消息公告",
    ) { ToolNav.toNewsCate(nav, cateId = 5033,cateTitle = "消息公告") }
    // This cell calls toNewsXy with a fixed key string instead of a category id, and passes its
    // own cell text as the title.
    CompCellRight(
      title = "联系我们",
    ) { ToolNav.toNewsXy(nav, key = "lx20231202",title = "联系我们") }
  }
}
