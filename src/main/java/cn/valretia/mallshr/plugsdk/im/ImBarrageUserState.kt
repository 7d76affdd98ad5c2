/*
 * Wraps one MutImUser client for a live barrage room and exposes its data as Compose state. Each
 * action method forwards to that client; only onClient, onRoom and onLmApply return its result,
 * while the others discard it or print it. Incoming messages are appended through addItem, which
 * numbers them and caps the list size.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import java.util.concurrent.atomic.AtomicLong
import top.talrania.ndklib.mutim.MutImResCode
import top.talrania.ndklib.mutim.MutImUser
import top.talrania.ndklib.mutim.MutImUserObserver

class ImBarrageUserState
{

    private val barrageState :MutImUser = MutImUser() // 接口对象

    // 消息列表
    val messList = mutableStateListOf<BarrageMessItem>()

    // Backed by Compose state, so composables reading it recompose when it is set.
    var lineNub by mutableLongStateOf(0)

    var loveNub by mutableLongStateOf(0)

    // 商品信息
    val goodsInfo = BarrageGoodsInfo()

    // Atomic so addItem can number messages from any thread; the first id issued is 1.
    val messId = AtomicLong(0L)

    /**
     * 客户端初始化
     */
    fun onClient(obs: MutImUserObserver):Boolean
    {
        // The host and port are fixed here; only the state flag of the result is returned.
        return barrageState.onClient("im.barrage-host.example",4999,obs).state
    }

    /**
     * 客户端登录
     */
    fun onLogin(userToken:String,userName:String,userThumb:String)
    {
        println("=====" + barrageState.onLogin(userToken,userName,userThumb))
    }

    /**
     * 加入房间
     */
    fun onRoom(roomId:Long):Boolean
    {
        val joinRes = barrageState.onRoomAdd(roomId)
        println("=====" + joinRes)
        return joinRes.state
    }

    fun onSendText(text:String)
    {
        println("=======>发送文本" + barrageState.onSendMess(text))
    }

    fun onLove()
    {
        barrageState.onLove()
    }

    fun onEnd()
    {
        barrageState.onDropClient()
    }

    fun onLmApply():MutImResCode
    {
        return barrageState.onLmApply()
    }

    fun onLmStart()
    {
        barrageState.onLmStart()
    }

    fun onCollect()
    {
        barrageState.onCollect()
    }

    fun onCollectCancel()
    {
        barrageState.onCollectCancel()
    }

    fun onLmCancel()
    {
        barrageState.onLmCancel()
    }

    fun onLmEnd()
    {
        barrageState.onLmEnd()
    }


    // 添加消息弹幕，超过1000条时移除最早的500条
    fun addItem(userId: Long,userName: String,userThumb:String,desc:String)
    {
        val item = BarrageMessItem(messId.incrementAndGet(),userId,userName,userThumb,desc)
        // Checked before adding: at 1001 items, removeRange drops indices 0 to 499 (end
        // exclusive), leaving 501, and the add makes 502.
        if (messList.size > 1000)
        {
            messList.removeRange(0,500)
        }
        messList.add(item)
    }
}
