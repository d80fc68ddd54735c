/*
 * Keeps ad controllers keyed by id in a lazily created shared instance, each valid for one hour
 * from when it was stored. get treats an entry whose timestamp is an hour or older as absent and
 * deletes it from both maps.
 */
package galvinex.com.news.ads.ieagent;

import com.ss.common.ads.AdController;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    private Map<String, AdController> ads;
    private Map<String, Long> timestamps;

    private static AdCache instance;

    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }

        return instance;
    }

    public AdCache() {
        ads = new HashMap<>();
        timestamps = new HashMap<>();
    }

    public void put(String id, AdController ad) {
        // Putting an id that is already present replaces its controller and restarts its hour.
        timestamps.put(id, System.currentTimeMillis());
        ads.put(id, ad);
    }

    public void remove(String id) {
        timestamps.remove(id);
        ads.remove(id);
    }

    public AdController get(String id) {
        Long ts = timestamps.get(id);
        if (ts == null) {
            return null;
        }

        // entries expire after one hour
        if (System.currentTimeMillis() - ts >= 3600000L) {
            timestamps.remove(id);
            ads.remove(id);
            return null;
        }

        return ads.get(id);
    }


}
