package cn.valretia.mallshr.page.shop.apply

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.pick.CorePickRegionNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpListView
import cn.valretia.mallshr.corecomp.up.CoreUpOneView
import cn.valretia.mallshr.dataset.DataMedia

import kotlinx.coroutines.launch

/**
 * 开店申请-店铺信息
 *
 */
@Composable
fun PackApplyStore(
    state: PackApplyStoreState,
    onSub: () -> Unit,
) {
    val chooseState = rememberCoreMediaChooseNew()
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current
    //弹窗
    CoreSheetView(
        isShow = state.show,
        heightScale = 0.9f,
        onClose = { state.show = false },
        head = null,
        nav = {
            CompBoxNav {
                CompButton(
                    isRight = true, height = 40.dp, text = "确认",
                    onClick = {
                        pageScope.launch {
                            // onSub and closing the sheet are passed to onCheck as a callback, so
                            // they happen only if onCheck invokes it.
                            state.onCheck {
                                onSub()
                                state.show = false
                            }
                        }
                    })
            }
        }
    ) {
        Column(
            modifier = Modifier.coreFormGroup(),
            verticalArrangement = Arrangement.spacedBy(1.dp),
        ) {
            CompFormItem(tit = "店铺Logo", isCenter = false, rightContent = {
                CoreUpOneView(
                    data = state.upLogoData,
                    addOnClick = { chooseState.onShow(DataMedia.ChooseType.Image, 1, "logo") }
                )
            })
            CompFormItem(necessary = true, tit = "店铺名称", titW = 80.dp, isCenter = true) {
                CompInput(value = state.shopName, placeHolder = "输入:**小店", onValueChange = { state.shopName = it })
            }
            CompFormItem(necessary = true, tit = "联系电话", titW = 80.dp, isCenter = true) {
                CompInput(
                    value = state.mobile, placeHolder = "输入联系电话",
                    keyboardType = KeyboardType.Phone,
                    maxLength = 11,
                    onValueChange = { state.mobile = it })
            }
            CompFormItem(tit = "邮箱地址", titW = 80.dp, isCenter = true) {
                CompInput(
                    value = state.email, placeHolder = "输入邮箱:***@.com",
                    keyboardType = KeyboardType.Email,
                    maxLength = 40,
                    onValueChange = { state.email = it })
            }
            CompCellRight(
                "所在城市",
                showValue = if (state.cityName.isEmpty()) "选择城市:**市" else state.cityName,
                onClick = { state.regionState.onShow(context, 1) }
            )
            CompFormItem(necessary = true, tit = "地址", titW = 80.dp, isCenter = true) {
                CompInputTextarea(
                    value = state.address, maxLength = 140, placeHolder = "详细地址:***号",
                    minHeight = 90.dp,
                    onValueChange = { state.address = it })
            }
            CompFormItem(tit = "特殊资质", titW = 80.dp, isCenter = false) {
                CoreUpListView(
                    data = state.upImgList,
                    addOnClick = {
                        chooseState.onShow(
                            DataMedia.ChooseType.Image,
                            9 - state.upImgList.size,
                            "imgList"
                        )
                    },
                    moveOnClick = { },
                    delOnClick = { state.onMediaDel(it) }
                )
            }
        }
    }

    CorePickRegionNew(
        state.regionState,
        myOnChoose = {
            state.regionState.pageDataHead.forEach {
                // Only entries of type "city" are copied into the state; other entries in
                // pageDataHead are ignored. If several are "city", the last one wins.
                when (it.type) {
                    "city" -> {
                        state.cityId = it.id
                        state.cityName = it.name
                    }
                }
            }
        }
    )
    CoreToastNew(state.toastStateNew)
    CoreMediaChooseNew(
        state = chooseState,
        onChoose = {
            if (it.isNotEmpty()) {
                pageScope.launch {
                    // The picker state is shared by the logo cell and the image list, so the tag
                    // passed to onShow decides where results go. Only "logo" uploads a single
                    // item, it[0]; every other tag uploads the whole list.
                    when (chooseState.attach) {
                        "logo" -> state.onUpLogo(context, it[0])
                        else -> state.onUpMyList(context, it)
                    }
                }
            }
        }
    )
}
