/*
 * Composable that builds one CoreWindState from the current context and keeps it across
 * recompositions.
 */
package cn.valretia.mallshr.corecomp.win

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberCoreWindState(): CoreWindState {
    val context = LocalContext.current
    return remember { CoreWindState(context) }
}
