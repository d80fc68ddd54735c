/*
 * Offers the free routes as a rewarded-ad dialog built without muting. show lays out the buttons
 * before the parent dialog shows. The earn button starts the parent's reward flow and stays
 * disabled until the ad fails. The redeem button closes this dialog and opens the redeem dialog,
 * whose callback releases its bus. The parent's hooks add each reward to the stored points and
 * close this dialog once the ad closes after a reward.
 */
package billing

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.future.launcher.hacksystem.R
import com.ss.berris.accounts.RedeemPremium
import com.ss.berris.reward.Points

/**
 * The free routes to what was not bought: watch a rewarded ad for points, or redeem a premium code.
 */
class FreeMethodDialog(activity: Activity, from: String, private val mode: Int) : RewardedAdDialog(activity, from, true) {

    override fun show() {
        AnalyticsTracker.logEvent(activity, "f_${from}_${mode}_show")
        setContentView(R.layout.dialog_free_method)
        findViewById<View>(R.id.btn_earn_points).setOnClickListener {
            // Disabled so repeated taps do not start more loads; onAdFailed turns it back on.
            it.isEnabled = false
            startRewardFlow()
        }
        findViewById<View>(R.id.btn_redeem).setOnClickListener {
            dismiss()
            val redeem = RedeemPremium(activity)
            redeem.showRedeemDialog { redeem.unregisterBus() }
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        super.show()
    }

    override fun onAdFailed() {
        super.onAdFailed()
        findViewById<View>(R.id.btn_earn_points).isEnabled = true
        Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show()
    }

    override fun onRewarded() {
        val points = Points.add(activity, rewardAmount)
        AnalyticsTracker.logEvent(activity, "f_${from}_rewarded")
        Toast.makeText(context, context.getString(R.string.points_earned, rewardAmount, points), Toast.LENGTH_LONG).show()
    }

    override fun onAdWatched() {
        super.onAdWatched()
        dismiss()
    }

    companion object {
        const val freeMethod = 0

        @JvmStatic
        fun defaultMode() = freeMethod

        @JvmStatic
        fun defaultType() = freeMethod

        @JvmStatic
        fun maxCount() = freeMethod
    }
}
