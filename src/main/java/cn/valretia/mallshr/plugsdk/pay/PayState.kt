/*
 * Holds the Compose-observable state of a payment sheet and hands the chosen payment to the WeChat
 * or Alipay SDK. onShow fills the fee and description and opens the sheet. payType must be set
 * before onPay is called, or onPay does nothing.
 */
package cn.valretia.mallshr.plugsdk.pay

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataCom
import cn.valretia.mallshr.dataset.DataPayCom
import cn.valretia.mallshr.tool.ToolWin

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayState {
    var show by mutableStateOf(false);

    var payDataDesc by mutableStateOf("");
    var payDataFee  by mutableLongStateOf(0L);
    /**
     * Stays null until a payment method is picked; while it is null, onPay falls through to its
     * empty else branch.
     */
    var payType     by mutableStateOf(null as DataCom.PayType?);

    fun onShow(fee: Long, desc: String) {
        payDataFee  = fee;
        payDataDesc = desc;
        show        = true;
    }

    fun onClose() {
        show = false;
    }

    /**
     * Routes on payType: WeChat receives the whole DataPayCom, while Alipay gets only its
     * orderString.
     */
    fun onPay(data: DataPayCom, context: Context) {
        when(payType) {
            DataCom.PayType.WeChat -> { onPayWx (context, data);              }
            DataCom.PayType.Alipay -> { onPayAli(data.orderString, context);  }
            else                   -> { }
        }
    }

    /** 微信支付 */
    private fun onPayWx(context: Context, data: DataPayCom) {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID")
        // Copies the order fields one to one into the request; note that packageName maps to
        // packageValue.
        val request = PayReq().apply {
            appId     = data.appId;
            partnerId = data.partnerId;
            prepayId  = data.prepayId;
            packageValue = data.packageName;
            nonceStr  = data.nonceStr;
            timeStamp = data.timeStamp;
            sign      = data.sign;
        }
        api?.sendReq   (request);
    }

    /** 支付宝支付 */
    private fun onPayAli(orderInfo: String, context: Context) {
        // PayTask needs an Activity; if getActivity yields null, no payment is started.
        ToolWin.run { context.getActivity() }?.also { activity ->
            Thread {
                val payTask = PayTask(activity);
                payTask.payV2(orderInfo, false);
            }.start();
        }
    }

}
