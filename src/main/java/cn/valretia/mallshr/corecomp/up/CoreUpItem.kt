package cn.valretia.mallshr.corecomp.up

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.dataset.DataMedia
import java.util.UUID

/**
 *描述: 文件上传
 */
data class CoreUpItem(
    // media 类型
    val type: DataMedia.Type,
    // 缩略图 路径
    var imgUrl: String = "",
    // imgUrl 为缩略图专用，所有原图参数全部采用 imgUrlFull
    var imgUrlFull: String = "",
    // 视频地址
    var videoUrl: String = "",
    // 本地路径
    val mediaUri: Uri? = null,
    // 媒体类型 用于服务器上传
    val mimeType: String = "",
    // 媒体名字
    val mediaName: String = "",
    // 初始状态
    var upStateIni: CoreUpState,
    // 唯一标识
    val id: UUID = UUID.randomUUID()
) {
    /**
     * Seeded once from upStateIni; later changes to upStateIni do not reach it. As a body property
     * it is left out of equals and hashCode, and copy() resets it to upStateIni.
     */
    var upstate: CoreUpState by mutableStateOf(upStateIni)
}
