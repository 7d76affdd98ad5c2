package cn.valretia.mallshr.page.client.live.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.valretia.mallshr.dataset.DataLive

//直播间消息状态数据集
class LiveMessData {
    //商品对象
    val goods = GoodsInfo()
    //是否显示留言表单
    var messFormShow by mutableStateOf(false)
    //弹幕列表
    var barrageList: SnapshotStateList<DataLive.MessItem> = mutableStateListOf()

    //在线人数
    var loveNub by mutableIntStateOf(0)
    //总排队人数
    var lineNub by mutableIntStateOf(0)
}
