/*
 * Renders a goods search filter form that reads and writes fields directly on a
 * PackGoodsSearchState, so each edit lands in that holder as soon as the user types or picks. A
 * scrolling area holds the keyword, category and status inputs, and a fixed bottom bar holds the
 * reset and confirm buttons. The category is chosen through state.cateState rather than typed.
 * Only the confirm button hands control back to the caller, through onSearch.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.CompFormRadioButton
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.input.CompInputSeat
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.launch

@Composable
fun PackGoodsSearch(
    state: PackGoodsSearchState,
    onSearch: () -> Unit
) {
    // This scope is tied to this composable's place in the composition, so a coroutine launched to
    // open the picker is cancelled if the form leaves the screen.
    val pageScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // weight(1f) gives the fields whatever height the bottom bar leaves, so only this part
        // scrolls while the buttons stay pinned below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier.coreFormGroup()
            ) {
                CompFormItem(
                    required = true,
                    title = "关键字"
                ) {
                    CompInput(
                        value = state.keywords,
                        onValueChange = {
                            state.keywords = it
                        }
                    )
                }
                CompFormItem(
                    required = true,
                    title = "分类"
                ) {
                    // This seat only displays cateName and accepts no typing, so the category
                    // changes only through the picker state behind cateState.
                    CompInputSeat(
                        value = state.cateName,
                        modifier = Modifier.styleClick(
                            onClick = {
                                // open the category picker
                                pageScope.launch {
                                    state.cateState.onShow()
                                }
                            }
                        )
                    ) {
                    }
                }
                CompFormItem(
                    required = false,
                    title = "状态"
                ) {
                    // A click stores both the option's value and its label, keeping status and
                    // statusName in step. The reset button must restore the same pair together.
                    CompFormRadioButton(
                        list = state.statusList,
                        value = state.status,
                        onClick = {
                            state.status = it.value
                            state.statusName = it.label
                        }
                    )
                }
            }

        }

        CompBoxNav {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Both button boxes use weight(1f), so the two buttons split the row width equally
                // around the 12dp gap.
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    // Reset restores the defaults, status "ALL" with its label and an empty
                    // keyword and category with cateId 0. It does not call onSearch, so results
                    // only change after confirm is pressed.
                    CompButton(
                        true,
                        40.dp,
                        text = "重置",
                        color = ThemeBase.color.fillBase,
                        contentColor = ThemeBase.color.fontPrimary,
                        onClick = {
                            state.status = "ALL"
                            state.statusName = "全部"
                            state.keywords = ""
                            state.cateId = 0
                            state.cateName = ""
                        }
                    )
                }
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    CompButton(
                        true,
                        40.dp,
                        text = "确认",
                        onClick = {
                            onSearch.invoke()
                        }
                    )
                }
            }
        }
    }
}
