/*
 * Holds two plain value types: a fee log entry with an amount and date text, and a label/value
 * display pair.
 */
package cn.valretia.mallshr.dataset

class DatumFee {
    data class LogItem(
            val itemKey: String,
            val financeId: Int,
            val date: String = "", //"2020-08-12"
            val fee: Long = 0,
            val desc: String = ""
    )

    data class LogInfoLi(
        val label: String = "", val value: String = ""
    )
}
