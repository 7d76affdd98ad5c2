/*
 * Loads an image from a string source asynchronously with Coil. The image crossfades in, with a
 * bundled placeholder drawable shown until it arrives.
 */
package cn.valretia.mallshr.comp.media

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import cn.valretia.mallshr.R

import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * The context defaults to the one from the current composition, so callers normally omit it.
 */
@Composable
 fun CompImageDefault(
    modifier: Modifier = Modifier,
    data: String="",
    context: Context = LocalContext.current,
     contentScale: ContentScale = ContentScale.Fit,
){
    // A new ImageRequest is built on each recomposition, and every image gets the same content
    // description.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(data)
            .crossfade(true)
            .build(),
        contentDescription = "image",
        modifier = modifier,
        placeholder = painterResource(R.drawable.shr_d), //设置占位图
        contentScale = contentScale
    )
}
