/*
 * Resolves what the user owns and offers premium and VIP when nothing is owned. show first asks
 * the billing manager, falls back to the redeemed flags kept in AppPreferences, and calls the
 * listener at once if anything is owned. Otherwise it logs a show event and opens a dialog whose
 * two buy buttons start a store purchase. The purchase callback stores the result and dismisses
 * the dialog, and the dismiss listener reports the stored result, so cancel or back report
 * NOT_PURCHASED. Every companion entry point builds a manager, attaches it to the activity and
 * runs show.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.future.launcher.hacksystem.R
import com.ss.berris.PurchaseFlow.PurchaseStatus
import com.ss.berris.impl.AppPreferences
import indi.shinado.piping.pipes.R as PipesR

/**
 * The purchase offer: answers at once with what the user owns (bought, or a redeemed premium code), else offers premium and VIP and
 * answers with the outcome when the offer closes (NOT_PURCHASED when nothing was bought).
 */
class BillingHelper(private val activity: Activity, private val billingManager: BillingManager, private val from: String) {
    /**
     * Defaults to a no-op so show can report even when no listener was set.
     */
    private var onStatus: (PurchaseStatus) -> Unit = {}

    fun setOnStatus(listener: (PurchaseStatus) -> Unit): BillingHelper {
        onStatus = listener
        return this
    }

    fun setOnStatusListener(listener: (PurchaseStatus) -> Unit) = setOnStatus(listener)

    fun show() {
        var owned = billingManager.queryStatus()
        val redeemed = AppPreferences(activity)
        // A redeemed code counts only when the store reports nothing bought, and isVip is read
        // only when isPremium is set.
        if (owned == PurchaseStatus.NOT_PURCHASED && redeemed.isPremium)
            owned = if (redeemed.isVip) PurchaseStatus.PURCHASED_VIP else PurchaseStatus.PURCHASED_SINGLE
        if (owned != PurchaseStatus.NOT_PURCHASED) {
            onStatus(owned)
            return
        }
        AnalyticsTracker.logEvent(activity, "p_${from}_show")
        // Stays NOT_PURCHASED unless a purchase callback runs, and the dismiss listener reports
        // whatever it holds when the dialog closes.
        var status = PurchaseStatus.NOT_PURCHASED
        val dialog = Dialog(activity, PipesR.style.MGDialog)
        dialog.setContentView(R.layout.dialog_go_premium)
        fun buy(sku: String) = billingManager.purchase(activity, sku) {
            status = it
            AnalyticsTracker.logEvent(activity, "p_${from}_$it")
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_buy_premium).setOnClickListener { buy(BillingInfo.PREMIUM_SKU) }
        dialog.findViewById<View>(R.id.btn_buy_vip).setOnClickListener { buy(BillingInfo.VIP_SKU) }
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { onStatus(status) }
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun startPurchase(activity: Activity, from: String, then: (PurchaseStatus) -> Unit) {
            val manager = BillingManager(activity)
            manager.attach(activity)
            BillingHelper(activity, manager, from).setOnStatus(then).show()
        }

        @JvmStatic
        fun requestPurchase(activity: Activity, from: String, then: (PurchaseStatus) -> Unit) = startPurchase(activity, from, then)

        @JvmStatic
        fun checkPurchaseStatus(activity: Activity, from: String, then: (PurchaseStatus) -> Unit) = startPurchase(activity, from, then)

        @JvmStatic
        fun buy(activity: Activity, from: String, then: (PurchaseStatus) -> Unit) = startPurchase(activity, from, then)

        @JvmStatic
        fun showGoPremium(activity: Activity, from: String) = startPurchase(activity, from) {}
    }
}
