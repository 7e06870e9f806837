package com.selteza.flick.data.model.apiobject

class ApiCreateUser {
    data class Request(val name: String, val referral: Referral?, val deviceId: String)

    /** Who brought the new user in; type is a ReferralType value. */
    data class Referral(
        val referrerId: String,
        val groupId: String?,
        val type: String,
        val contestId: String?
    )

    enum class ReferralType(val value: String) {
        AFFILIATE_LINK("affiliateLink"),
        H2H_CHALLENGE("h2hChallenge"),
        GROUP_INVITE("groupInvite")
    }
}
