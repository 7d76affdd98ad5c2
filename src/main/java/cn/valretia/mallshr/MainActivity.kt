/*
 * Sets up the entry activity. It turns on edge-to-edge drawing and then makes lambda2 the
 * activity's whole Compose content.
 */
package cn.valretia.mallshr

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    setContent (content = ComposableSingletonsMainActivity.lambda2)
  }
}
