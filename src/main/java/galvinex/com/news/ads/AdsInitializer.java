/*
 * Starts the Mobile Ads SDK and runs the given callback once the SDK reports that initialization
 * is complete and InitListener has logged each adapter's status.
 */
package galvinex.com.news.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdsInitializer {
    public static final AdsInitializer INSTANCE = new AdsInitializer();

    public final void initialize(@NotNull Context context, @NotNull Function0<Unit> then) {
        MobileAds.initialize(context, new InitListener(then));
    }

    private AdsInitializer() {
    }
}
