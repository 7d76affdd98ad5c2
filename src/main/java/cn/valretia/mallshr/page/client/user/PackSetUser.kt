/*
 * Shows a sheet for editing a user's picture and nickname, with every value kept in the shared
 * PackSetUserState. The confirm button launches state.onCheck. Tapping the picture opens the media
 * chooser, and the first item it returns is passed to state.onUp. The toast's callback runs
 * state.onSub, and state.onSet and closing the sheet run only if onSub calls back. All of this
 * work is launched on one coroutine scope tied to this composition.
 */
package cn.valretia.mallshr.page.client.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetPage
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpOneView
import cn.valretia.mallshr.dataset.DataMedia
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

//修改头像和用户昵称
@Composable
fun PackSetUser(state: PackSetUserState){
    val chooseState = rememberCoreMediaChooseNew()
    val pageScope = rememberCoroutineScope()
    // The context is read during composition so that the coroutines below can pass it to onUp and
    // onSet.
    val context = LocalContext.current
    CoreSheetPage(state.show, { state.show = false }){
        CompLay(Modifier, { CompBarBase("修改资料") { state.show = false } }, { CompBoxNav {
            // The loading display follows state.subLoading, and onCheck is launched on pageScope
            // rather than awaited in the click handler.
            CompButton(true, 40.dp, text = "确认修改", loading = state.subLoading, loadingText = "修改中", onClick = { pageScope.launch { state.onCheck() } })
        }}){
            Column(modifier = Modifier.coreFormGroup().verticalScroll(rememberScrollState()), Arrangement.spacedBy(1.dp), Alignment.Start){
                // The chooser opens for images with a count of 1, so the result handled below
                // normally holds one item.
                CompFormItem(title = "图片", highlighted = false, trailing = { CoreUpOneView(state.upData, { pageScope.launch { chooseState.onShow(DataMedia.ChooseType.Image, 1) } })})
                CompFormItem(true, titW = 80.dp, title = "用户昵称", highlighted = true) { CompInput(placeholder = "输入:**张三", value = state.userName, onValueChange = { state.userName = it })}
            }
        }
    }
    // An empty result is ignored, and otherwise only it[0] is uploaded.
    CoreMediaChooseNew(chooseState){ if (it.isNotEmpty()) { pageScope.launch { if (it.isNotEmpty()) { pageScope.launch { state.onUp(context, it[0]) } } } }}
    // The sheet closes only after onSet, inside the callback that onSub receives.
    CoreToastNew(state.toastStateNew){ pageScope.launch { state.onSub { pageScope.launch { state.onSet(context); state.show = false }} } }
}
