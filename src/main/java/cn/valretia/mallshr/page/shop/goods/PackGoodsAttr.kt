/*
 * Shows a sheet for editing goods attributes as rows of name and value inputs, all driven by a
 * PackGoodsAttrState. The sheet opens and closes with state.show. The header button appends an
 * empty row. Each row's inputs and delete button call back into the state with the row's index.
 * Confirm calls onSub and then hides the sheet. The composable holds no state of its own, so every
 * change goes through the state object and recomposes from its observable list.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.button.CompButtonPlain
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackGoodsAttr(
    state: PackGoodsAttrState,
    onSub: () -> Unit,
) {

    // Dismissing the sheet sets show directly and keeps all row edits in state.list. They are only
    // replaced the next time onShow loads a fresh list.
    CoreSheetView(
        show = state.show,
        onClose = {
            state.show = false
        },
        headerContent = {
            CompButton(fullWidth = false, height = 28.dp, text = "增加", onClick = {
                state.onAdd()
            })
        },
        footerContent = {
            CompBoxNav() {
                // onSub gets no arguments, so the caller reads the edited rows from state.list. It
                // runs before show is cleared, while the sheet is still marked as showing.
                CompButton(fullWidth = true, height = 40.dp, text = "确认", onClick = {
                    onSub()
                    state.show = false
                })
            }
        },
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Rows are addressed by position. After a delete, later rows shift down by one and
            // recompose with callbacks bound to their new indices.
            state.list.forEachIndexed { index, it ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The field displays namNew, the working value that onEditName writes, so
                    // typed text shows up on the next recomposition.
                    CompInput(
                        Modifier
                            .weight(1f)
                            .background(ThemeBase.color.fillBase)
                            .padding(horizontal = 4.dp),
                        value = it.namNew,
                        onValueChange = {
                            state.onEditName(index, it)
                        },
                        placeholder = "属性",
                    )
                    CompInput(
                        Modifier
                            .weight(1f)
                            .background(ThemeBase.color.fillBase)
                            .padding(horizontal = 4.dp),
                        value = it.valueNew,
                        onValueChange = {
                            state.onEditValue(index, it)
                        },
                        placeholder = "值",
                    )
                    // Deleting passes the current index straight to onDel, which removes that row
                    // from the shared list.
                    CompButtonPlain(title = "删除", onClick = {
                        state.onDel(index)
                    })
                }
            }

        }

    }

}
