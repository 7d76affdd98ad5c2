/*
 * Stores two shared composable lambdas, each rendering one fixed unit label via CompTextBase.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.Composable
import cn.valretia.mallshr.comp.stringtext.CompTextBase

object ComposableSingletonsPackGoodsSkuItemEditKt {
    /**
     * Currency unit, yuan.
     */
    internal val lambda1: @Composable () -> Unit = @Composable {
        CompTextBase(text = "元")
    }

    /**
     * Weight unit, kilogram.
     */
    internal val lambda2: @Composable () -> Unit = @Composable {
        CompTextBase(text = "千克")
    }
}
