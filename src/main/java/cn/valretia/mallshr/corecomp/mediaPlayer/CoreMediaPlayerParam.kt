/*
 * Holds playback times and display shape; the times and ratio are Compose state, so reading them
 * recomposes on change, while width and height do not.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue

class CoreMediaPlayerParam {//data param
    var currentTime by mutableLongStateOf(0L)//当前播放时间，时间戳

    var totalTime by mutableLongStateOf(1L)//总时长，时间戳
    var loadTime by mutableLongStateOf(0L)//缓冲时间，时间戳
    var ratio by mutableFloatStateOf(0f)//显示比例
    var width: Int = 0//宽度
    var height: Int = 0
}
