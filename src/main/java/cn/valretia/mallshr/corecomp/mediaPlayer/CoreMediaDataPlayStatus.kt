package cn.valretia.mallshr.corecomp.mediaPlayer

/**
 * Playback states exposed as the player state's playStatus and passed to the player UI.
 */
enum class CoreMediaDataPlayStatus {

    Loading, //加载中
    Error,//错误
    Ing,//播放
    Stop,//停止
    Over,//播放结束
}
