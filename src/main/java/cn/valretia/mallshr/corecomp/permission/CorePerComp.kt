/*
 * Draws the permission message as a full-screen dialog. The dialog exists only while the shared
 * CorePerDataShow has show set to true. It shows a rounded card 300dp wide near the top of the
 * screen, holding the title, a thin divider and the description. Both a dismiss request and the
 * styleClick handler on the full-size area set show to false, so the dialog is no longer composed.
 * CorePerCameraState and the launcher callback write the title, description and flag that this
 * composable reads.
 */
package cn.valretia.mallshr.corecomp.permission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CorePerCompMsg(state: CorePerDataShow) {
    // Turning off the platform default width lets the content fill the whole window instead of a
    // narrow dialog frame.
    if(state.show)Dialog(onDismissRequest = { state.show=false }, properties = DialogProperties(usePlatformDefaultWidth = false)){
        // The status-bar padding plus a 50dp top gap keep the card below the system bar.
        Modifier.fillMaxSize().statusBarsPadding().padding(top = 50.dp).styleClick { state.show=false }
            .let {modifier->
                Box(modifier=modifier, contentAlignment = Alignment.TopCenter){
                    Column(modifier = Modifier.width(300.dp)
                        .background(ThemeBase.color.fillExtra,RoundedCornerShape(16.dp))
                        .padding(12.dp),
                        verticalArrangement =Arrangement.Top,horizontalAlignment =Alignment.CenterHorizontally ,
                    ) {
                        CompTextBase(text=state.title,color=ThemeBase.color.fillBlack)
                        // This full-width box, 1dp high, serves as the divider line between title
                        // and description.
                        Box(modifier=Modifier.fillMaxWidth().padding(vertical = 8.dp).height(1.dp)
                            .background(ThemeBase.color.border))
                        // The description uses the smaller font and the secondary color, under the
                        // divider.
                        CompTextBase(modifier=Modifier.padding(top=4.dp),text=state.desc, fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fontSecondary)
                    }
                }
            }
    }
}
