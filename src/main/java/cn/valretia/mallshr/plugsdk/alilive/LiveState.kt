/*
 * Coordinates three live sub-states (base pusher, base player and Lm) and records in liveType
 * which one is active, so that LiveView renders the matching view. onInit must run first, because
 * every init method reads the lateinit context and listener. Most init methods first call
 * onEndCurrent to tear down the previous mode, then set liveType and start the new sub-state.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class LiveState {
    /**
     * Reading this before onInit throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private lateinit var listener: LiveListener
    /**
     * Snapshot state, so LiveView recomposes into the matching view whenever the mode changes.
     */
    var liveType: LiveType by mutableStateOf(LiveType.Not)

    val lmState = LiveLmState()
    val pusherBaseState = PusherBaseState()
    val playerBaseState = PlayerBaseState()

    fun onInit(
        context: Context,
        obs: LiveListener
    ) {
        listener = obs
        this.context = context
        println("=========>初始化成功")
    }

    /**
     * Ends only the sub-state matching liveType, then resets to Not. With Not already set, nothing
     * is ended.
     */
    fun onEndCurrent() {
        when (liveType) {
            LiveType.PlayBase -> {
                playerBaseState.onEnd()
            }

            LiveType.PushBase -> {
                pusherBaseState.onEnd()
            }

            LiveType.Lm -> {
                lmState.onEnd()
            }

            else -> {}
        }
        liveType = LiveType.Not
    }

    /**
     * Sets the mode directly, without ending the current sub-state or initialising the new one.
     */
    fun setType(liveType: LiveType) {
        this.liveType = liveType
    }

    fun anchorPushBaseInit(
        resolution: PusherResolution
    ) {
        onEndCurrent()
        liveType = LiveType.PushBase
        pusherBaseState.onInit(
            context = context,
            obs = listener,
            resolution = resolution
        )
    }

    fun anchorPushLmInit(
        resolution: PusherResolution
    ) {
        onEndCurrent()
        liveType = LiveType.Lm
        lmState.onPushInit(
            context = context,
            obs = listener,
            resolution = resolution
        )
    }

    /**
     * Returns null when the URL was handed to the active pusher, or an error message when the mode
     * is PlayBase or Not.
     */
    fun anchorPushStart(
        pushUrl: String
    ): String? {
        when (liveType) {
            LiveType.PushBase -> {
                pusherBaseState.onPushStart(
                    pushUrl = pushUrl
                )
            }

            LiveType.Lm -> {
                lmState.onPushStart(
                    pushUrl = pushUrl
                )
            }

            else -> return "当前不能进行推理"
        }
        return null
    }

    /**
     * Neither ends the current mode nor changes liveType: it adds playback and mixing to lmState
     * on top of whatever mode is set.
     */
    fun anchorLmStart(
        playUrl: String,
        anchorId: Long,
        userId: Long
    ) {
        lmState.onPlayInit(
            context = context,
            obs = listener,
        )
        lmState.onPlayStart(playUrl = playUrl)
        lmState.onMix(anchorId = anchorId, userId = userId)
    }

    /**
     * Mixing is stopped before playback, the reverse of the order used in anchorLmStart.
     */
    fun anchorLmEnd() {
        lmState.onMixEnd()
        lmState.onPlayEnd()
    }

    fun userPlayBaseInit(playUrl: String) {
        onEndCurrent()
        liveType = LiveType.PlayBase
        playerBaseState.onInit(
            context = context,
            obs = listener
        )
        playerBaseState.onStartPlay(playUrl = playUrl)
    }

    /**
     * Unlike userPlayBaseInit, this neither ends the current mode nor starts playback: it only
     * switches the type and initialises the player.
     */
    fun userPlayBaseStart() {
        liveType = LiveType.PlayBase
        playerBaseState.onInit(
            context = context,
            obs = listener
        )
    }

    fun userLmInit(
        pushUrl: String,
        playUrl: String,
        resolution: PusherResolution
    ) {
        // Push is set up and started before the play side is initialised, so both run inside
        // lmState.
        onEndCurrent()

        liveType = LiveType.Lm

        lmState.onPushInit(
            context = context,
            obs = listener,
            resolution = resolution
        )
        lmState.onPushStart(pushUrl = pushUrl)

        lmState.onPlayInit(
            context = context,
            obs = listener
        )
        lmState.onPlayStart(playUrl = playUrl)
    }

    fun onPushSwitchCamera() {
        when (liveType) {
            LiveType.PushBase -> {
                pusherBaseState.onSwitchCamera()
            }

            LiveType.Lm -> {
                lmState.onPushSwitchCamera()
            }

            else -> {}
        }
    }

    /**
     * Returns true when the call was dispatched to a push-capable sub-state, not that the
     * orientation change succeeded; PlayBase and Not give false.
     */
    fun onPushScreenVer(isVer: Boolean): Boolean {
        when (liveType) {
            LiveType.PushBase -> {
                pusherBaseState.onSetPreviewOrientation(isVer)
            }

            LiveType.Lm -> {
                lmState.onPushScreenVer(isVer)
            }

            else -> return false
        }
        return true
    }

    fun onChangeResolution(resolution: PusherResolution): Boolean {
        when (liveType) {
            LiveType.PushBase -> {
                pusherBaseState.onChangeResolution(resolution)
            }

            LiveType.Lm -> {
                lmState.onChangeResolution(resolution)
            }

            else -> return false
        }
        return true
    }
}
