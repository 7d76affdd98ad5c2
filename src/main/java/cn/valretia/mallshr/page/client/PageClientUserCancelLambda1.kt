/*
 * Renders a static notice card for account cancellation: a title, a divider, then four conditions
 * the user must confirm. The four conditions are that the account is owned and secure, that its
 * data is deleted for good, that its assets are settled, and that it has no disputes. All text is
 * fixed, so the card takes no input and holds no state.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
internal fun PageClientUserCancelLambda1() {
  // Modifier order matters here. The first 8 dp padding is an outer margin, the rounded fill is
  // painted inside it, and the second 8 dp padding insets the content from the fill's edge. Moving
  // background before the first padding would paint the margin too. spacedBy puts 8 dp between
  // every pair of children.
  Column(
    modifier = Modifier.fillMaxWidth().padding(8.dp)
      .background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp)).padding(8.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp)
  ) {
    CompTextBase(text = "开始注销前确认以下内容", fontSize = ThemeBase.fontSize.large)
    // A 1 dp line in the theme's border colour separates the title from the list of conditions.
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(ThemeBase.color.border))
    // Each condition is a bold heading line followed by a light-weight explanation, repeated for
    // four pairs in total.
    CompTextBase(text = "·账号是您本人拥有并处于安全状态", textWeight = FontWeight.Bold)
    CompTextBase(
      text = "账号是您本人拥有并处于安全状态账号正常使用且无违规、被封、被盗等情形",
      textWeight = FontWeight.Light
    )
    CompTextBase(text = "·注销后账号将无法再使用，相关信息将会被删除", textWeight = FontWeight.Bold)
    CompTextBase(
      text = "注销后，您将无法再使用本账号，与账号相关的任何内容或信息都将被删除，任何途径都无法找回",
      textWeight = FontWeight.Light
    )
    CompTextBase(text = "·账号财产已结清", textWeight = FontWeight.Bold)
    CompTextBase(
      text = "账号不存在欠款和未完成或者存在争议的服务，注销后账号的所有资产和虚拟权益将会被清除",
      textWeight = FontWeight.Light
    )
    CompTextBase(text = "·账号不存在纠纷", textWeight = FontWeight.Bold)
    CompTextBase(
      text = "账号不存在纠纷、涉及投诉举报等事项，同时注销本账号并不代表注销前账号中的行为和相关责任得到豁免或减轻",
      textWeight = FontWeight.Light
    )
  }
}
