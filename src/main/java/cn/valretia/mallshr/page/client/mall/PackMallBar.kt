/*
 * Two overloads of a mall toolbar composable: a row with a leading control, a weighted search
 * input and a cart button, all switched by `enabled`. When `enabled` is false, the bar is a tap
 * target: clicks on the row and search actions from the input both go to `onClick`, so the caller
 * can turn search mode on. When `enabled` becomes true, a keyed effect focuses the input and opens
 * the keyboard, and submitted non-empty text goes to `onSearch`. The first overload always shows
 * the back icon, while the second shows it only in search mode and otherwise shows a category tag.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.cart.CompCart
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.input.CompInputSearch
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.delay

/**
 * mall.bar.pack
 * @description 商城工具栏
 */
@Composable
fun PackMallBar(
    cartCount: Int = 0, //购物车种类数
    enabled: Boolean = false, //是否是搜索状态
    keyword: String = "", //搜索内容
    onClick: () -> Unit, //点击事件
    onBack: () -> Unit, //返回事件
    onSearch: (String) -> Unit, //搜索事件
    onCart: () -> Unit, //购物车事件
) {
    //下意识定义
    val controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    // Remembered so that the same requester survives recomposition; it must be attached to the
    // input through `focusRequester` before `requestFocus` runs, or Compose throws.
    val requester = remember { FocusRequester() }
    //生命周期
    LaunchedEffect(enabled) {
        if (enabled) {
            // If `enabled` turns false during this wait, the effect is cancelled, so neither focus
            // nor the keyboard is requested.
            delay(300)
            requester.requestFocus()
            // `controller` is null when no keyboard controller is provided, and then only focus is
            // applied.
            controller?.show()
        }
    }
    //组件返回
    Column(
        modifier = Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 4.dp)
            .statusBarsPadding()
    ) {
        // The row-wide click is ignored in search mode, so taps inside the active input do not
        // call `onClick` again.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .styleClick { if (!enabled) onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            CompIconClick(
                icon = ThemeBase.icon.left,
                tint = ThemeBase.color.fillBarOn,
                onClick = { onBack() },
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp, vertical = 0.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // With `keyword` "" the placeholder is "请输入"; otherwise it shows the current
                // keyword. Outside search mode any search action calls `onClick`. In search mode,
                // empty text is dropped and only non-empty text reaches `onSearch`.
                CompInputSearch(
                    modifier = Modifier.focusRequester(requester),
                    enabled = enabled,
                    placeholder = keyword.ifEmpty { "请输入" },
                    onSearch = { if (enabled) { if (it.isNotEmpty()) onSearch(it) } else { onClick() } }
                )
            }
            // `cartCount` is passed through unchanged, so the default 0 is what the badge receives
            // when the caller omits it.
            CompCart(
                count = cartCount,
                onClick = { onCart() }
            )
        }
    }
}

/**
 * mall.bar.pack
 * @description 商城工具栏
 */
@Composable
fun PackMallBar(
    cartCount: Int = 0, //购物车种类数
    enabled: Boolean = false, //是否是搜索状态
    keyword: String = "", //搜索内容
    onClick: () -> Unit, //点击事件
    onBack: () -> Unit, //返回事件
    onSearch: (String) -> Unit, //搜索事件
    onClickCate: () -> Unit, //点击分类事件
    onCart: () -> Unit, //购物车事件
) {
    //下意识定义
    val controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    val requester = remember { FocusRequester() }
    //生命周期
    LaunchedEffect(enabled) {
        // The effect is keyed on `enabled`, so it runs again on each switch. Only the switch into
        // search mode does any work.
        if (enabled) {
            delay(300)
            requester.requestFocus()
            controller?.show()
        }
    }
    //组件返回
    Column(
        modifier = Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 4.dp)
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .styleClick { if (!enabled) onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading slot swaps with the mode: the back action appears only while searching,
            // and the category entry appears only in browse mode.
            if (enabled) {
                CompIconClick(
                    icon = ThemeBase.icon.left,
                    tint = ThemeBase.color.fillBarOn,
                    onClick = { onBack() },
                )
            } else {
                CompTagIconVer(
                    title = "分类",
                    icon = ThemeBase.icon.cate,
                    iconSize = 20.dp,
                    titleSize = ThemeBase.fontSize.min,
                    onClick = { onClickCate() }
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp, vertical = 0.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The routing matches the first overload: search actions call `onClick` in browse
                // mode, and only non-empty text reaches `onSearch` while searching.
                CompInputSearch(
                    modifier = Modifier.focusRequester(requester),
                    enabled = enabled,
                    placeholder = keyword.ifEmpty { "请输入" },
                    onSearch = { if (enabled) { if (it.isNotEmpty()) onSearch(it) } else { onClick() } }
                )
            }
            CompCart(
                count = cartCount,
                onClick = { onCart() }
            )
        }
    }
}
