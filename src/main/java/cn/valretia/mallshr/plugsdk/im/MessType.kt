package cn.valretia.mallshr.plugsdk.im

// 消息类别
enum class MessType {
    /**
     * The trailing numbers are the messType codes that MessList maps from.
     */
    PeerText,   // 对方发的文字 1
    PeerImage,  // 对方发的图片 2
    PeerGoods,  // 对方发的商品 3
    UserText,   // 用户发的文字 1
    UserImage,  // 用户发的图片 2
    UserGoods,  // 用户发的商品 3
}
