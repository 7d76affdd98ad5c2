/*
 * Renders the order shortcut card on the user page: a header row that opens the whole order list,
 * and a row of five icon tags that each open the list for one status. Every tap calls
 * ToolNav.toUserOrder with the caller's NavHostController and a fixed status string. That string
 * is the only difference between the six destinations, and the composable keeps no state of its
 * own.
 */
package cn.valretia.mallshr.page.client.index.comp.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav

/**-----------------------------
 * 业务组件-我的-index-订单-导航
 * ----------------------------**/
@Composable
fun PackUserIndexOrderNav(navController: NavHostController) {

  // The order of the modifiers matters. The first padding insets the card from the screen by 8dp
  // at the start and end and 4dp at the top. The background then paints the rounded fill on the
  // width that remains, and the last padding insets the content 8dp inside that fill.
  Column(
    modifier = Modifier
      .padding(start = 8.dp, top = 4.dp, end = 8.dp)
      .fillMaxWidth()
      .background(color = ThemeBase.color.fillExtra, RoundedCornerShape(8.dp))
      .padding(8.dp),
    verticalArrangement = Arrangement.Top,
  ){
      // The whole header row is clickable, not just the label. Because padding comes after height,
      // the 4dp bottom padding takes space from the fixed 32dp, leaving 28dp for the label and
      // arrow. SpaceBetween pushes the label to the start and the icon to the end.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .height(32.dp)
          .padding(bottom = 4.dp)
          .styleClick {
            // ALL is the unfiltered status, while each tag below passes one narrower status.
            ToolNav.toUserOrder(navController,status = "ALL")
          },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        CompTextBase(
          text = "我的订单",
          fontSize = ThemeBase.fontSize.small,
        )
        CompIconBase(
          14.dp,
          icon = ThemeBase.icon.right,
          color = ThemeBase.color.fillBase
        )
      }

      // SpaceAround spreads the five tags with equal space on both sides of each one, so adding or
      // removing a tag spaces out the rest on its own.
      Row(
        modifier = Modifier
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
      ){
        CompTagIconVer(
          title = "待付款",
          icon = ThemeBase.icon.payWait,
          titleSize = ThemeBase.fontSize.small,
        ) {
          // Each tag pairs its visible title with exactly one status value; here the
          // awaiting-payment tag passes PAYWAIT.
          ToolNav.toUserOrder(navController,status = "PAYWAIT")
        }
        CompTagIconVer(
          title = "待发货",
          icon = ThemeBase.icon.deliveryWait,
          titleSize = ThemeBase.fontSize.small,
        ) {
          ToolNav.toUserOrder(navController,status = "SENDWAIT")
        }
        CompTagIconVer(
          title = "已发货",
          icon = ThemeBase.icon.deliveryIng,
          titleSize = ThemeBase.fontSize.small,
        ){
          ToolNav.toUserOrder(navController,status = "SENDCOMPLETE")
        }
        CompTagIconVer(
          title = "已送达",
          icon = ThemeBase.icon.deliveryComplete,
          titleSize = ThemeBase.fontSize.small,
        ){
          ToolNav.toUserOrder(navController,status = "ARRIVECOMPLETE")
        }
        CompTagIconVer(
          title = "售后",
          icon = ThemeBase.icon.after,
          titleSize = ThemeBase.fontSize.small,
        ){
          // The after-sales tag passes AFTER, which follows the same call pattern as the
          // delivery-stage tags before it.
          ToolNav.toUserOrder(navController,status = "AFTER")
        }
      }
  }
}
