package links;

import android.content.Context;

import com.future.launcher.hacksystem.R;
import com.ss.berris.configs.ConfigItem;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.utils.WebsiteUtil;
import kotlin.Unit;

/** Store pages (Google Play). */
public class StoreLinks {

    private static final String PLAY = "https://play.google.com/store/apps/details?id=";

    public static final LinkBuilder linkBuilder = new LinkBuilder();
    public static final LinkBuilder builder = linkBuilder;

    public static String marketUrl(Context context) {
        return linkBuilder.getUrl(context, context.getPackageName(), null);
    }

    /** The settings rows that lead to the store: rate this app on its store page. */
    public static List<ConfigItem> configItems(Context context) {
        List<ConfigItem> items = new ArrayList<>();
        items.add(new ConfigItem(ConfigItem.inputType(), R.string.rate_us, R.string.desc_config_rate_us, "",
                (position, value) -> {
                    WebsiteUtil.start(context, marketUrl(context));
                    return Unit.INSTANCE;
                }, false, null));
        return items;
    }

    public static String getStoreUrl(Context context, String pkg) {
        return linkBuilder.getUrl(context, pkg, null);
    }

    public static final class LinkBuilder {

        private LinkBuilder() {
        }

        /** The store page of pkg; referrer, when given, is passed on to the store. */
        public String getUrl(Context context, String pkg, String referrer) {
            return PLAY + pkg + (referrer == null ? "" : "&referrer=" + referrer);
        }

        public String build(Context context, String pkg) {
            return getUrl(context, pkg, null);
        }

        // The form a Kotlin default argument compiles to: bit 4 of mask leaves referrer out.
        public static String getUrl$default(LinkBuilder builder, Context context, String pkg, String referrer,
                                            int mask, Object marker) {
            return builder.getUrl(context, pkg, (mask & 4) != 0 ? null : referrer);
        }
    }
}
