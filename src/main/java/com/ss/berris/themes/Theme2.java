/*
 * Stores a theme store item in the ActiveAndroid table Theme2, one column per field. It can be
 * built from a server ISObject, with missing strings turned into empty ones. The server id sId is
 * its identity: equals, hashCode and saveReplacing all key on it, which keeps one stored row per
 * sId. matches copies another Theme2's fields into this one and saves it through saveReplacing.
 */
package com.ss.berris.themes;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.ss.berris.store.StoreItem;

import indi.shinado.piping.saas.ISObject;

import java.io.Serializable;
import java.util.Date;

@Table(name = "Theme2")
public final class Theme2 extends StoreItem implements Serializable {

  @Column(name = "preview")
  private String preview = "";

  @Column(name = "configs")
  private String configs = "";

  @Column(name = "packageName")
  private String packageName = "";

  @Column(name = "subPackageName")
  private String subPackageName = "";

  @Column(name = "lastUpdateTime")
  private long lastUpdateTime;

  @Column(name = "sId")
  private int sId; // = 0

  @Column(name = "minVersion")
  private int minVersion; // = 0

  public Theme2() {
  }

  /**
   * Reads the server's keys; each string that comes back null is stored as an empty string, so
   * these fields start non-null.
   */
  public Theme2(ISObject obj) {
    this();
    sId = obj.getInt("cId");
    String value = obj.getString("cPreview");
    if (value == null) {
      value = "";
    }
    preview = value;

    value = obj.getString("cConfigs");
    if (value == null) {
      value = "";
    }
    configs = value;

    value = obj.getString("cPackageName");
    if (value == null) {
      value = "";
    }
    packageName = value;

    value = obj.getString("cSubPackage");
    if (value == null) {
      value = "";
    }
    subPackageName = value;

    // The update time is kept as epoch milliseconds.
    Date date = obj.getDate("updatedAt");
    lastUpdateTime = date.getTime();

    minVersion = obj.getInt("minVersion");
  }

  public final String getPreview() {
    return preview;
  }

  public final String getConfigs() {
    return configs;
  }

  public final int getSId() {
    return sId;
  }

  public final void setSId(int sId) {
    this.sId = sId;
  }

  public final int getMinVersion() {
    return minVersion;
  }

  public final long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public final void setLastUpdateTime(long value) {
    lastUpdateTime = value;
  }

  public final void setMinVersion(int value) {
    minVersion = value;
  }

  public final void setPreview(String preview) {
    this.preview = preview;
  }

  public final void setConfigs(String configs) {
    this.configs = configs;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  public final void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public final String getSubPackageName() {
    return this.subPackageName;
  }

  public final void setSubPackageName(String subPackageName) {
    this.subPackageName = subPackageName;
  }

  public final String getPreviewImage() {
    return preview;
  }

  /**
   * These are fixed answers to the store item contract: every Theme2 is item type 0, free and not
   * light, with empty SKU and pricing text.
   */
  @Override
  public int getItemType() {
    return 0;
  }

  @Override
  public boolean isFree() {
    return true;
  }

  @Override
  public boolean isLightTheme() {
    return false;
  }

  @Override
  public void purchased() {
  }

  @Override
  public long getPrice() {
    return this.lastUpdateTime;
  }

  @Override
  public void setPrice(String price) {
  }

  @Override
  public String pricing() {
    return "";
  }

  @Override
  public String getSku() {
    return "";
  }

  @Override
  public int getServerId() {
    return sId;
  }

  // replaces any stored row with the same server id
  public long saveReplacing() {
    // Finds a row that shares this sId. For example, if sId 5 is stored as row 3 and this item is
    // row 8, row 3 is deleted before this item is saved.
    Theme2 item = new Select().from(Theme2.class).where("sId = ?", sId).executeSingle();
    // the stored row may be this item itself: deleting it would lose the update
    if (item != null && !item.getId().equals(getId())) {
      item.delete();
    }

    return super.save();
  }

  @Override
  public boolean isDefaultScope() {
    return true;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof Theme2) {
      Theme2 item = (Theme2) obj;
      // Only sId is compared, so two themes with the same server id but different configs are
      // equal.
      return item.sId == sId;
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Hashes on sId to stay consistent with equals.
    return sId;
  }

  @Override
  public String toString() {
    return "" + sId + ", " + preview + ", " + configs;
  }

  @Override
  public boolean matches(Object obj) {
    // Copies every field except sId and subPackageName from a Theme2 and saves through
    // saveReplacing. It returns true for any argument, including null or another type.
    if (obj instanceof Theme2) {
      Theme2 item = (Theme2) obj;
      this.preview = item.preview;
      this.configs = item.configs;
      packageName = item.packageName;
      lastUpdateTime = item.lastUpdateTime;
      minVersion = item.minVersion;
      saveReplacing();
    }

    return true;
  }
}
