/*
 * Among ThemeBase's three fields only color can be reassigned; fontSize is one instance created
 * when ThemeBase first loads, and icon is a fixed table of resource ids. Components read all three
 * straight from the singleton.
 */
package cn.valretia.mallshr.theme

import cn.valretia.mallshr.R

/**
 * The theme every component reads: the palette (AppTheme sets the light or dark one), the font
 * sizes and the icons, each an R.drawable id.
 */
object ThemeBase {
    /**
     * Starts as lightColor, so a read before the palette is chosen gets the light palette. It is a
     * plain var, not snapshot state, so Compose does not observe the reassignment itself; readers
     * see the new value the next time they run.
     */
    var color: AppColor = lightColor
    /**
     * Every reader shares this single ThemeFontSize instance.
     */
    val fontSize = ThemeFontSize()
    /**
     * Refers to the ThemeIcon object itself, so ThemeBase.icon.cart and ThemeIcon.cart are the
     * same id.
     */
    val icon = ThemeIcon
}

/**
 * Each property is an Int drawable id fixed at build time, and the Kotlin name need not match the
 * drawable's file name. For example, check is icon_fill_check_no while checkState is
 * icon_fill_check, and select and selectState pair the same way, so find a drawable by its value
 * rather than by its name.
 */
object ThemeIcon {
    val add = R.drawable.icon_fill_add
    val after = R.drawable.icon_fill_after
    val alipay = R.drawable.icon_fill_zfb
    val appreciate = R.drawable.icon_fill_dianzan
    val auth = R.drawable.icon_fill_auth
    val camera = R.drawable.icon_fill_camera
    val cameraSwitch = R.drawable.icon_fill_switch
    val cart = R.drawable.icon_fill_cart
    val cate = R.drawable.icon_fill_cate
    val check = R.drawable.icon_fill_check_no
    val checkState = R.drawable.icon_fill_check
    val close = R.drawable.icon_fill_close
    val correct = R.drawable.icon_fill_correct
    val customer = R.drawable.icon_fill_customer
    val deliveryComplete = R.drawable.icon_fill_delivery_complete
    val deliveryIng = R.drawable.icon_fill_delivery_ing
    val deliveryWait = R.drawable.icon_fill_delivery_wait
    val edit = R.drawable.icon_fill_edit
    val error = R.drawable.icon_fill_error
    val goods = R.drawable.icon_fill_goods
    val group = R.drawable.icon_fill_group
    val home = R.drawable.icon_fill_home
    val image = R.drawable.icon_fill_image
    val left = R.drawable.icon_fill_left
    val love = R.drawable.icon_fill_love
    val message = R.drawable.icon_fill_message
    val messageOne = R.drawable.icon_fill_message_a
    val microphone = R.drawable.icon_fill_microphone
    val news = R.drawable.icon_fill_news
    val out = R.drawable.icon_fill_out
    val payWait = R.drawable.icon_fill_pay_wait
    val play = R.drawable.icon_fill_play
    val reduce = R.drawable.icon_fill_reduce
    val refresh = R.drawable.icon_fill_refresh
    val report = R.drawable.icon_fill_jubao
    val right = R.drawable.icon_fill_right
    val screenFull = R.drawable.icon_fill_full_screen
    val screenFullState = R.drawable.icon_fill_cancel_screen
    val search = R.drawable.icon_fill_search
    val select = R.drawable.icon_fill_select_no
    val selectState = R.drawable.icon_fill_select
    val set = R.drawable.icon_fill_set
    val shop = R.drawable.icon_fill_shop
    val stop = R.drawable.icon_fill_stop
    val user = R.drawable.icon_fill_user
    val userAll = R.drawable.icon_fill_user_a
    val warn = R.drawable.icon_fill_warn
    val weChat = R.drawable.icon_fill_weixin
}
