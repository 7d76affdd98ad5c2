/*
 * Holds the app's root composables as shared fields. lambda2 remembers the core window state,
 * initialises MutImSet with the composition's Context, requests full screen, and then renders
 * lambda1's navigation tree inside AppTheme.
 */
package cn.valretia.mallshr

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import cn.valretia.mallshr.corecomp.win.rememberCoreWindState
import cn.valretia.mallshr.nav.NavIndex
import cn.valretia.mallshr.theme.AppTheme
import top.talrania.ndklib.mutim.MutImSet

internal object ComposableSingletonsMainActivity {
  @JvmField
  internal val lambda1: @Composable () -> Unit = @Composable {
    NavIndex()
  }

  @JvmField
  internal val lambda2: @Composable () -> Unit = @Composable {
    val state = rememberCoreWindState()
    val ctx = LocalContext.current
    MutImSet.onInit(ctx,1)
    state.onFullScreen()
    AppTheme (lambda1)
  }
}
