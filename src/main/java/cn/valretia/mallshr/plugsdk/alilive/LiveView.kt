/*
 * Renders the view for LiveState's active sub-state, recomposing when liveType changes. It shows
 * nothing when the type is Not.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.runtime.Composable

@Composable
fun LiveView(
    state: LiveState
) {
    when (state.liveType) {
        LiveType.PlayBase -> {
            PlayerBaseView(state = state.playerBaseState)
        }

        LiveType.PushBase -> {
            PusherBaseView(state = state.pusherBaseState)
        }

        LiveType.Lm -> {
            LiveLmView(state = state.lmState)
        }

        else -> {}
    }
}
