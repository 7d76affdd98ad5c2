/*
 * Checks ToolMath's text forms: fen as yuan, grams as kilograms, counts in 万, per-mille discounts
 * and time spans.
 */
package cn.valretia.mallshr.tool

import org.junit.Assert.assertEquals
import org.junit.Test

class ToolMathTest {
    @Test
    fun moneyAndWeightAreShownFromFenAndGrams() {
        // 1999 fen is 19.99 yuan, always with two decimals.
        assertEquals("19.99", ToolMath.toRmb(1999))
        // The unit form puts a currency sign before the same two-decimal amount: 5 fen gives 0.05.
        assertEquals("\uFFE50.05", ToolMath.toRmbUnit(5))
        // 1250 grams divided by 1000 gives 1.25kg.
        assertEquals("1.25kg", ToolMath.toKgUnit(1250))
        // Parsing goes back to fen: 12.5 × 100 = 1250, and 1024.07 gives 102407.
        assertEquals(1250L, ToolMath.toRmbToIntOrDefault("12.5", 0))
        assertEquals(102407L, ToolMath.toRmbToIntOrDefault("1024.07", 0))
        // Text that is not a number answers the default given.
        assertEquals(7L, ToolMath.toRmbToIntOrDefault("abc", 7))
    }

    @Test
    fun countsUnderAMillionReadInWan() {
        // 150000 / 10000 = 15.0, with one decimal kept.
        assertEquals("15.0万", ToolMath.toIntUnit(150000))
        // The suffix is written after 万.
        assertEquals("15.0万次", ToolMath.toLongUnit(150000, "次"))
        // 999000 / 10000 = 99.9.
        assertEquals("99.9万", ToolMath.toIntUnitOrEmpty(999000))
    }

    @Test
    fun discountIsClampedToPerMille() {
        // 850 per mille is shown as 8.50.
        assertEquals("8.50", ToolMath.toDiscount(850))
        // 1000 per mille, the full price, gives an empty string.
        assertEquals("", ToolMath.toDiscount(1000))
        // An input of 99 comes back as 1000.
        assertEquals(1000, ToolMath.toDiscountToIntDefault("99", 1))
    }

    @Test
    fun timeSpaceReadsTheLargestUnit() {
        // 7200 seconds after 0 is 2 hours, so the hour unit is used.
        assertEquals("2时前", ToolMath.toTimeSpace(7200, 0))
        // Equal times give the "just now" text.
        assertEquals("刚刚", ToolMath.toTimeSpace(5, 5))
        // 65000 ms is 65 seconds, shown as 01:05.
        assertEquals("01:05", ToolMath.toTimeMinute(65000))
    }
}
