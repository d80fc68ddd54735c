/*
 * Handles the update button of the minimum-version dialog: it opens a store link built from this
 * app's package name, then dismisses the dialog.
 */
package com.ss.berris.themes;

import android.content.Context;
import android.content.DialogInterface;

import indi.shinado.piping.utils.WebsiteUtil;

import links.StoreLinks;

final class UpdateClickListener implements DialogInterface.OnClickListener {
  final Context context;

  UpdateClickListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    StoreLinks.LinkBuilder builder = StoreLinks.linkBuilder;
    // The app's own package name picks the link, so it targets the running app.
    String packageName = context.getPackageName();
    // mask 4 leaves the third argument at its default value
    WebsiteUtil.start(context,
        StoreLinks.LinkBuilder.getUrl$default(builder, context, packageName, null, 4, null));
    dialogInterface.dismiss();
  }
}
