/*
 * Provides two layout shells built from Compose modifiers and theme colours. CompBoxNav fills the
 * full width with the nav colour and insets its content above the system navigation bar. CompBox
 * builds a card with an optional outer gap, a coloured background and an inner inset. Inside the
 * card, a title row can carry an icon that makes the row tappable, and the caller's content is
 * stacked below it.
 */
package cn.valretia.mallshr.comp.box

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompBoxNav(
  // 1. 底部导航的基础容器，提供了背景色和系统手势导航区域的安全边距，
  //    同时限制了其子项（如底部导航栏）的对齐方式为顶部对齐
  content: @Composable () -> Unit = { }
) {
  // Modifier order matters here. The background is drawn before navigationBarsPadding, so the
  // colour extends under the gesture bar while the content is pushed above it and then inset by
  // 12/8/12/12 dp.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .background(ThemeBase.color.fillNav)
      // 1. 避免内容被底部手势导航条或虚拟按键遮挡
      .navigationBarsPadding()
      // 2. 给子项留出左右 12dp 的边距，上下各 8/12dp，让导航图标不贴边
      .padding(
        start = 12.dp,
        top = 8.dp,
        end = 12.dp,
        bottom = 12.dp
      ),
    contentAlignment = Alignment.TopStart,
  ) {
    // 填充实际的 Nav
    content()
  }
}

/**
 * The outer padding comes before the background, so bottomPadding is transparent space. With
 * bottomPadding = 6.dp the card gets a 6dp gap above and below, then 4dp of coloured inset before
 * the title.
 */
@Composable
fun CompBox(
  // 1. 区块的标题文字，比如“商品列表”、“订单状态”、“个人信息”之类的小标题
  title: String,
  // 标题字号的大小，默认使用主题中的中等字号，需要大一点/小一点可以自己改
  fontSize: TextUnit = ThemeBase.fontSize.medium,
  // 2. 标题右侧的图标资源Id
  icon: Int? = null,
  // 5. 整个区块上下额外空出来的间距，用于让相邻两个区块之间拉开距离
  bottomPadding: Dp = 0.dp,
  // 6. 用户点击标题行时触发的事件（仅在有图标时生效），例如点击右箭头后跳转到更多页面
  onClick: () -> Unit = {},
  // 7. 区块内部真正想展示的业务内容，这里可以放计数、Tab、List 等任何组合式组件
  content: @Composable () -> Unit
) {
  // 8. 外层容器占满屏幕宽度，设置背景色、上下边距以及整体内边距，
  //    相当于把“标题 + 内容”这块区域包在一个独立的卡片里
  val modifier = Modifier
    .fillMaxWidth()
    // 3. 外层容器的纵向外边距，用来和上下其他区块拉开间距
    .padding(vertical = bottomPadding)
    .background(ThemeBase.color.fillExtra)
    // 4. 区块内容距离左右屏幕边缘的间隔，保证内容不会顶到屏幕最边缘
    .padding(horizontal = 8.dp, vertical = 4.dp)

  // 9. 把“标题行”和下面的“具体业务内容”垂直排列，统一靠左对齐即可
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The lambda is keyed on icon and onClick, so it survives recompositions until either one
    // changes. The row stays clickable through styleClick even without an icon, but the guard
    // turns that tap into a no-op.
    val click = remember(icon, onClick) {
      {
        if (icon != null) onClick()
      }
    }
    // 11. 标题行使用左右分布：左边是标题文字，右边是图标，整行可点击
    Row(
      modifier = Modifier
        .fillMaxWidth()
        // 10. 启用点击事件处理
        .styleClick(click),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      CompTextBase(
        modifier = Modifier.padding(bottom = 8.dp),
        text = title,
        fontSize = fontSize
      )
      if (icon != null) {
        // 12. 标题右侧的小图标点缀，一般表示“查看更多”或“设置”等操作，
        //     颜色用占位色，既醒目又不抢内容焦点
        CompIconBase(
          icon = icon,
          color = ThemeBase.color.fontPlaceholder
        )
      }
    }
    // Content sits below the title row, sharing the card's 8dp horizontal inset and left
    // alignment.
    content()
  }
}
