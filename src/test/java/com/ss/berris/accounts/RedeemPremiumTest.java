/*
 * Exercises redeem codes kept as "Premium" rows through SaasFactory. A code with no owner is
 * redeemed and bound to the signed-in user and this package. An owned code makes the purchase
 * offer answer at once, as a single purchase or as VIP. A code bound to another user is refused,
 * and an unknown code is reported. With no user signed in, redeeming opens LoginActivity and
 * finishes after sign-in. The test subscribes to the default EventBus to collect the FlagPair
 * premium events.
 */
package com.ss.berris.accounts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.berris.PurchaseFlow.PurchaseStatus;
import com.ss.berris.flags.FlagPair;
import com.ss.berris.impl.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import billing.BillingHelper;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.SaasFactory;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RedeemPremiumTest {
    private Activity activity;
    private RedeemPremium redeem;
    private final List<FlagPair> premiumEvents = new ArrayList<>();

    /**
     * Each test gets a new activity and RedeemPremium. The test is registered on the bus so
     * FlagPair posts land in premiumEvents.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        redeem = new RedeemPremium(activity);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // RedeemPremium keeps its own bus registration, so both it and the test are unregistered
        // to keep later tests from receiving events.
        redeem.unregisterBus();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPremium(FlagPair event) {
        premiumEvents.add(event);
    }

    /**
     * Saves a row with isVIP false. A null userId leaves the code unbound; otherwise both userId
     * and this package name are stored.
     */
    private void putCode(String code, String userId) {
        ISObject row = SaasFactory.newObject(activity, "Premium");
        row.put("code", code);
        row.put("isVIP", false);
        if (userId != null) {
            row.put("userId", userId);
            row.put("packageName", activity.getPackageName());
        }
        // The save takes no callback, so idling the looper is what lets it finish before the test
        // goes on.
        row.save(null);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Queries rows by code and idles so the callback fills the list. It returns the first match,
     * and throws if none came back or the query failed, since onFailed adds nothing.
     */
    private ISObject findCode(String code) {
        List<ISObject> rows = new ArrayList<>();
        SaasFactory.getQuery(activity, "Premium").equalTo("code", code).find(new IFoundCallback() {
            @Override
            public void found(List<? extends ISObject> list) {
                rows.addAll(list);
            }

            @Override
            public void onFailed() {
            }
        });
        shadowOf(getMainLooper()).idle();
        return rows.get(0);
    }

    /**
     * Reads the message text of the latest dialog, which is where redeem errors are shown.
     */
    private String errorShown() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void redeemsAFreeCodeEnteredInTheDialogAndBindsItToTheUser() {
        putCode("GIFT", null);
        new UserManager(activity).setUser(new UserInfo("u1", "Ann", "ann@example.com"));

        List<String> ended = new ArrayList<>();
        // The callback given to the dialog runs only after a successful redemption, so the list
        // should hold exactly one entry.
        redeem.showRedeemDialog(() -> {
            ended.add("then");
            return Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.redeem_code_input)).setText("GIFT");
        dialog.findViewById(R.id.btn_go_redeem).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("GIFT", new AppPreferences(activity).getPremiumCode());
        assertTrue(premiumEvents.get(0).getPrimary());
        assertEquals("u1", findCode("GIFT").getString("userId"));
        assertEquals(activity.getPackageName(), findCode("GIFT").getString("packageName"));
        assertEquals(List.of("then"), ended);
    }

    // A redeemed code is owned: the purchase offer answers at once, VIP where the code is VIP.
    @Test
    public void aRedeemedCodeIsOwnedPremiumOrVip() {
        putCode("GIFT", null);
        // The VIP row is first saved bound to u1, then read back, flipped to isVIP true and saved
        // again.
        putCode("VIP", "u1");
        ISObject vip = findCode("VIP");
        vip.put("isVIP", true);
        vip.save(null);
        new UserManager(activity).setUser(new UserInfo("u1", "Ann", "ann@example.com"));
        // Before any code is redeemed the purchase offer gives no immediate answer, so the list is
        // empty.
        assertEquals(List.of(), purchaseAnswers());

        // GIFT is unbound, so redeeming it as u1 makes the offer answer PURCHASED_SINGLE; the VIP
        // row redeemed next makes it answer PURCHASED_VIP.
        redeem.redeem("GIFT");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(PurchaseStatus.PURCHASED_SINGLE), purchaseAnswers());
        redeem.redeem("VIP");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(PurchaseStatus.PURCHASED_VIP), purchaseAnswers());
    }

    /**
     * Collects only answers given during startPurchase itself, since the looper is not idled
     * before returning. Each call uses a new list, so earlier answers never carry over.
     */
    private List<PurchaseStatus> purchaseAnswers() {
        List<PurchaseStatus> answers = new ArrayList<>();
        BillingHelper.startPurchase(activity, "test", status -> {
            answers.add(status);
            return Unit.INSTANCE;
        });
        return answers;
    }

    @Test
    public void refusesACodeBoundToAnotherUser() {
        // The code already belongs to u2 while u1 is signed in, so the redemption must fail
        // without storing the code or posting a premium event.
        putCode("USED", "u2");
        new UserManager(activity).setUser(new UserInfo("u1", "Ann", "ann@example.com"));

        redeem.redeem("USED");
        shadowOf(getMainLooper()).idle();

        assertTrue(errorShown().contains(activity.getString(R.string.redeem_user_not_matched)));
        assertEquals("", new AppPreferences(activity).getPremiumCode());
        assertTrue(premiumEvents.isEmpty());
    }

    @Test
    public void reportsAnUnknownCode() {
        // No user is set here, yet the result is the not-found error rather than a login request,
        // so the code is looked up before sign-in is required.
        redeem.redeem("NOPE");
        shadowOf(getMainLooper()).idle();

        assertTrue(errorShown().contains(activity.getString(R.string.redeem_code_not_found)));
        assertEquals("", new AppPreferences(activity).getPremiumCode());
    }

    @Test
    public void asksForLoginAndGoesOnOnceTheUserHasSignedIn() {
        putCode("GIFT", null);

        redeem.redeem("GIFT");
        shadowOf(getMainLooper()).idle();
        // Robolectric only records started activities, so the login intent is taken from the
        // shadow and built by hand below.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", new AppPreferences(activity).getPremiumCode());

        // Built from the recorded intent so LoginActivity gets the extras the redeem flow passed,
        // and signing in there resumes the pending redemption.
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_name)).setText("Ann");
        ((EditText) screen.findViewById(R.id.login_email)).setText("ann@example.com");
        screen.findViewById(R.id.btn_login).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("GIFT", new AppPreferences(activity).getPremiumCode());
        // The row must now carry the id of the user created by the login screen.
        assertEquals(new UserManager(activity).getUser().id, findCode("GIFT").getString("userId"));
    }
}
