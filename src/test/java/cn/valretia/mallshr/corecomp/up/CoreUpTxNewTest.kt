/*
 * Uploads a small file through CoreUpTxNew to ApiServer and checks that the returned URL serves
 * the same bytes.
 */
package cn.valretia.mallshr.corecomp.up

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.config.AppConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import java.io.File
import java.net.URI
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CoreUpTxNewTest {
    @Test
    fun chosenImageIsUploadedAndItsUrlComesBack() = runBlocking {
        ApiServer.start(URI(AppConfig.apiUrl).port)
        val context: Context = ApplicationProvider.getApplicationContext()
        // Four bytes are enough, since only the round trip of the content is checked, not that it
        // is a real image.
        val image = File(context.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val up = CoreUpTxNew()
        // onInit has to report true before onUpImage is called.
        assertTrue(up.onInit(context))
        val url = CompletableDeferred<String>()
        // The callbacks feed a CompletableDeferred: success completes it with the URL, and failure
        // completes it with an AssertionError carrying the message. await therefore either returns
        // or throws.
        up.onUpImage(Uri.fromFile(image), { url.complete(it) }, { url.completeExceptionally(AssertionError(it)) })
        val got = withTimeout(10_000) { url.await() }
        // The URL must begin with AppConfig.upTxUrl followed by image/; on failure the message
        // shows the actual URL.
        assertTrue(got, got.startsWith(AppConfig.upTxUrl + "image/"))
        assertArrayEquals(image.readBytes(), URL(got).readBytes())
    }
}
