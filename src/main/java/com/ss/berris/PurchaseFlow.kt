package com.ss.berris

/**
 * Implemented by the home activity: its purchase offer and whether ads are blocked for the user.
 */
interface PurchaseFlow {
    fun goPremium(showDialog: Boolean, from: String, then: (PurchaseStatus) -> Unit)

    fun isAdBlocked(): Boolean

    /** Outcome of a purchase check or attempt; the first three allow what was asked for. */
    enum class PurchaseStatus {
        PURCHASED_SINGLE,
        PURCHASED_VIP,
        EARN_POINTS,
        NOT_PURCHASED
    }
}
