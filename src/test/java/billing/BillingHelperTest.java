/*
 * Opens the purchase dialog, taps its premium button and idles the main looper so the result
 * callback runs. It then checks that exactly one NOT_PURCHASED answer arrived and that a newly
 * built BillingManager also reports NOT_PURCHASED, so no purchase is kept.
 */
package billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.future.launcher.hacksystem.R;
import com.ss.berris.PurchaseFlow.PurchaseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    @Test
    public void aPurchaseAttemptEndsUnpaidAndNothingIsRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PurchaseStatus> answers = new ArrayList<>();

        BillingHelper.startPurchase(activity, "config", status -> {
            answers.add(status);
            return Unit.INSTANCE;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy_premium).performClick();
        // The status reaches the callback through queued main-looper work, so the answers list
        // stays empty until this runs.
        shadowOf(getMainLooper()).idle();

        assertEquals(List.of(PurchaseStatus.NOT_PURCHASED), answers);
        // A fresh BillingManager reads the stored state instead of anything held by the helper, so
        // this shows nothing was saved.
        assertEquals(PurchaseStatus.NOT_PURCHASED, new BillingManager(activity).queryStatus());
    }
}
