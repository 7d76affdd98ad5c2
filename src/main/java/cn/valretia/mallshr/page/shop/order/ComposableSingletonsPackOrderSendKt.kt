/*
 * Holds one shared composable lambda that shows the fixed label "确认发货" using CompTextBase.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.comp.stringtext.CompTextBase

object ComposableSingletonsPackOrderSendKt {
    internal val lambda_1: @Composable () -> Unit = {
        CompTextBase(
            text = "确认发货",
        )
    }
}
