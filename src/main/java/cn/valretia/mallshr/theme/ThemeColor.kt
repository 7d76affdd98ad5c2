package cn.valretia.mallshr.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors are 0xAARRGGBB, so fillStatus 0x00FFFFFF has zero alpha and is fully transparent, while
 * the dark palette's status fill is opaque.
 */
val lightColor = AppColor(
    /// 主色
    fillPrimary = Color(0xFFFE8E38),
    /// 背景填充色
    fillBackground = Color(0xFFF7F7F7),
    /// 背景填充色 sheet
    fillBackgroundSheet = Color(0xFFFCFCFC),
    /// 辅色
    fillDarker = Color(0xFF909399),
    /// 组件填充色
    fillBase = Color(0xFFF0F2F5),
    /// 填充色
    fillExtra = Color(0xFFFFFFFF),
    /// appbar 填充色
    fillBar = Color(0xFFFFFFFF),
    /// navbar 填充色
    fillNav = Color(0xFFFFFFFF),
    /// 按钮 填充色
    fillBtn = Color(0xFFFE8E38),
    /// 按钮 辅色
    fillBtnOn = Color(0xFFFFFFFF),
    /// AppBar 辅色
    fillBarOn = Color(0xFF303133),
    /// Navbar 辅色
    fillNavOn = Color(0xFF303133),
    /// 状态填充色
    fillStatus = Color(0x00FFFFFF),
    /// 状态字体色
    fillStatusOn = Color(0xFF303133),
    /// 主字体
    fontPrimary =  Color(0xFF303133),
    /// 次字体
    fontSecondary = Color(0xFF666666),
    /// placeholder 字体
    fontPlaceholder = Color(0xFFA8ABB2),
    /// 辅助字体
    fontExtra = Color(0xFFFFFFFF),
    /// 价格字体
    fontPrice = Color(0xFFFF0000),
    /// 边框色
    border = Color(0xFFF0F2F5)

)

/**
 * Most fills and fonts here share 0xFF909399. fontExtra turns from white to dark grey, and fillBtn
 * is a light grey.
 */
val darkerColor = AppColor(
    /// 主色
    fillPrimary = Color(0xFF909399),
    /// 背景填充色
    fillBackground = Color(0xFF303133),
    /// 背景填充色 sheet
    fillBackgroundSheet = Color(0xFF999999),
    /// 辅色
    fillDarker = Color(0xFF909399),
    /// 组件填充色
    fillBase = Color(0xFF909399),
    /// 填充色
    fillExtra = Color(0xFF909399),
    /// appbar 填充色
    fillBar = Color(0xFF000000),
    /// navbar 填充色
    fillNav = Color(0xFF909399),
    /// 按钮 填充色
    fillBtn = Color(0xFFD6D8DB),
    /// 按钮 辅色
    fillBtnOn = Color(0xFF909399),
    /// AppBar 辅色
    fillBarOn = Color(0xFF909399),
    /// Navbar 辅色
    fillNavOn = Color(0xFF909399),
    /// 状态填充色
    fillStatus = Color(0xFF909399),
    /// 状态字体色
    fillStatusOn = Color(0xFF909399),
    /// 主字体
    fontPrimary =  Color(0xFFD7D9DF),
    /// 次字体
    fontSecondary = Color(0xFFD2D4D8),
    /// placeholder 字体
    fontPlaceholder = Color(0xFF909399),
    /// 辅助字体
    fontExtra = Color(0xFF424242),
    /// 价格字体
    fontPrice = Color(0xFF909399),
    /// 边框色
    border = Color(0xFF909399)

)
