/*
 * Runs the request for camera and microphone permissions. onStart finds the missing permissions
 * and launches a request for them through perLauncher, which CorePerCameraUi sets. It also fills
 * msgState with explanation or failure text for CorePerCompMsg to show. The launcher callback
 * later calls onCheckAsk to decide whether to hide that dialog or switch it to failure text.
 */
package cn.valretia.mallshr.corecomp.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.valretia.mallshr.tool.ToolWin

class CorePerCameraState(val context: Context) {
    /**
     * This stays null until CorePerCameraUi runs, and while it is null onStart requests nothing.
     */
    var perLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>? = null

    val msgData = CorePerDataMsg(
        "相机麦克风权限说明",
        "允许应用程序开启相机,用于拍照、录制视频、直播等场景",
        "相机权限已禁止",
        "手动在设置中开启存储权限,以正常使用各项功能,用于在拍照、录制视频、直播等场景"
    )
    val msgState = CorePerDataShow()

    private val perList = listOf(CAMERA, RECORD_AUDIO)
    /**
     * Returns true only when both permissions are already granted. Otherwise it requests just the
     * missing ones and returns false. For example, if the camera is granted but the microphone is
     * not, only RECORD_AUDIO is requested.
     */
    fun onStart(): Boolean {
        perList.map { CorePerDataState(it, onCheckPass(it)) }
            .filter { !it.state }
            .let { list ->
                if (list.isEmpty()) return true
                list.map { CorePerDataState(it.name, onCheckAsk(it.name)) }
                    .map { it.name }.toTypedArray().let { per ->
                        try {
                            perLauncher?.launch(per)
                            msgState.title = msgData.title
                            msgState.desc = msgData.desc
                            msgState.show = true
                        } catch (e: ActivityNotFoundException) {
                            msgState.show = true
                            msgState.title = msgData.failTitle
                            msgState.desc = msgData.failDesc
                        }
                    }
                return false
            }
    }

    private fun onCheckPass(perName: String): Boolean =
        ContextCompat.checkSelfPermission(context, perName) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns false when no Activity can be obtained from the context.
     */
    fun onCheckAsk(perName: String): Boolean =
        ToolWin.run { context.getActivity() }?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, perName) } ?: false
}
