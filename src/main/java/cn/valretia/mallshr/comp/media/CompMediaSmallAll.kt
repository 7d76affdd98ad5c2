/*
 * Draws a cropped thumbnail for one media item and overlays a play icon when its type is Video. On
 * API 29+ a Uri is loaded in the same call through ContentResolver.loadThumbnail at width×height,
 * 190×190 by default. A Uri on older releases, or any non-Uri url, goes to a Coil async painter
 * asking for the same size. Both paths scale with Crop to fill the space.
 */
package cn.valretia.mallshr.comp.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Size
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.theme.ThemeBase
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import java.io.IOException

/**
 * 名称：组件“媒体缩略图”
 * 描述：
 * - 根据 SDK 版本选择合适的缩略图加载方式：
 *   - Android 10+ 的 Uri 使用 ContentResolver 获取缩略图，获取失败则不显示
 *   - Android 10 以下或非 Uri 资源使用 Coil
 * - 如果是视频，则会叠加一个播放图标
 */

@Composable
fun CompMediaSmallAll(
	modifier: Modifier = Modifier,				//视图修饰符
	url: Any,									//视频/其他资源链接
	type: DataMedia.Type,						//媒体类型
	width: Int = 190,							//缩略图请求宽度
	height: Int = 190,							//缩略图请求高度
	context: Context = LocalContext.current,	//上下文
) {
	// Centre alignment places the play icon over whatever thumbnail was drawn, or over an empty
	// box if none was.
	Box(
		modifier = modifier,
		contentAlignment = Alignment.Center
	) {
		//Uri 路径
		if (url is Uri) {
			//API 29+，支持服务端缩略图
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// The bitmap is a plain local, so it is loaded again on every recomposition.
				var bitmap: Bitmap? = null  //定义视频预览图
				// Only IOException is caught. On that failure the bitmap stays null and the let
				// below draws nothing.
				try {
					//按请求尺寸加载缩略图
					bitmap = context.contentResolver.loadThumbnail(url, Size(width, height), null)
				} catch (e: IOException) {
					//获取缩略图失败的情况，不显示图片
				}

				bitmap?.let { bm ->
					Image(
						bitmap = bm.asImageBitmap(),
						contentDescription = null,
						modifier = Modifier.fillMaxSize(),
						contentScale = ContentScale.Crop,
					)
				}
			}

			//API 29 以下，使用Coil加载缩略图
			else {
				// Coil gets the Uri itself here, and size(width, height) asks it to decode near
				// 190×190 rather than at full resolution.
				Image(
					painter = rememberAsyncImagePainter(
						model = ImageRequest.Builder(context)
							.data(url) //预览图
							.size(width, height) //设置请求的图片尺寸
							.build(),
						contentScale = ContentScale.Crop
					),
					contentDescription = null,
					modifier = Modifier.fillMaxSize(),
					contentScale = ContentScale.Crop
				)
			}
		}

		//其他路径情况
		else {
			// The url is typed Any and passed to Coil unchanged, so Coil decides which model types
			// it can load.
			Image(
				painter = rememberAsyncImagePainter(
					model = ImageRequest.Builder(context).data(url)
						.size(width, height)
						.build(),
					contentScale = ContentScale.Crop
				),
				contentDescription = null,
				modifier = Modifier.fillMaxSize(),
				contentScale = ContentScale.Crop
			)
		}

		//视频标志
		if (type == DataMedia.Type.Video) CompIconBase(
			icon = ThemeBase.icon.play,
			color = ThemeBase.color.fillExtra
		)
	}
}
