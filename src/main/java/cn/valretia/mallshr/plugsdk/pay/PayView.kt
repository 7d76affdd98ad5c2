/*
 * Renders the payment bottom sheet for a PayState: the fee, a selectable description, a scrollable
 * list of payment methods and a cancel row. Picking a method writes state.payType, then calls
 * onSub, then hides the sheet. Because of that order, onSub can read the new choice, for example
 * to call state.onPay. Dismissing the sheet and pressing cancel both run onClose before setting
 * show to false.
 */
package cn.valretia.mallshr.plugsdk.pay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.valretia.mallshr.comp.cell.CompCellPay
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.dataset.DataCom
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PayView(
    state: PayState,
    onSub: ()->Unit,
    onClose: ()->Unit,
) {
    // The sheet is visible while state.show is true; clearing show after onClose keeps the state
    // in step with a dismissal from the sheet itself.
    CoreSheetBottom(
        show             = state.show,
        heightFraction= 0.5f,
        onClose          = { onClose(); state.show = false; }
    ) {
        Column(
            modifier            = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Shows the Long fee that onShow stored; how it is formatted is left to
            // CompStringPrice.
            CompStringPrice(
                price               = state.payDataFee,
                fontSize            = 18.sp
            )

            // Wrapping the description in SelectionContainer lets the user select and copy its
            // text.
            SelectionContainer {
                CompTextBase(
                    modifier            = Modifier.padding(vertical = 12.dp),
                    text                = state.payDataDesc,
                    fontSize            = ThemeBase.fontSize.small,
                    color           = ThemeBase.color.fontSecondary
                )
            }

            // weight(1f) gives the method list whatever height is left between the description and
            // the cancel row, and verticalScroll keeps extra entries reachable when they overflow
            // that space.
            Column(
                modifier            = Modifier
                                        .weight(1f)
                                        .padding(top = 12.dp)
                                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // payType is assigned before onSub so the callback sees the new choice, and show
                // is cleared last.
                CompCellPay(
                    icon                = ThemeBase.icon.weChat,
                    iconColor            = Color(0xFF58D78C),
                    text               = "微信支付",
                    onSub             = { state.payType = DataCom.PayType.WeChat; onSub(); state.show = false; },
                )

                // Follows the same order with Alipay. A new PayType needs its own branch in
                // PayState.onPay as well, or the else case there ignores it.
                CompCellPay(
                    icon                = ThemeBase.icon.alipay,
                    iconColor            = Color(0xFF1677FF),
                    text               = "支付宝支付",
                    onSub             = { state.payType = DataCom.PayType.Alipay; onSub(); state.show = false; }
                )

            }

            // Cancel calls onClose and then hides the sheet, like dismissing it.
            CompTextBase(
                modifier            = Modifier
                                        .fillMaxWidth()
                                        .navigationBarsPadding()
                                        .padding(vertical = 24.dp)
                                        .styleClickable(
                                        onClick             = { onClose(); state.show = false; }
                                    ),
                text                = "取消支付",
                textAlign           = TextAlign.Center
            )
        }

    }
}
