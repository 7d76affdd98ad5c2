package cn.valretia.mallshr.plugsdk.im

/**
 * Delivery state of a sent customer message: Load while pending, then Fail or Success.
 */
enum class CustomerMessSendState {
    //加载
    Load,

    //失败
    Fail,

    //成功
    Success
}
