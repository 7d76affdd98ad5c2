/*
 * Draws a clickable media cell that fills its parent. The image at imageUrl is drawn with 1dp
 * padding over the theme's base fill colour, and a play icon is centred over it when type marks a
 * video.
 */
package cn.valretia.mallshr.comp.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 名称：组件“媒体”
 * 描述：多媒体item单元，用于展示网络图片和视频
 */

@Composable
fun CompMediaLi(
	imageUrl: String,	//图片链接
	type: String = "image",	//类型
	contentScale: ContentScale = ContentScale.Fit,
	onClick: () -> Unit = {}
) {
	// The Box holds the click handler, so the whole cell is clickable and not just the image. The
	// type check is an exact string match, so "Video" or any other value shows no icon.
	Box(
		modifier = Modifier.fillMaxSize().styleClickable { onClick() },
		contentAlignment = Alignment.Center
	) {
		//图片
        CompImageDefault(
			modifier = Modifier
                .fillMaxSize()
				.padding(1.dp)
                .background(ThemeBase.color.fillBase),
            data = imageUrl,
            contentScale = contentScale
        )

		//视频标识
		if (type == "video") CompIconBase(
			icon = ThemeBase.icon.play,
			color = ThemeBase.color.fontExtra
		)
	}

}
