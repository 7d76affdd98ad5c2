/*
 * Draws a fixed header: a background image with a button image pinned to its bottom edge. Both
 * images take the full width, and their heights follow fixed ratios.
 */
package cn.valretia.mallshr.page.client.index.comp.live

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import cn.valretia.mallshr.R

@Composable
fun PackLiveIndexTop() {
    // A 0.89 ratio makes the height the width divided by 0.89, so 356 dp wide gives 400 dp tall.
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(0.89f), contentAlignment = Alignment.BottomCenter) {
        Image(
            painter = painterResource(R.drawable.feicui_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth,
        )
        // Drawn after the background, so it sits on top. It is width/3.65 tall, so 365 dp wide
        // gives 100 dp.
        Image(
            painter = painterResource(R.drawable.feicui_top_buttona),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().aspectRatio(3.65f),
            contentScale = ContentScale.FillWidth,
        )
    }
}
