/*
 * Receives the Mobile Ads SDK's initialization-complete event and writes one debug line per
 * mediation adapter with its description and latency. It then invokes the callback that
 * AdsInitializer handed in.
 */
package galvinex.com.news.ads;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ss.common.Logger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class InitListener implements OnInitializationCompleteListener {
    final Function0 then;

    @Override
    public final void onInitializationComplete(@NotNull InitializationStatus initializationStatus) {
        Map<String,AdapterStatus> map = initializationStatus.getAdapterStatusMap();
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while(iterator.hasNext()) {
            String adapterName = iterator.next();
            AdapterStatus status = map.get(adapterName);
            // Each key comes from the map's own key set, and %d formats the adapter's latency as a
            // whole number.
            String msg = String.format("openAd, Adapter name: %s, Description: %s, Latency: %d", adapterName, status.getDescription(), status.getLatency());
            Logger.d("AdSettings", msg);
        }

        // Runs once, after every adapter has been logged, and also when the map is empty.
        then.invoke();
    }

    InitListener(Function0 then) {
        this.then = then;
    }
}
