/*
 * Fixes the text of the count, price and decimal formatters. Counts and prices take whole numbers,
 * with prices given in cents; the decimal helpers take Floats.
 */
package com.selteza.flick.datetime

import org.junit.Assert.assertEquals
import org.junit.Test

class NumberFormatTest {

    @Test
    fun countsAboveAThousandAreFlooredToOneDecimalWithK() {
        assertEquals("999", formatCount(999))
        // 2350 is 2.35 thousand, floored to 2.3k; 2000 gives "2k" with no ".0".
        assertEquals("2.3k", formatCount(2350))
        assertEquals("2k", formatCount(2000))
    }

    @Test
    fun pricesInCentsUseDollarsThenKAndMSuffixes() {
        assertEquals("$1", formatCents(199))
        assertEquals("", formatPrice(null))
        assertEquals("$1,234", formatPrice(123456))
        // 12345678 cents is $123,456.78, floored to 123.4k; 123456789 cents, or $1,234,567.89,
        // gives 1.2M.
        assertEquals("$123.4k", formatPrice(12345678))
        assertEquals("$1.2M", formatPrice(123456789))
    }

    @Test
    fun decimalsAreTrimmedOrRoundedAsEachFormatterSays() {
        assertEquals("5", formatDecimal(5f))
        assertEquals("2.35", formatTwoDecimals(2.345f))
        // 3.456 is floored to 3.45, not rounded to 3.46, and 3.4 keeps one place instead of being
        // padded to two.
        assertEquals("3.45", formatFloorTrimmed(3.456f))
        assertEquals("3.4", formatFloorTrimmed(3.4f))
        assertEquals(".300", formatWithDecimals(0.3f, 3, keepLeadingZero = false))
        assertEquals("0.300", formatWithDecimals(0.3f, 3))
    }
}
