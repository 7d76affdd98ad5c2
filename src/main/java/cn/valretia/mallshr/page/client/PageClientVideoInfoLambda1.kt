/*
 * Declares an empty composable; calling it emits no UI.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.Composable

@Composable
internal fun PageClientVideoInfoLambda1() {

}
