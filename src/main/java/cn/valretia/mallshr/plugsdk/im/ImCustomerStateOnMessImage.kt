/*
 * Passes a received image message to the shared state's receive handler unchanged.
 */
package cn.valretia.mallshr.plugsdk.im

//图片消息
internal class ImCustomerStateOnMessImage constructor(
    private val state: ImCustomerState,
    private val mess: TableImCustomerMess
){

    suspend fun invoke(){

        state.onAddReceiveMess(mess)


    }
}
