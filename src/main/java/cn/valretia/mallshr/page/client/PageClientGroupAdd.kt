/*
 * Builds the Compose screen for publishing a circle post, with a title bar, a scrolling body for
 * images, the circle choice and the text, and a publish button at the bottom. Form data, the label
 * sheet state, the toast state and the loading flag all live in PageGroupAddVm. The screen reads
 * vm.form and vm.labelState and writes user input back into them. Publishing runs in two calls:
 * the button calls vm.onCheckSub, then the CoreToastNew callback calls vm.onSub.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpListView
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.page.client.group.comp.PackGroupLabelList
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.launch

//圈子 - 发布帖子
@Composable
fun PageClientGroupAdd(
    navController: NavHostController,
    labelId: Int = 0,
    labelName: String = "",
    vm: PageGroupAddVm = viewModel()
){

    // Chooser state is remembered across recompositions; the upload list opens it and
    // CoreMediaChooseNew at the end renders it.
    val chooseState = rememberCoreMediaChooseNew()
    // Coroutines launched here are cancelled when the screen leaves composition, so pending media
    // or sheet work stops with it.
    val pageScope = rememberCoroutineScope()
    // Context is read here because vm.onChooseMedia runs later inside a coroutine, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition; without arguments it gets the defaults 0 and an empty name.
    LaunchedEffect(Unit) {
        vm.onInit(labelId,labelName)
    }

    // The picker is asked for 20 minus the images already in the form, so with 5 images it allows
    // 15 more.
    CompLay(
        top = {
            // 导航栏
            CompBarBase(
                navController = navController,
                title = "发布圈子"
            )
        },
        bottom = {
            CompBoxNav {
                // The token decides both the label and the action, so one button either goes to
                // login or starts the submit check.
                CompButton(
                    text = if(AppConfig.token.isEmpty()) "请先登陆" else "发布",
                    height = 40.dp,
                    loading = vm.subLoading,
                    loadingText = "发布中...",
                    fullWidth = true,
                    onClick = {
                        if(AppConfig.token.isEmpty()){
                            ToolNav.toLogin(navController)
                        }else{
                            vm.onCheckSub()
                        }
                    }
                )
            }
        },
        center = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeBase.color.fillExtra)
                    .padding(8.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // 图片上传
                CoreUpListView(
                    list = vm.form.media,
                    onMediaShow = {
                        chooseState.onShow(DataMedia.ChooseType.Image,20-vm.form.media.size)
                    },
                    onMove = {
                        pageScope.launch {
                            // onMediaMove is launched in a coroutine rather than called directly
                            // from the callback.
                            vm.form.onMediaMove(it)
                        }
                    },
                    onDel = {
                        vm.form.onMediaDel(it)
                    }
                )

                // 选择圈子
                CompCellRight(
                    title = vm.form.labelName,
                    onClick = {
                        pageScope.launch {
                            // The sheet opens through onShow in a coroutine but closes by setting
                            // show to false directly.
                            vm.labelState.onShow()
                        }
                    }
                )

                //简介
                CompInputTextarea(
                    value = vm.form.desc,
                    maxLength = 600,
                    placeholder = "输入内容,不超600字",
                    height = 140.dp,
                    onInputValue = {
                        vm.form.desc = it
                    }
                )
            }
        }
    )

    // 选择圈子
    CoreSheetBottom(
        show = vm.labelState.show,
        heightFraction = 0.8f,
        onClose = {
            vm.labelState.show = false
        },
        headerContent = {
            Text(text = "选择圈子")
        },
        content = {
            PackGroupLabelList(
                state = vm.labelState
            ){
                    // The picked label id and name are written into the form first; clearing show
                    // then closes the sheet, as onClose does.
                    labelId, name ->
                vm.form.onAdd(labelId, name)
                vm.labelState.show = false
            }
        }
    )

    // 上传图片弹框
    CoreMediaChooseNew(
        state = chooseState
    ){
        // Each chooser result goes to the view model together with the context captured at
        // composition.
        pageScope.launch {
            vm.onChooseMedia(it,context)
        }
    }

    // 发布
    CoreToastNew(
        state = vm.toastStateNew
    ){
        // onSub is called only from this toast callback, never directly by the publish button.
        vm.onSub()
    }


}
