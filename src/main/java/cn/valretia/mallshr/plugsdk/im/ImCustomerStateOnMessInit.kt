/*
 * Parses a JSON array of customer messages and gives the list to the state's initial-list handler,
 * printing and swallowing any failure.
 */
package cn.valretia.mallshr.plugsdk.im

import com.google.gson.JsonSyntaxException

internal class ImCustomerStateOnMessInit constructor(
    private val state: ImCustomerState,
    private val json: String
){

    suspend fun invoke(){
        val type = ImCustomerStateOnMessInitType().type
        try {
            val list = state.gson.fromJson<List<CustomerMess>>(json, type)
            // Gson returns null for a JSON null or empty input, so the !! throws and the generic
            // catch prints it.
            state.onInitListAdd(list!!)
        }catch (e: JsonSyntaxException) {
            println("onMessInit=======>解析错误2333,${e.message}")
        }catch (e: Exception){
            println("onMessInit=======>解析错误22,${e.message}")
        }

    }

}
