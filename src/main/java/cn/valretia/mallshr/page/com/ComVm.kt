/*
 * Bridges screens to the chat state held in ImCustomerState: each chat method launches a coroutine
 * in viewModelScope, mostly on Dispatchers.IO, forwards to customerState and returns the Job so
 * callers can cancel or join it. onCustomerStart passes the signed-in user's id, name, avatar and
 * token from AppConfig to customerState.onStart, and the other chat methods then act on that same
 * customerState instance. CartState is created here but used by no method in this class.
 * aliLiveSet separately registers the live-push SDK and listens for its licence check.
 */
package cn.valretia.mallshr.page.com

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.plugsdk.im.ImCustomerState
import com.alivc.live.pusher.AlivcLiveBase
import com.alivc.live.pusher.AlivcLiveBaseListener
import com.alivc.live.pusher.AlivcLivePushConstants
import com.alivc.live.pusher.AlivcLivePushLogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ComVm : ViewModel() {

     /**
      * Both holders are public vars, so assigning a new instance makes every later call forward to
      * the new one.
      */
     var customerState = ImCustomerState()
     var cartState = CartState()

    /**
     * isPage true also clears noReadState, while false leaves noReadState as it was. The default
     * peerId of 0 skips the peer switch, since only values above 0 trigger it.
     */
    fun onCustomerStart(context: Context, isPage : Boolean = false, peerId : Long = 0L) = viewModelScope.launch(Dispatchers.IO) {
        if (isPage) {
            customerState.isPage = true
            customerState.noReadState = false
        }else{
            customerState.isPage = false
        }
        customerState.onStart(viewModelScope,context,AppConfig.userId,AppConfig.userName,AppConfig.userThumb,AppConfig.token)
        // The switch is launched as its own coroutine rather than called inline, so it starts only
        // after onStart has returned and runs alongside anything launched later.
        if (peerId > 0) {
            onChangePeerFromPeerId(peerId)
        }
    }

    fun onChangePeerFromList(peerId: Long,peerName: String,peerThumb : String) = viewModelScope.launch(Dispatchers.IO) {
        customerState.onChangePeerFromList(peerId,peerName,peerThumb)
    }

    private fun onChangePeerFromPeerId(peerId: Long) = viewModelScope.launch(Dispatchers.IO) {
        println("======${peerId}")
        customerState.onChangePeerFromPeerId(peerId)
    }

    /**
     * Unlike most methods here, this runs on viewModelScope's default main dispatcher instead of
     * IO.
     */
    fun onSendText(data : String) = viewModelScope.launch {
         customerState.onSendText(data)
    }

    fun onSendImage(data: DataMedia.LocalItem) = viewModelScope.launch(Dispatchers.IO) {
        // The upload reports through callbacks: on success a new coroutine on the main dispatcher
        // sends the uploaded result as a message, and on failure the error is only printed.
        customerState.onTxUpImage(data.mediaUri, {
            viewModelScope.launch {
                customerState.onSendImage(it)
            }
        }, {
            println("上传失败:${it}")
        })
    }

    fun onMorePeerList() = viewModelScope.launch(Dispatchers.IO) {
        println("加载数据ren")
        customerState.onPeerList()
    }

    fun onMoreMessList() = viewModelScope.launch(Dispatchers.IO) {
        println("加载数据")
        customerState.onSessionMessList()
    }

    fun onMessClosed() = viewModelScope.launch(Dispatchers.IO) {
        customerState.onMessOut()
    }

    /**
     * Also runs on the main dispatcher rather than IO.
     */
    fun onUpInit(context: Context) = viewModelScope.launch {
        customerState.onTxUpInit(context)
    }

    fun imEnd() = viewModelScope.launch(Dispatchers.IO) {
        customerState.onOutClear()
    }

    fun aliLiveSet(){
        println("=========111")
        AlivcLiveBase.setListener(object : AlivcLiveBaseListener() {
            override fun onLicenceCheck(result: AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode?, reason: String?) {
                // A null result is ignored; of the listed codes only success prints a message, and
                // every other code is a no-op.
                if (result != null) {
                    //result返回服务鉴权结果，reason返回原因
                    when (result){
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeSuccess -> println("阿里云直播注册成功")
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeCertInvalid -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeCertExpired -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeLicenseExpired -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeAppIdInvalid -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeLicenseError -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeBusinessInvalid -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodePlatformInvalid -> {}
                        AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeUninitialized -> {}
                    }

                }
            }
        })
        AlivcLiveBase.setLogLevel(AlivcLivePushLogLevel.AlivcLivePushLogLevelAll)
        AlivcLiveBase.registerSDK()
    }

}
