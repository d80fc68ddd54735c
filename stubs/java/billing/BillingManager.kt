/*
 * Stand-in for the store's billing service (Google Play Billing), which can't be had: it answers
 * unpaid. A purchase attempt ends as not bought and nothing is remembered as bought; no prices are
 * known. Only a test's own call to setStatusForTest makes it answer paid.
 */
package billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import com.future.launcher.hacksystem.R
import com.ss.berris.PurchaseFlow.PurchaseStatus
import indi.shinado.piping.bill.SkuItem

class BillingManager(context: Context) {
    private val context: Context = context.applicationContext ?: context

    /** Store products by sku, with their prices. */
    val skuItems: Map<String, SkuItem> = emptyMap()

    fun attach(activity: Activity?) {
    }

    fun onPause() {
    }

    fun onResume() {
    }

    /** What the user owns. */
    fun queryStatus(): PurchaseStatus = status

    /** Attempts to buy sku; the answer comes on the main thread. */
    fun purchase(activity: Activity, sku: String, then: (PurchaseStatus) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (status == PurchaseStatus.NOT_PURCHASED) {
                Toast.makeText(context, R.string.billing_unavailable, Toast.LENGTH_SHORT).show()
            }
            then(status)
        }
    }

    companion object {
        private var status = PurchaseStatus.NOT_PURCHASED

        @VisibleForTesting
        @JvmStatic
        fun setStatusForTest(status: PurchaseStatus) {
            this.status = status
        }
    }
}
