package billing

/** The store products. */
object BillingInfo {
    const val PREMIUM_SKU = "premium"
    const val VIP_SKU = "vip"

    object Widgets {
        /** Rewarded ads to watch for a widget. */
        @JvmStatic
        fun getCount(): Int = 1

        @JvmStatic
        fun premiumSku(): String = PREMIUM_SKU
    }
}
