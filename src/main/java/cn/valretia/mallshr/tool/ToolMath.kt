/*
 * Turns stored integers into display strings and parses user text back. Money and discounts are in
 * hundredths, and weights are in thousandths. The other functions make compact count labels, mm:ss
 * durations, local date-times from epoch seconds, and relative ages from second differences. The
 * object is stateless.
 */
package cn.valretia.mallshr.tool

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object ToolMath {
    /**
     * 12345 becomes "123.45".
     */
    fun toRmb(v: Long): String = String.format("%.2f", v / 100f)

    fun toRmbUnit(v: Long): String = "\uFFE5" + String.format("%.2f", v / 100f)

    fun toKg(v: Int): String = String.format("%.2f", v / 1000f)

    fun toKgUnit(v: Int): String = String.format("%.2f", v / 1000f) + "kg"

    /**
     * Only 1..999 is formatted, so 85 becomes "0.85" and anything else becomes "".
     */
    fun toDiscount(v: Int): String = if (v > 0 && v < 1000) String.format("%.2f", v / 100f) else ""

    /**
     * BigDecimal shifts the decimal point exactly, so "12.34" becomes 1234. toLong drops extra
     * digits, so "1.239" becomes 123.
     */
    fun toRmbToIntOrDefault(v: String, d: Long): Long = v.toBigDecimalOrNull()?.movePointRight(2)?.toLong() ?: d

    fun toKgToIntOrDefault(v: String, d: Int): Int = v.toFloatOrNull()?.let { (it * 1000).toInt() } ?: d

    /**
     * "0.85" becomes 85, and the result is clamped into 1..1000.
     */
    fun toDiscountToIntDefault(v: String, d: Int): Int = v.toFloatOrNull()?.let { (it * 100).toInt().coerceIn(1, 1000) } ?: d

    // 转易读单位
    fun toIntUnit(v: Int, unit: String = ""): String {
        // 1500 becomes "1.5千" and 12345 becomes "1.2万". Values from 1000000 up fall to "100万+".
        return when (v) {
            in 0..999 -> "$v$unit"
            in 1000..9999 -> "${String.format("%.1f", v / 1000f)}千$unit"
            in 10000..999999 -> "${String.format("%.1f", v / 10000f)}万$unit"
            else -> "100万+$unit"
        }
    }

    fun toLongUnit(v: Long, unit: String = ""): String {
        return when (v) {
            in 0..999 -> "$v$unit"
            in 1000..9999 -> "${String.format("%.1f", v / 1000f)}千$unit"
            in 10000..999999 -> "${String.format("%.1f", v / 10000f)}万$unit"
            else -> "100万+$unit"
        }
    }

    fun toIntUnitOrEmpty(v: Int, unit: String = ""): String = when (v) {
        // Zero gives an empty label instead of "0".
        0 -> ""
        in 1..999 -> "$v$unit"
        in 1000..9999 -> "${String.format("%.1f", v / 1000f)}千$unit"
        in 10000..999999 -> "${String.format("%.1f", v / 10000f)}万$unit"
        else -> "100万+$unit"
    }

    /**
     * Only whether v is empty matters, not what it contains.
     */
    fun toNoEmptyD(v: String, d: String, nullD: String = ""): String = if (v.isNotEmpty()) d else nullD

    // 时间转 %分:%秒
    fun toTimeMinute(timeStamp: Long): String {
        // 125000 ms gives "02:05". Minutes are not capped, so an hour shows "60:00".
        if (timeStamp >= 60000) {
            val min = (timeStamp / 60000).toInt()
            val sec = ((timeStamp % 60000) / 1000).toInt()
            return "${numFillZero(min)}:${numFillZero(sec)}"
        }
        return "00:${numFillZero((timeStamp / 1000).toInt())}"
    }

    private fun numFillZero(num: Int): String = if (num > 9) num.toString() else "0$num"

    // 时间戳 转格式化日期时间
    fun toTimeFormat(timeStamp: Long): String {
        if (timeStamp == 0L) return ""
        // The input is in seconds and is shown in the device's time zone.
        return Instant.ofEpochSecond(timeStamp).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"))
    }

    fun toTimeSpace(currentTime: Int, timeInt: Int): String {
        return (currentTime - timeInt).let {
            // Months count as 30 days and years as 360. 90000 gives "1天前", and zero or negative
            // gives "刚刚".
            when (it) {
                in 31104001..Int.MAX_VALUE -> "${it / 31104000}年前"
                in 2592001..31104000 -> "${it / 2592000}月前"
                in 86401..2592000 -> "${it / 86400}天前"
                in 3601..86400 -> "${it / 3600}时前"
                in 61..3600 -> "${it / 60}分前"
                in 1..60 -> "${it}秒前"
                else -> "刚刚"
            }
        }
    }

    fun toTrim(v: String): String {
        // Only the plain space character is removed.
        return v.replace(" ", "")
    }
}
