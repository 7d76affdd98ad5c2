/*
 * Chooses the storage or media permissions to request based on the SDK level, checks them, and
 * drives the request and its prompt text. onStart launches through perLauncher, which
 * CorePerMediaUi sets, and fills msgState. The result callback in CorePerMediaUi then uses
 * onCheckAsk to decide between hiding the prompt and showing the failure text.
 */
package cn.valretia.mallshr.corecomp.permission

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.valretia.mallshr.tool.ToolWin

/**
 * description : 媒体权限
 */
class CorePerMediaState(val context: Context) {
    // 权限启动
    var perLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>? = null

    // 权限提示数据
    val msgData = CorePerDataMsg(
        title = "访问相册权限",
        desc = "用于在添加,制作,上传,发布,分享读取写入相册和文件内容",
        failTitle = "访问相册权限已被禁止",
        failDesc = "手动在设置中开启存储权限,以正常使用各项功能,用于在添加,制作,上传,发布,分享读取写入相册和文件内容"
    )
    val msgState = CorePerDataShow()

    // 权限列表
    private val perList = let {
        // For example, SDK 33 gives READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and SDK 31 gives only
        // READ_EXTERNAL_STORAGE.
        val sdk = Build.VERSION.SDK_INT
        when {
            sdk < 30 -> listOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            sdk in 30..32 -> listOf(
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            sdk in 33..1024 -> listOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
            else -> listOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }
    }

    fun onStart(): Boolean {
        // Keeps only the permissions that are not yet granted. On SDK 33 with images granted but
        // video not, only video is requested.
        val missing = perList.map { CorePerDataState(it, onCheckPass(it)) }.filter { !it.state }
        // Returns true at once when nothing is missing, so no prompt appears.
        if (missing.isEmpty()) return true
        val toRequest = missing.map { CorePerDataState(it.name, onCheckAsk(it.name)) }.map { it.name }
        try {
            perLauncher?.launch(toRequest.toTypedArray())
            // 默认提示
            msgState.title = msgData.title
            msgState.desc = msgData.desc
            msgState.show = true
        } catch (e: ActivityNotFoundException) {
            msgState.show = true
            msgState.title = msgData.failTitle
            msgState.desc = msgData.failDesc
        }
        return false
    }

    private fun onCheckPass(perName: String): Boolean {
        return ContextCompat.checkSelfPermission(context, perName) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns false when the context gives no Activity or the system no longer offers a rationale;
     * the result callback treats that as failure.
     */
    fun onCheckAsk(perName: String): Boolean {
        val activity: Activity? = ToolWin.run { context.getActivity() }
        return activity?.let {
            ActivityCompat.shouldShowRequestPermissionRationale(
                it,
                perName
            )
        } ?: false
    }
}
