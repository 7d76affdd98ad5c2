/*
 * Renders a shop-information form inside a bottom sheet and writes every edit straight into the
 * shared PackApplyStoreState. Text fields, the city picker and two image slots all feed that one
 * state object. A media chooser serves both image slots and uses its attach tag to decide where
 * the picked files go. Uploads and the confirm check run as coroutines in the composable's scope,
 * and onSub is only called from inside state.onCheck.
 */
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
    // One chooser serves both the logo slot and the qualification list, and the attach string set
    // in onShow decides which upload handles the result.
    val chooseState = rememberCoreMediaChooseNew()
    // Coroutines launched here are cancelled when this composable leaves composition, which can
    // stop an upload or check that is still running.
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current
    //弹窗
    CoreSheetView(
        show = state.show,
        heightFraction = 0.9f,
        onClose = { state.show = false },
        headerContent = {},
        footerContent = {
            CompBoxNav {
                CompButton(
                    fullWidth = true, height = 40.dp, text = "确认",
                    onClick = {
                        pageScope.launch {
                            // onSub and closing the sheet are passed as a block to state.onCheck,
                            // so onCheck alone decides whether they run. The sheet is hidden only
                            // after onSub returns.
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
            // The logo slot asks for at most one image and tags the request "logo" so that
            // onConfirm sends it to onUpLogo.
            CompFormItem(title = "店铺Logo", highlighted = false, trailing = {
                CoreUpOneView(
                    data = state.upLogoData,
                    onMediaShow = { chooseState.onShow(DataMedia.ChooseType.Image, 1, "logo") }
                )
            })
            CompFormItem(required = true, title = "店铺名称", titW = 80.dp, highlighted = true) {
                CompInput(value = state.shopName, placeholder = "输入:**小店", onValueChange = { state.shopName = it })
            }
            CompFormItem(required = true, title = "联系电话", titW = 80.dp, highlighted = true) {
                CompInput(
                    value = state.mobile, placeholder = "输入联系电话",
                    keyboardType = KeyboardType.Phone,
                    maxLength = 11,
                    onValueChange = { state.mobile = it })
            }
            CompFormItem(title = "邮箱地址", titW = 80.dp, highlighted = true) {
                CompInput(
                    value = state.email, placeholder = "输入邮箱:***@.com",
                    keyboardType = KeyboardType.Email,
                    maxLength = 40,
                    onValueChange = { state.email = it })
            }
            // An empty cityName shows the placeholder text, and the city is set only through the
            // region picker's onSub below.
            CompCellRight(
                "所在城市",
                rightText = if (state.cityName.isEmpty()) "选择城市:**市" else state.cityName,
                onClick = { state.regionState.onShow(context, 1) }
            )
            CompFormItem(required = true, title = "地址", titW = 80.dp, highlighted = true) {
                CompInputTextarea(
                    value = state.address, maxLength = 140, placeholder = "详细地址:***号",
                    height = 90.dp,
                    onInputValue = { state.address = it })
            }
            CompFormItem(title = "特殊资质", titW = 80.dp, highlighted = false) {
                // The remaining allowance is 9 minus the images already held, so with 3 uploaded
                // the chooser offers 6 more. onMove is empty, so the list order cannot be changed
                // here.
                CoreUpListView(
                    list = state.upImgList,
                    onMediaShow = {
                        chooseState.onShow(
                            DataMedia.ChooseType.Image,
                            9 - state.upImgList.size,
                            "imgList"
                        )
                    },
                    onMove = { },
                    onDel = { state.onMediaDel(it) }
                )
            }
        }
    }

    CorePickRegionNew(
        state.regionState,
        onSub = {
            state.regionState.pageDataHead.forEach {
                // Only entries whose type is "city" are copied into the state, and any other level
                // is ignored. If several city entries appear, the last one wins.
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
    // A confirm with no files does nothing. Under the "logo" tag only the first file is uploaded,
    // and any other tag, including "imgList", sends the whole list to onUpMyList.
    CoreMediaChooseNew(
        state = chooseState,
        onConfirm = {
            if (it.isNotEmpty()) {
                pageScope.launch {
                    when (chooseState.attach) {
                        "logo" -> state.onUpLogo(context, it[0])
                        else -> state.onUpMyList(context, it)
                    }
                }
            }
        }
    )
}
