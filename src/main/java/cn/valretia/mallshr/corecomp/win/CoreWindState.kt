/*
 * Lets composables control the host window: full-screen layout, status-bar color, bar visibility,
 * bar icon tint, orientation and how hidden bars come back. The window, activity and insets
 * controller are looked up once, when the state is built, through ToolWin extensions. If a lookup
 * yields null, the methods that depend on it do nothing. Hiding bars and going full screen are
 * separate calls, and each can be used without the other.
 */
package cn.valretia.mallshr.corecomp.win

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import cn.valretia.mallshr.tool.ToolWin

class CoreWindState(
    val context: Context,
) {

    /**
     * Null when the context yields no window; window and controller calls below then do nothing.
     */
    private val win = ToolWin.run { context.getWindow() }
    private val activity = ToolWin.run { context.getActivity() }
    /**
     * Insets controller bound to the decor view; it exists only when a window was found, otherwise
     * it is null.
     */
    private val ctx =
        if (win != null)
            WindowCompat.getInsetsController(win, win.decorView)
        else
            null

    /**
     * 设置全屏
     */
    fun onFullScreen() {
        // Passing false lets content draw behind the system bars, so the UI must apply insets
        // itself.
        win?.let {
            //后面的参数：是将其他view顶上去，还是，不改变其他view
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
    }

    /**
     * 设置非全屏
     */
    fun onFullScreenOut() {
        win?.let {
            // Passing true restores default fitting, so content is laid out inside the status and
            // navigation bars.
            WindowCompat.setDecorFitsSystemWindows(it, true)
        }
    }

    /**
     * 设置状态栏颜色
     */
    fun onStatusColor(color: Color) {
        // Compose colors must be converted to an ARGB int for the platform window API.
        win?.statusBarColor = color.toArgb()
    }

    /**
     * 隐藏状态栏
     */
    fun onStatusHide() {
        ctx?.hide(WindowInsetsCompat.Type.statusBars())
    }

    /**
     * 隐藏导航栏
     */
    fun onNavHide() {
        ctx?.hide(WindowInsetsCompat.Type.navigationBars())
    }

    /**
     * 隐藏系统栏(状态及导航)
     */
    fun onSysHide() {
        ctx?.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * 显示状态栏
     */
    fun onStatusShow() {
        ctx?.show(WindowInsetsCompat.Type.statusBars())
    }

    /**
     * 显示导航栏
     */
    fun onNavShow() {
        ctx?.show(WindowInsetsCompat.Type.navigationBars())
    }

    /**
     * 显示系统栏
     */
    fun onSysShow() {
        ctx?.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * 设置状态栏前景颜色(黑&白)
     */
    fun onStatusTheme(v: Boolean) {
        // True asks for dark icons for light backgrounds; false asks for light icons.
        ctx?.isAppearanceLightStatusBars = v
    }

    /**
     * 设置活动方向
     */
    fun onActiveDirection(type: AppWin.ActivityDirection) {
        when (type) {
            AppWin.ActivityDirection.HorRotate -> {
                activity?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }

            AppWin.ActivityDirection.Ver -> {
                // Unspecified hands orientation back to the system instead of forcing portrait.
                activity?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    /**
     * 设置系统栏隐藏的类型
     */
    fun onSysHideType(type: AppWin.SysType) {
        ctx?.let {
            it.systemBarsBehavior = when (type) {
                // Both hide types map to the default behavior, so they act the same here; only
                // HideClickHide makes swiped-in bars transient.
                AppWin.SysType.HideClick, AppWin.SysType.Hide ->
                    WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                AppWin.SysType.HideClickHide ->
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

}
