/*
 * Holds Compose flags for which player overlays are visible and toggles them on taps. A tap while
 * the nav is shown hides all three flags. Otherwise the tap shows the nav and play icon, and also
 * the bar when the video is landscape and the screen is full. Only navShow decides which way the
 * toggle goes.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CoreMediaPlayerUiData {

    var barShow by mutableStateOf(false)
    var navShow by mutableStateOf(false)

    var playIconShow by mutableStateOf(false)

    var isHor by mutableStateOf(false) //是 横屏
    var screenState by mutableStateOf(false) //是 当前全屏

    fun onClickBox() {

        if (navShow) {
            navShow = false
            barShow = false
            playIconShow = false
        }else {
            //是横屏
            if (isHor) {
                if (screenState) {
                    navShow = true
                    barShow = true
                    playIconShow = true
                }else {
                    navShow = true
                    playIconShow = true
                }
            }else { //不是横屏
                navShow = true
                playIconShow = true
            }
        }

    }


    /**
     * Gives the same result as a tap while the nav is shown, and it is what the player state's
     * countdown calls.
     */
    fun onHide() {
        navShow = false
        barShow = false
        playIconShow = false
    }
}
