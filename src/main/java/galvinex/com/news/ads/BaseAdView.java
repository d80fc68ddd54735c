/*
 * A plain LinearLayout subclass that XML layouts can use; it adds no behaviour of its own.
 */
package galvinex.com.news.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class BaseAdView extends LinearLayout {
    public BaseAdView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
