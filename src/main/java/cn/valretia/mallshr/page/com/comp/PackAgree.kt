/*
 * Shows a consent sheet for the user agreement and privacy policy, pinned to the bottom of a
 * dimmed full-screen overlay. The sheet holds a title, a scrollable body of styled text with two
 * tappable links, and two stacked buttons. Every outcome leaves through the three callbacks:
 * onAgree and onCancel are passed straight to the buttons, and each link calls onNews with a fixed
 * key and a display title. Apart from the scroll position, no state is kept here, so showing,
 * hiding and acting on the choice are left to the caller.
 */
package cn.valretia.mallshr.page.com.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackAgree(onAgree: () -> Unit, onCancel: () -> Unit, onNews: (String, String) -> Unit) {

    // The overlay fills the screen with black at 30% alpha, and BottomCenter alignment places the
    // sheet at its foot.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeBase.color.fillBlack.copy(alpha = 0.3f)),
        contentAlignment = Alignment.BottomCenter
    ) {

        // The sheet takes 60% of the height. The background is applied before
        // navigationBarsPadding, so the fill reaches under the navigation bar while the content,
        // with a further 12dp inset, stays above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .background(
                    ThemeBase.color.fillExtra,
                    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
                .navigationBarsPadding()
                .padding(12.dp)
        ) {

            CompTextBase(
                text = "用户协议与隐私政策提示",
                fontSize = ThemeBase.fontSize.large,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
            )

            // weight(1f) gives the body whatever height the title and buttons leave, so the
            // buttons stay on screen and only this text scrolls. Because the padding comes before
            // verticalScroll, it sits outside the scrolling area.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
                    .verticalScroll(rememberScrollState())
            ) {

                // This style covers the whole string, and the spans below change only the link
                // colour, so the line height stays at 18sp whatever the medium font size is.
                val theme = TextStyle(
                    color = ThemeBase.color.fontSecondary,
                    fontSize = ThemeBase.fontSize.medium,
                    lineHeight = 18.sp
                )
                val news = buildAnnotatedString {
                    // An empty SpanStyle adds nothing, so this text takes its look from the base
                    // style.
                    withStyle(style = SpanStyle()) {
                        append("亲爱的用户,涨眼主要功能为直播翡翠珠宝购物，为了更好地保护您的权益，同时遵守相关监管要求，我们更新了")
                    }
                    // A Clickable annotation runs its listener on tap rather than opening a URL.
                    // onNews takes the key first and the title second.
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "涨眼服务协议",
                            styles = TextLinkStyles(
                                SpanStyle(color = ThemeBase.color.fillBtn)
                            ),
                            linkInteractionListener = {
                                onNews("y20231202", "涨眼用户服务协议")
                            }
                        )
                    ) {
                        append("《涨眼服务协议》")
                    }

                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "涨眼隐私政策",
                            styles = TextLinkStyles(
                                SpanStyle(color = ThemeBase.color.fillBtn)
                            ),
                            linkInteractionListener = {
                                onNews("s20250112", "涨眼隐私政策")
                            }
                        )
                    ) {
                        append("《涨眼隐私政策》")
                    }
                    withStyle(style = SpanStyle()) {
                        append("，特向您说明如下：\n")
                    }
                    // The numbered points are joined with newlines, and the last has none, so the
                    // text ends without a blank line.
                    withStyle(style = SpanStyle()) {
                        append("1、为向您提供基本服务并保障账号安全，请您充分了解在注册使用涨眼过程中，我们会遵守正当、合法、必要的原则收集、使用或共享必要的信息。\n")
                        append("2.基于您的授权我们可能会获取您的照片及文件存储权限，存储您的操作记录和购物车偏好数据，帮助判断您的登录状态并向您提供个性化推荐和更轻松的访问体验。\n")
                        append("3.基于您的授权我们可能会获取您的相机权限，用于拍照、录制视频、直播连麦。\n")
                        append("4.基于您的授权我们可能会获取您的麦克风权限，用于录制视频、直播连麦。\n")
                        append("5、您可以对上述信息进行访问、更正、删除、以及注销账户。\n")
                        append("6、您可在登录后，前往我的-设置-隐私条款中查看《隐私权条款协议》。")
                    }
                }
                // BasicText draws the link styles and sends taps on the linked ranges to their
                // listeners.
                BasicText(
                    text = news,
                    style = theme
                )

            }

            CompButton(
                true,
                40.dp,
                color = ThemeBase.color.fillBtn,
                text = "同意并继续",
                onClick = onAgree
            )
            // An 8dp empty Box serves as the gap between the two buttons.
            Box(modifier = Modifier.height(8.dp))
            // The transparent background and primary font colour set this button apart from the
            // filled agree button above it.
            CompButton(
                true,
                40.dp,
                color = Color.Transparent,
                contentColor = ThemeBase.color.fontPrimary,
                text = "不同意并退出",
                onClick = onCancel
            )
        }
    }
}
