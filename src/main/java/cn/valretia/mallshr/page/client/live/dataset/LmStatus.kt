package cn.valretia.mallshr.page.client.live.dataset

//直播间排队模式状态
enum class LmStatus {
    //没进入排队
    Not,
    //排队中
    Wait,
    //进行中
    Ing,
}
