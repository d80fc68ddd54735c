/*
 * Base for feed ad agents that builds a feed row view from the agent's own text getters (call to
 * action, advertiser name, title, description), which concrete subclasses supply. Only inflateView
 * is defined here.
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.berris.ads.AdConfig;
import com.ss.common.ads.AdsAgent;

import galvinex.com.news.R;

import kotlin.text.StringsKt;

public abstract class FeedAdView implements AdsAgent {

    /*
     * Inflates the feed ad layout for the given type and binds the
     * call-to-action, name, title (hidden when blank) and description views.
     */
    protected final View inflateView(Context context, ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Any type other than the first feed type, including unknown values, gets the second
        // layout.
        final int layoutId = (type == AdConfig.Companion.getFeedAdType1()) ? R.layout.layout_feed_ad_1 : R.layout.layout_feed_ad_2;
        view = inflater.inflate(layoutId, parent, false);
        // getCta must not return null, because isEmpty is called on it directly.
        if (getCta().isEmpty()) {
            View viewCta = view.findViewById(R.id.feed_item_cta);
            if (viewCta != null) {
                viewCta.setVisibility(View.GONE);
            }
        } else {
            View viewCta = view.findViewById(R.id.feed_item_cta);
            if (viewCta != null) {
                viewCta.setVisibility(View.VISIBLE);
            }
            // Same view id as above, now used as a TextView to set its text.
            TextView cta = view.findViewById(R.id.feed_item_cta);
            if (cta != null) {
                cta.setText(getCta());
            }
        }
        // The name and title views are not null-checked, so both layouts must contain these ids.
        TextView nameTv = view.findViewById(R.id.feed_item_name);
        TextView titleTv = view.findViewById(R.id.feed_item_title);

        // With no advertiser name, the title takes the name slot: a blank name and the title
        // "Shoes" show "Shoes" as the name, with the title view hidden.
        if (StringsKt.isBlank(getAdvertiserName())) {
            nameTv.setText(getAdTitle());
            titleTv.setVisibility(View.GONE);
        } else {
            nameTv.setText(getAdvertiserName());
            titleTv.setText(getAdTitle());
            titleTv.setVisibility(StringsKt.isBlank(getAdTitle()) ? View.GONE : View.VISIBLE);
        }

        TextView descTv = view.findViewById(R.id.feed_item_desc);
        if (descTv != null) {
            descTv.setText(getDesc());
        }
        return view;
    }
}
