package cn.valretia.mallshr.plugsdk.im

// 发送状态
enum class MessSendState {
    Load,       // 刚创建，正在发送
    Fail,       // 发送失败
    /**
     * MessList always assigns Success to items it builds from table rows.
     */
    Success,    // 发送成功
}
