/*
 * Connects the media permission request to Compose. The composable registers the result launcher
 * on the shared state and reacts to the outcome. The remember helper keeps one state object per
 * composition.
 */
package cn.valretia.mallshr.corecomp.permission

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * description : 媒体权限ui
 */
@Composable
fun CorePerMediaUi(state: CorePerMediaState, onSuccess: () -> Unit) {
    // This must be composed before onStart runs, because onStart launches the request through
    // perLauncher.
    state.perLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        val list = it.map { CorePerDataState(it.key, it.value) }
        val fail = list.firstOrNull { !it.state }
        if (fail === null) {
            state.msgState.show = false
            onSuccess.invoke()
        } else if (state.onCheckAsk(fail.name)) {
            state.msgState.show = false
        } else {
            state.msgState.title = state.msgData.failTitle
            state.msgState.desc = state.msgData.failDesc
            state.msgState.show = true
        }
    }
    CorePerCompMsg(state.msgState)
}

/**
 * 记忆权限
 */
@Composable
fun rememberCorePerMedia(): CorePerMediaState {
    val context = LocalContext.current
    // remember has no keys, so the context from the first composition is kept.
    return remember { CorePerMediaState(context) }
}
