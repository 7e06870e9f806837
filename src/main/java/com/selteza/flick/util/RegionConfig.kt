package com.selteza.flick.util

import java.util.Locale

/**
 * The user's country and region, read from the device locale. Referral links and odds formats are
 * keyed by the country code ("US", "GB", ...), with the region ("EU" for EU countries, otherwise
 * the country code) as the fallback key.
 */
object RegionConfig {

    private val euCountries = setOf(
        "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE",
        "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"
    )

    fun countryCode(): String = Locale.getDefault().country.uppercase(Locale.ROOT)

    fun region(): String = countryCode().let { if (it in euCountries) "EU" else it }

    object ReferralLinkKeys {
        fun primaryKey(): String = countryCode()
        fun fallbackKey(): String = region()
    }
}
