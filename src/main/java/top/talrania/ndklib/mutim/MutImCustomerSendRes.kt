/*
 * Carries a messId and timeAdd pair; unlike MutImResMessCode it has no success flag or error text.
 */
package top.talrania.ndklib.mutim

data class MutImCustomerSendRes(//消息发送结果
    val messId:Long,
    val timeAdd:Long
)
