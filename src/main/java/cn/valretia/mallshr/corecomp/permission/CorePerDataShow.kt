/*
 * Holds Compose-observable prompt state: whether it is shown, and its title and description text.
 */
package cn.valretia.mallshr.corecomp.permission

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CorePerDataShow {
    var show by mutableStateOf(false)
    var title by mutableStateOf("")
    var desc by mutableStateOf("")
}
