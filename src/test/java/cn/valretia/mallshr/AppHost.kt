/*
 * Drives the whole app inside one Robolectric test. The companion's startToIndex takes the app
 * from launch to the client index and returns the live NavHostController, which run then uses to
 * navigate further. save draws the activity's decor view into a PNG. MainActivityTest also calls
 * startToIndex, so any change to its waits or its servers affects both.
 */
package cn.valretia.mallshr

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.tool.ToolNav
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.api.ApiServer
import standin.im.ImServer
import java.io.File
import java.net.URI

/**
 * The program's host here (the start command, not a test): starts the stand-in API and IM servers
 * on loopback, launches MainActivity under Robolectric, agrees to the terms as a person would, runs
 * until the launch page has opened the client index and saves the screen to
 * target/screens/PageClientIndex.png. With -Dmallshr.route=<route> (for example
 * PageClientMallGoodsInfo/1) it then opens that route as ToolNav does and saves that screen too.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    /**
     * The rule launches MainActivity before run starts, so the first-launch screen is already
     * composed when startToIndex looks for its button.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val nav = startToIndex(rule)
        save("PageClientIndex")
        // An unset property becomes an empty string through orEmpty, which skips the second
        // screen.
        val route = System.getProperty("mallshr.route").orEmpty()
        if (route.isNotEmpty()) {
            rule.runOnUiThread { ToolNav.toNav(nav, route) }
            // Only the route's base is compared. For PageClientMallGoodsInfo/1 both
            // substringBefore calls yield PageClientMallGoodsInfo, and a destination pattern
            // carrying argument placeholders still starts with that.
            rule.waitUntil(10_000) { nav.currentBackStackEntry?.destination?.route?.startsWith(route.substringBefore('/').substringBefore('?')) == true }
            // Moves the Compose test clock forward, then lets real time pass and idles. Work
            // waiting on either clock has then had its chance before the capture.
            rule.mainClock.advanceTimeBy(3_000)
            Thread.sleep(1_000)
            rule.waitForIdle()
            // Every character other than a letter, digit or underscore becomes an underscore, so
            // PageClientMallGoodsInfo/1 is saved as PageClientMallGoodsInfo_1.png.
            save(route.replace(Regex("[^A-Za-z0-9_]"), "_"))
        }
    }

    private fun save(name: String) {
        val view = rule.activity.window.decorView
        // Sized from the decor view's current layout. The view must be laid out, because
        // createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The view is drawn on the UI thread. The native graphics mode set on the class makes the
        // canvas hold real pixels.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        // The path is relative, so it resolves against the test's working directory; mkdirs
        // creates target/screens on first use.
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: ${file.absolutePath}")
    }

    companion object {
        /** Starts the stand-in servers, agrees to the terms and waits for the client index. */
        fun startToIndex(rule: androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, MainActivity>): NavHostController {
            // The port is parsed from AppConfig.apiUrl, so the app's HTTP calls reach this server
            // with no other setting.
            ApiServer.start(URI(AppConfig.apiUrl).port)
            ImServer.start()
            // Finds the button by its exact text 同意并继续, so changing that label breaks this step.
            rule.onNodeWithText("同意并继续").performClick()
            val nav = navController(rule.activity)
            rule.waitUntil(10_000) {
                // Each poll advances the paused test clock by 200 ms, so time-based steps before
                // the index can elapse. The 10 s limit is real time.
                rule.mainClock.advanceTimeBy(200)
                nav.currentBackStackEntry?.destination?.route == Root.PageClientIndex.route
            }
            rule.waitForIdle()
            return nav
        }

        /** The NavHost's controller, found among the activity's lifecycle observers (NavHost adds it). */
        private fun navController(owner: LifecycleOwner): NavHostController {
            // Reads LifecycleRegistry's private observerMap by reflection. It iterates as map
            // entries whose keys are the registered observers.
            val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
                .apply { isAccessible = true }.get(owner.lifecycle) as Iterable<*>
            // Takes the first observer with any declared field holding a NavHostController. If
            // none has one, firstNotNullOf throws NoSuchElementException, so the test fails
            // instead of getting null.
            return observers.firstNotNullOf { entry ->
                val observer = (entry as Map.Entry<*, *>).key!!
                observer.javaClass.declaredFields.firstNotNullOfOrNull { field ->
                    field.isAccessible = true
                    field.get(observer) as? NavHostController
                }
            }
        }
    }
}
