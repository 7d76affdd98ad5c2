/*
 * Shows the camera-permission dialog and registers the launcher that requests several permissions
 * at once. The launcher's result either calls onSuccess or updates the dialog text.
 */
package cn.valretia.mallshr.corecomp.permission

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun CorePerCameraUi(state: CorePerCameraState, onSuccess: () -> Unit) {
    // The launcher is assigned on every composition. onStart on the state only launches through it
    // if it is non-null, so this composable must be in composition before onStart runs.
    state.perLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Look for the first permission that was not granted
        it.toList().map { val (key, value)=it;CorePerDataState(key, value) }.firstOrNull { item -> !item.state }
            .let { item ->
                if(item==null){
                    state.msgState.show=false
                    onSuccess.invoke()
                }else{
                    // If a rationale can still be shown for the denied permission, the dialog is
                    // just hidden. Otherwise the failure title and text replace the explanation.
                    if(state.onCheckAsk(item.name))state.msgState.show=false
                    else{
                        state.msgState.title=state.msgData.failTitle
                        state.msgState.desc=state.msgData.failDesc
                        state.msgState.show=true
                    }
                }
            }
    }
    CorePerCompMsg(state.msgState)
}


/**
 * remember has no keys, so one state object lives for as long as this call stays in composition.
 */
@Composable
fun rememberCorePerCamera(): CorePerCameraState =
    LocalContext.current.let { context -> remember { CorePerCameraState(context) } }
