/*
 * Draws the header row of the home page's user section in two forms: one for a signed-in member
 * with avatar, name, ID and a settings icon, and one for a guest with a prompt, a login button and
 * a settings icon. Both rows sit below the status bar inset and only forward taps to the caller's
 * onSet and onLogin callbacks.
 */
package cn.valretia.mallshr.page.client.index.comp.user

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * name:首页-用户-头部
 */
@Composable
fun PackUserIndexHeadLogin(
    avatar: String = "",
    name: String = "",
    id: Number = 0,
    onSet: () -> Unit, // 设置
) {
    // Background comes before statusBarsPadding, so the fill also covers the status bar area.
    // Height comes after it, so the row is the inset plus 70dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillPrimary)
            .statusBarsPadding()
            .height(70.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // 头像
        CompImageDefault(
            data = ToolUrl.toA(avatar, ZipSize.Fill90),
            modifier = Modifier
                .size(40.dp)
                .border(
                    width = 1.dp,
                    color = ThemeBase.color.border,
                    shape = CircleShape
                )
                .padding(1.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // weight(1f) takes all the width left between the avatar and the icon. This pins the
        // avatar to the start and the icon to the end, so SpaceBetween has no spare space to
        // share.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty name, the default, renders as a blank line that still keeps the column
            // layout.
            CompTextBase(
                text = name,
                color = ThemeBase.color.fillBtnOn
            )
            // The Number is put into the string with its own toString, so the default 0 shows
            // "ID:0" while a Double 12.0 would show "ID:12.0".
            CompTextBase(
                text = "ID:${id}",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fillBtnOn
            )
        }
        // 设置
        CompIconClick(
            icon = ThemeBase.icon.set,
            tint = ThemeBase.color.fillBtnOn,
            size = 24.dp,
            onClick = { onSet() }
        )
    }
}

/**
 * The guest variant has no background, unlike the signed-in one, so whatever is behind it shows
 * through.
 */
@Composable
fun PackUserIndexHead(
    onLogin: () -> Unit, // 跳转到登录
    onSet: () -> Unit, // 设置
) {
    // spacedBy puts 8dp between every pair of children, the spacer Box included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(70.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        CompTextBase(
            text = "你是游客,未登陆会员",
            fontSize = ThemeBase.fontSize.small,
            color = ThemeBase.color.fontPlaceholder
        )
        // The positional false and 24.dp fill CompButton's first two parameters.
        CompButton(
            false,
            24.dp,
            text = "立即登陆",
            textSize = ThemeBase.fontSize.small,
            onClick = { onLogin() },
        )
        // This empty weighted Box absorbs the leftover width, pushing the settings icon to the far
        // end.
        Box(modifier = Modifier.weight(1f))
        // 设置
        CompIconClick(
            icon = ThemeBase.icon.set,
            size = 24.dp,
            onClick = { onSet() }
        )
    }
}
