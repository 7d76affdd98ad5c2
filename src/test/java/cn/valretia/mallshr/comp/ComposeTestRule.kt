/*
 * A test class holds one ComposeTestRule and registers chain as its @Rule, then uses compose for
 * content and settle for waiting. The chain runs the setup before the compose rule starts its
 * activity.
 */
package cn.valretia.mallshr.comp

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.Choreographer
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * createComposeRule hosts content in a ComponentActivity, which the app's manifest doesn't
 * declare; the outer rule declares it to Robolectric's package manager first.
 */
class ComposeTestRule {
    /**
     * Not a rule on its own: it runs only as the inner link of chain, so register chain, not
     * compose.
     */
    val compose = createComposeRule()
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            // Runs at the start of every test, before the compose rule composes anything, so a
            // dispatcher left stuck by an earlier test is freed first.
            repairUiDispatcher()
        }
    }).around(compose)

    /** Waits until cond holds, running the main looper and its clock on: view models' coroutines and delays run there. */
    fun settle(cond: () -> Boolean) = compose.waitUntil(20_000) {
        // Each poll moves the main looper's clock 100 ms and runs whatever became due. A delay in
        // a view model therefore elapses after enough polls without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        cond()
    }

    /**
     * Robolectric drops the main looper's queue between tests. When an earlier test wrote Compose
     * state and ended before AndroidUiDispatcher.Main ran its posted dispatch, the dispatcher
     * keeps believing a dispatch is scheduled and never runs again, so no later composition gets
     * idle. Running its callback once clears that.
     */
    private fun repairUiDispatcher() {
        // The dispatcher is read from the context under the interceptor key; without one there is
        // nothing to repair and the step is skipped.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] ?: return
        // dispatchCallback is private and is read by reflection. The same object then has both its
        // Runnable and its FrameCallback entry invoked once.
        val callback = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        (callback as Runnable).run()
        (callback as Choreographer.FrameCallback).doFrame(System.nanoTime())
    }
}
