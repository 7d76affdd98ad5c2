/*
 * Gson-mapped message. Each @SerializedName names its snake_case JSON key, and because every field
 * has a default, Kotlin also generates a no-argument constructor.
 */
package cn.valretia.mallshr.plugsdk.im

import com.google.gson.annotations.SerializedName

data class CustomerMess(
    @SerializedName("mess_id")
    val messId: Long = 0,
    @SerializedName("from_id")
    val fromUid: Long = 0,
    @SerializedName("mess_type")
    val messType: Int = 0,
    @SerializedName("content")
    val content: String = "",
    @SerializedName("time_add")
    val timeAdd: Long = 0
)
