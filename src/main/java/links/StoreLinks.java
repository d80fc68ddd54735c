package links;

import android.content.Context;

/** Store pages (Google Play). util.StoreLinks names the same class. */
public class StoreLinks {

    private static final String PLAY = "https://play.google.com/store/apps/details?id=";

    public static final LinkBuilder linkBuilder = new LinkBuilder();
    public static final LinkBuilder builder = linkBuilder;

    public static String marketUrl(Context context) {
        return linkBuilder.getUrl(context, context.getPackageName(), null);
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
