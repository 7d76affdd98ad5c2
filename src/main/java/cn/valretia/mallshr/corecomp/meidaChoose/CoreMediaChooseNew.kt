/*
 * Shows a full-screen media picker whenever `state.show` is true, driven entirely by a
 * `CoreMediaChooseNewState`. On entry it checks media permission and calls `state.onPerInit` once
 * access is available. It then lays out a bar with the selection counts and a grid: the first cell
 * opens the camera and the rest show `state.pageList`. Tapping an item opens the preview at that
 * position, and its check mark toggles through `state.onSelect`. Confirm passes the checked items
 * to `onConfirm` and closes; a finished capture calls `state.onSearch` to reload the list.
 */
package cn.valretia.mallshr.corecomp.meidaChoose

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.camera.CoreCameraNewUi
import cn.valretia.mallshr.corecomp.camera.rememberCoreCameraNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.permission.CorePerMediaUi
import cn.valretia.mallshr.corecomp.permission.rememberCorePerMedia
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.launch

// 核心组件 - 多媒体 - 选择
@Composable
fun CoreMediaChooseNew(
    state: CoreMediaChooseNewState,
    onConfirm: (List<DataMedia.LocalItem>) -> Unit
) {
    // The permission, camera and preview states are remembered only inside this branch, so they
    // leave composition when `show` turns false and start fresh on the next open.
    if (state.show) {
        val context = LocalContext.current
        val perState = rememberCorePerMedia()
        val cameraState = rememberCoreCameraNew()
        val preState = rememberCoreMediaPreNew()
        val coroutineScope = rememberCoroutineScope()

        // 权限组件
        CorePerMediaUi(perState) {
            // 开启成功，回调
            state.onPerInit()
        }

        // 启动时检查权限，已授权则初始化
        LaunchedEffect(Unit) {
            // `onPerInit` can be reached two ways: here when `onStart` returns true, or through
            // the `CorePerMediaUi` callback above after the user grants access.
            coroutineScope.launch {
                if (perState.onStart()) {
                    state.onPerInit()
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ThemeBase.color.fillBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // 布局
            CompLay(
                top = {
                    val selectDataCurrentNub = state.selectDataCurrentNub

                    // 功能条
                    CoreMediaChooseBar(
                        count = state.selectDataTotalNub,
                        index = selectDataCurrentNub,
                        onBack = {
                            state.onClose()
                        },
                        onClick = {
                            // 选中的列表
                            val selectItemList: MutableList<DataMedia.LocalItem> = mutableListOf()
                            state.pageList.forEach {
                                // The confirmed list keeps `pageList` order, not the order items
                                // were tapped. If nothing is checked, `onConfirm` still runs with
                                // an empty list.
                                if (it.check) {
                                    selectItemList.add(it)
                                }
                            }
                            onConfirm(selectItemList)
                            state.onClose()
                        }
                    )
                },
                center = {
                    // 视图
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(110.dp),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // 相机按钮
                        item(key = "camera") {
                            // `state.searchType` is handed to the camera, and `state.onSearch`
                            // runs after a capture, so the grid is refreshed with the newly taken
                            // media.
                            CoreMediaChooseCameraButton {
                                cameraState.onShow(state.searchType)
                            }
                        }
                        // Keys are list positions, which are separate from the string key
                        // "camera". `index` is the position in `pageList`, not in the grid: grid
                        // cell 3 is `pageList[2]`, because the camera cell comes first.
                        itemsIndexed(
                            state.pageList,
                            key = { index, _ ->
                                index
                            }
                        ) { index, item ->
                            CoreMediaChooseItemNew(
                                uri = item.mediaUri,
                                context = context,
                                type = item.mediaType,
                                isCheck = item.check,
                                onPre = {
                                    // 点击
                                    if (state.pageList.isNotEmpty()) {
                                        // The preview receives the whole list plus a start index,
                                        // so it can open on the tapped item and move through the
                                        // others.
                                        preState.onShowLocal(state.pageList, index)
                                    }
                                }
                            ) {
                                // 选中
                                state.onSelect(index)
                            }
                        }
                    }
                }
            )
        }

        // 拍摄
        CoreCameraNewUi(cameraState) {
            // 拍摄完毕,搜索该类型
            state.onSearch()
        }

        // 预览组件
        CoreMediaPreNew(preState)

        // 返回键关闭
        BackHandler {
            // While the picker is shown, system back goes through `onClose`, the same path as the
            // bar's back action and confirm.
            state.onClose()
        }
    }
}

// 相机按钮
@Composable
fun CoreMediaChooseCameraButton(
    onClick: () -> Unit
) {
    // The fixed 110.dp height matches the grid's minimum column width of 110.dp, so this camera
    // cell has the size of a media cell.
    Box(
        modifier = Modifier
            .styleClickable {
                onClick()
            }
            .fillMaxWidth()
            .height(110.dp)
            .background(
                color = ThemeBase.color.fillBase
            ),
        contentAlignment = Alignment.Center
    ) {
        CompIconBase(
            size = 24.dp,
            icon = ThemeBase.icon.camera,
            color = ThemeBase.color.fontSecondary
        )
    }
}


// 记住选择状态
@Composable
fun rememberCoreMediaChooseNew(
    context: Context = LocalContext.current
): CoreMediaChooseNewState {
    // `remember` has no keys, so the state is built once with the first `context` and reused on
    // every recomposition; a different `context` passed later is ignored.
    return remember {
        CoreMediaChooseNewState(context)
    }
}
