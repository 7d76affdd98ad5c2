/*
 * Holds a reusable composable lambda that draws nothing.
 */
package cn.valretia.mallshr.page.com

import androidx.compose.runtime.Composable

object ComposableSingletonsPageComLoginKt {
    // Empty composable content
    val lambda_1: @Composable () -> Unit = {
    }

}
