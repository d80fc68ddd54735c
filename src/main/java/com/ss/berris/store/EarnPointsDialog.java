/*
 * Shows a dialog that lets the user earn access by watching a rewarded ad or by buying, picking
 * its layout from the origin string getFrom(), and then reports one final IConfigBridge.Status to
 * a callback. The status field is shared state: the ad lifecycle overrides and the purchase result
 * write it, and the dismiss listener reads it. The listener either reports it directly or passes
 * it through recheckStatus. recheckStatus may then hand off to ApplyForFreeDialog or show a
 * preloaded interstitial first. Callers should use setCallbackAndShow, because until the callback
 * is replaced every report goes to the no-op listener.
 */
package com.ss.berris.store;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import billing.AnalyticsTracker;
import billing.BillingHelper;
import billing.BillingInfo;
import billing.RewardedAdDialog;

import com.future.launcher.hacksystem.R;
import com.ss.berris.PurchaseFlow;
import com.ss.berris.impl.AppPreferences;
import com.ss.berris.ads.AdAvailability;
import com.ss.berris.ads.AdConfig;
import com.ss.berris.stats.AdAnalytics;
import com.ss.common.WrapImageLoader;
import com.ss.common.ads.AdController;
import com.ss.common.ads.AdManager;
import com.ss.arison.plugins.PluginResolver;
import com.ss.arison.plugins.PluginSlotStore;
import com.ss.views.CodingTextView;

import app.config.RemoteConfigManager;

import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.utils.DisplayUtil;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EarnPointsDialog extends RewardedAdDialog {

  /**
   * Default campaign limit passed to getSuffixedInt in hasReachedCampaignLimit.
   */
  private final int TWO = 2;

  private final String previewUrl;
  private final InternalConfigs internalConfigs;
  /**
   * Interstitial assigned only in loadInterstitialAd's onLoaded; while null, showInterstitialAd
   * reports the status immediately.
   */
  private AdController ad;
  private AdAnalytics adHelper;
  /**
   * Starts as NONE and is overwritten by each lifecycle override, so the last writer before
   * dismiss decides what recheckStatus does.
   */
  private IConfigBridge.Status status;
  /**
   * Defaults to NoOpStatusListener.INSTANCE, so reports made before setCallbackAndShow are
   * dropped.
   */
  private Function1<? super IConfigBridge.Status, Unit> statusCallback;

  public EarnPointsDialog(Activity activity, String from, String previewUrl) {
    this(activity, from, previewUrl, false);
  }

  public EarnPointsDialog(Activity activity, String from, String previewUrl, boolean sound) {
    super(activity, from, sound);
    this.previewUrl = previewUrl;
    status = IConfigBridge.Status.NONE;
    internalConfigs = new InternalConfigs(activity);
    adHelper = new AdAnalytics(activity);
    statusCallback = NoOpStatusListener.INSTANCE;
  }

  public void showDialog() {
    // For example, from "plugin1" logs the event "f_plugin1_show".
    AnalyticsTracker.Companion.logEvent(getActivity(), "f_" + getFrom() + "_show");

    // once the free-apply campaign has been shown often enough, go straight to it
    if (shouldWatchAd() && hasReachedCampaignLimit()) {
      // This dialog is never shown or given a dismiss listener on this path; ApplyForFreeDialog's
      // result reaches statusCallback directly.
      showRewardedAd(false);
      return;
    }

    // Any origin not listed, including theme origins, falls to the themes layout.
    switch (getFrom()) {
      case "applyKeyboard":
        setContentView(R.layout.dialog_loading_rewarded_ads);
        break;
      case "keyboard":
        setContentView(R.layout.dialog_earn_point_4_keyboard);
        break;
      case "plugin1":
      case "plugin2":
        setContentView(R.layout.dialog_earn_point_4_plugins_v3);
        break;
      case "removeAd":
        setContentView(R.layout.dialog_remove_ad_by_ad);
        break;
      case "unlock1":
      case "unlock2":
        setContentView(R.layout.dialog_earn_point_4_the_other_plugin);
        break;
      case "EP":
        setContentView(R.layout.dialog_earn_point_to_unlock);
        break;
      default:
        setContentView(R.layout.dialog_earn_point_4_themes);
        break;
    }

    if ("removeAd".equals(getFrom())) {
      TextView textView = findViewById(R.id.watch_ad_tv);
      // The hour count comes from remote config, with getFiveValue() as the default.
      textView.setText(Html.fromHtml(getContext().getResources().getString(R.string.remove_ads_by_watching_ads,
          new RemoteConfigManager().getSuffixedInt(getContext(), RemoteConfigManager.Companion.getRemoveAdPeriodHourKey(), RemoteConfigManager.Companion.getFiveValue())
      )));
    }

    // Only layouts that contain theme_screenshot get the preview, which slides from -100dp to 0
    // over 300 ms while fading to alpha 1.
    if (findViewById(R.id.theme_screenshot) != null) {
      WrapImageLoader.getInstance().displayImage(previewUrl, findViewById(R.id.theme_screenshot));

      ImageView imageView = findViewById(R.id.theme_screenshot);
      imageView.setTranslationX(DisplayUtil.dip2px(getContext(), -100));
      imageView.animate()
          .alpha(1)
          .translationX(0)
          .setDuration(300)
          .setInterpolator(new DecelerateInterpolator())
          .start();
    }

    if ("EP".equals(getFrom())) {
      TextView textView = findViewById(R.id.hint_tv);
      textView.setText(Html.fromHtml(getContext().getString(R.string.unlock_widget_watching_ad, BillingInfo.Widgets.getCount())));
    }

    // Plugin and unlock layouts draw the user's wallpaper with the new plugin in one slot and the
    // currently stored plugin in the other.
    if (Arrays.asList("plugin1", "plugin2", "unlock1", "unlock2").contains(getFrom())) {

      AppPreferences preferences = new AppPreferences(getActivity());
      String wallpaper = preferences.getWallpaper(getActivity().getPackageName());

      PluginSlotStore store = new PluginSlotStore(getActivity());
      ImageView wallpaperView = findViewById(R.id.wallpaper);
      try {
        // The wallpaper string is either an integer colour or an image source; any parse failure
        // falls back to the image loader.
        int color = Integer.parseInt(wallpaper);
        wallpaperView.setImageDrawable(new ColorDrawable(color));
      } catch (Exception e) {
        WrapImageLoader.getInstance().displayImage(wallpaper, wallpaperView);
      }

      ImageView newPlugin;
      ImageView oldPlugin;
      int index;
      float translationX;

      // Example: "plugin1" puts the preview in plugin1, sliding from -100dp, and shows stored slot
      // index 2 in plugin2; any other origin mirrors this with index 1 and +100dp.
      if ("plugin1".equals(getFrom()) || "unlock1".equals(getFrom())) {
        translationX = -100;
        index = 2;
        newPlugin = findViewById(R.id.plugin1);
        oldPlugin = findViewById(R.id.plugin2);
      } else {
        translationX = 100;
        index = 1;
        newPlugin = findViewById(R.id.plugin2);
        oldPlugin = findViewById(R.id.plugin1);
      }

      int slotId = store.getSlotId(index);
      // A stored id of -1 is replaced by the layout's default resource id for that slot.
      slotId = resolveSlotId(index, slotId);
      oldPlugin.setImageResource(PluginResolver.Companion.getIconRes(slotId));

      WrapImageLoader.getInstance().displayImage(previewUrl, newPlugin);
      newPlugin.setTranslationX(DisplayUtil.dip2px(getContext(),translationX));
      newPlugin.animate()
          .alpha(1)
          .translationX(0)
          .setDuration(300)
          .setInterpolator(new DecelerateInterpolator())
          .start();
    }

    View view = findViewById(R.id.btn_earn_points);
    if (view != null) view.setOnClickListener(v -> startRewardFlow());

    TextView goPremiumBtn = findViewById(R.id.btn_go_premium);
    // Only PURCHASED_SINGLE or PURCHASED_VIP mark the status PURCHASED and close the dialog; any
    // other outcome leaves it open.
    if (goPremiumBtn != null) goPremiumBtn.setOnClickListener(__ ->
        BillingHelper.Companion.startPurchase(EarnPointsDialog.this.getActivity(), getFrom(), new Function1<PurchaseFlow.PurchaseStatus, Unit>() {
          @Override
          public Unit invoke(PurchaseFlow.PurchaseStatus it) {
            if (it == PurchaseFlow.PurchaseStatus.PURCHASED_SINGLE || it == PurchaseFlow.PurchaseStatus.PURCHASED_VIP) {
              status = IConfigBridge.Status.PURCHASED;
              dismiss();
            }

            return Unit.INSTANCE;
          }
        }));

    // A purchase is reported as is; every other status goes through recheckStatus, which may show
    // further ads before reporting.
    setOnDismissListener(dialog -> {
      if (status == IConfigBridge.Status.PURCHASED) {
        statusCallback.invoke(status);
      } else {
        recheckStatus();
      }
    });

    // Back and outside taps can't close the dialog, so it closes only through the cancel button or
    // the code paths below.
    setCancelable(false);
    // Cancelling still runs the dismiss listener, so the current status ends up in recheckStatus.
    findViewById(R.id.btn_cancel).setOnClickListener(__ -> dismiss());
    show();

    if ("applyKeyboard".equals(getFrom())) {
      // This layout has a loading screen, so the loading step runs right after show() and sets
      // status to LOADING.
      onAdLoading();
    }
  }

  private int resolveSlotId(int index, int slotId) {
    // For index 1 the default is slot1_default_id; for any other index it is slot2_default_id.
    return slotId == -1 ? getContext().getResources().getInteger(index == 1 ? R.integer.slot1_default_id : R.integer.slot2_default_id) : slotId;
  }

  /**
   * Example: with the campaign shown 2 times and no remote override of the default TWO, 2 >= 2
   * gives true.
   */
  private boolean hasReachedCampaignLimit() {
    int apply4Free = internalConfigs.getCampaignDisplayTimes("apply_4_free");
    return apply4Free >= new RemoteConfigManager().getSuffixedInt(getContext(), RemoteConfigManager.Companion.getCampaignLimitKey(), TWO);
  }

  /**
   * APPLIED is reported unless the remote flag asks for an ad, and then it falls through to the
   * interstitial. FAILED and CAMPAIGN_DISPLAYED are reported as they are. Any other status opens
   * ApplyForFreeDialog when shouldWatchAd allows it. Otherwise it reports AD_NOT_DISPLAYED, or
   * shows the interstitial when the flag is set.
   */
  private void recheckStatus() {
    logEvent("status: " + status);
    boolean needToDisplay = new RemoteConfigManager().getBoolean(RemoteConfigManager.Companion.getShouldDisplayAdNotEarningPtsKey());
    if (status == IConfigBridge.Status.APPLIED) {
      if (!needToDisplay) {
        statusCallback.invoke(status);
        return;
      }
    } else if (status == IConfigBridge.Status.FAILED) {
      statusCallback.invoke(status);
      return;
    } else if (status == IConfigBridge.Status.CAMPAIGN_DISPLAYED) {
      statusCallback.invoke(status);
      return;
    } else if (shouldWatchAd()) {
      showRewardedAd(false);
      return;
    } else if (!needToDisplay) {
      statusCallback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED);
      return;
    }

    showInterstitialAd();
  }

  private boolean shouldWatchAd() {
    // Keyboard, unlock, EP and removeAd origins never go to the free-apply campaign; other origins
    // follow a remote flag whose default is true.
    return !Arrays.asList("keyboard", "unlock1", "unlock2", "EP", "removeAd").contains(getFrom())
        && new RemoteConfigManager().getSuffixedBoolean(getContext(), RemoteConfigManager.Companion.getEnableApplyThemeFreeKey(), true);
  }

  /**
   * An APPLIED result is passed on and stamps the campaign's last display time; any other result
   * is collapsed to AD_NOT_DISPLAYED.
   */
  private void showRewardedAd(boolean sound) {
    new ApplyForFreeDialog(getActivity(), getFrom(), previewUrl).showDialog(sound, new Function1<IConfigBridge.Status, Unit>() {
      @Override
      public Unit invoke(IConfigBridge.Status status) {
        if (status == IConfigBridge.Status.APPLIED) {
          statusCallback.invoke(status);
          internalConfigs.updateCampaignLastDisplayTime("apply_4_free");
        } else {
          statusCallback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED);
        }

        return Unit.INSTANCE;
      }
    });
  }

  private void showInterstitialAd() {
    // With no loaded ad the result is null, which leads to an immediate report below.
    Integer result = ad == null ? null : ad.show(new AdController.ShowListener() {
      @Override
      public void onShown(AdController ad) {
      }

      @Override
      public void onClicked(AdController ad) {
      }

      @Override
      public void onClosed() {
        // Reports whatever status holds when the ad closes.
        statusCallback.invoke(status);
      }
    });

    // the callback only fires on close when the ad was actually shown
    if (result == null || result != AdController.Companion.getShownCode()) statusCallback.invoke(status);
  }

  public void setCallbackAndShow(Function1<? super IConfigBridge.Status, Unit> statusCallback) {
    // The callback is stored before showDialog, so early exits such as the campaign shortcut also
    // report to it.
    this.statusCallback = statusCallback;
    showDialog();
  }

  @Override
  public void onAdLoading() {
    // Each lifecycle override records its stage in status and delegates to the parent.
    status = IConfigBridge.Status.LOADING;
    super.onAdLoading();
  }

  @Override
  public void onAdFailed() {
    status = IConfigBridge.Status.FAILED;
    super.onAdFailed();
  }

  @Override
  public void onAdDisplayed() {
    status = IConfigBridge.Status.CAMPAIGN_DISPLAYED;
    super.onAdDisplayed();
  }

  @Override
  public void onAdWatched() {
    super.onAdWatched();
    // Set after the parent's handling; for applyKeyboard the dismiss below then reaches
    // recheckStatus with WATCHED.
    status = IConfigBridge.Status.WATCHED;

    if ("applyKeyboard".equals(getFrom())) {
      // 应用键盘直接关掉
      dismiss();
    }
  }

  @Override
  public void onRewarded() {
    status = IConfigBridge.Status.REWARDED;

    if ("applyKeyboard".equals(getFrom())) {
      // For applyKeyboard the reward counts as applied at once, and the dismiss listener sends
      // APPLIED through recheckStatus.
      status = IConfigBridge.Status.APPLIED;
      dismiss();
      return;
    }

    View view = findViewById(R.id.btn_earn_points);
    // Disabled so the earn flow can't restart while the apply label is being typed.
    view.setEnabled(false);
    CodingTextView ctv = findViewById(R.id.hint_ctv);
    if (ctv != null) {
      ctv.typeText(getContext().getString(R.string.ready_to_apply), CodingTextView.Companion.getDefaultSpeed(), () -> enableButton(R.string.apply));
    } else if ("removeAd".equals(getFrom())) {
      // The separate confirmation dialog stays open after this one closes, and its OK button
      // dismisses only itself.
      Dialog dialog = new Dialog(getContext(), indi.shinado.piping.pipes.R.style.MGDialog);
      dialog.setContentView(R.layout.dialog_ads_removed_by_ads);
      dialog.show();

      TextView tvMsg = dialog.findViewById(R.id.console_ad_removed_tv);

      tvMsg.setText(Html.fromHtml(getContext().getString(R.string.msg_console_ad_removed,
          new RemoteConfigManager().getSuffixedInt(getContext(), RemoteConfigManager.Companion.getRemoveAdPeriodHourKey(), RemoteConfigManager.Companion.getFiveValue())
      )));
      dialog.findViewById(R.id.btn_ok).setOnClickListener(new DismissClickListener(dialog));

      // Set before dismiss so the dismiss listener sees APPLIED.
      status = IConfigBridge.Status.APPLIED;
      dismiss();
    } else {
      enableButton(R.string.apply);
    }
  }

  /**
   * Types the label into button_ctv, then re-enables the earn button and replaces its click
   * handler, so a tap now applies instead of restarting the reward flow.
   */
  private void enableButton(int text) {
    CodingTextView btn = findViewById(R.id.button_ctv);
    btn.typeText(getContext().getString(text), CodingTextView.Companion.getDefaultSpeed(), () -> {
      findViewById(R.id.btn_earn_points).setEnabled(true);

      findViewById(R.id.btn_earn_points).setOnClickListener(v -> {
        status = IConfigBridge.Status.APPLIED;
        dismiss();
      });
    });
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();

    // Status becomes LOADED whether or not an interstitial is then requested.
    status = IConfigBridge.Status.LOADED;

    // Preloading is skipped when isAdLoaded() is true or when the resolver's slot is unavailable.
    if (isAdLoaded()) return;

    if (!AdAvailability.Companion.isAvailable(getAdContext(), AdConfig.resolver.getSlotId())) return;

    logEvent("load interstitial ad");
    loadInterstitialAd();
  }

  private void loadInterstitialAd() {
    int id = AdConfig.resolver.getSlotId();
    String adId = AdConfig.resolver.getAdId(getContext(), id);

    AdController loadingAd = AdManager.Companion.getAd();
    // With no controller from AdManager, nothing loads and ad keeps its previous value.
    if (loadingAd == null) return;
    loadingAd.init(getActivity(), adId);
    adHelper.recordRequest(id);
    logEvent("loading ad...." + id + ", " + adId);
    loadingAd.load(new AdController.LoadListener() {
      @Override
      public void onError(String msg) {
        logEvent("ad error: " + msg);
        // On error the ad field is left untouched, so showInterstitialAd falls back to reporting
        // immediately.
        adHelper.logError(id, msg);
      }

      @Override
      public void onLoaded(AdController ad) {
        logEvent("ad loaded");
        adHelper.logLoaded(id);
        // Stores the captured loadingAd, not the listener's argument, as the interstitial to show
        // at dismiss time.
        EarnPointsDialog.this.ad = loadingAd;
      }
    });
  }
}
