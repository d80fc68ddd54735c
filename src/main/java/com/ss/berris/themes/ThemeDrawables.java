/*
 * Maps a few theme ids to bundled drawable resources and looks them up by id. An id without a
 * bundled drawable gives 0.
 */
package com.ss.berris.themes;

import com.future.launcher.hacksystem.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class ThemeDrawables {

	public static final Map getDrawableMap() {
		return drawableMap;
	}

	/**
	 * This read-only map is built once and keyed by theme id.
	 */
	private static final Map<Integer, Integer> drawableMap = MapsKt.mapOf(
	TuplesKt.to(29, R.drawable.theme29),
	TuplesKt.to(33, R.drawable.theme33),
	TuplesKt.to(132, R.drawable.theme132),
	TuplesKt.to(133, R.drawable.theme133),
	TuplesKt.to(146, R.drawable.theme146),
	TuplesKt.to(147, R.drawable.theme147),
	TuplesKt.to(148, R.drawable.theme148),
	TuplesKt.to(149, R.drawable.theme149),
	TuplesKt.to(150, R.drawable.theme150));

	public static final Lookup lookup = new Lookup();
	public static final class Lookup {
		private Lookup() {}

		public final int getDrawableRes(int themeId) {
			Integer res = this.getDrawables().get(themeId);
			// For example, id 133 gives R.drawable.theme133, while 30 gives 0, which is never a
			// valid resource id.
			return res != null ? res.intValue() : 0;
		}

		public final int invoke(int themeId) {
			return getDrawableRes(themeId);
		}

		public final Map<Integer, Integer> getDrawables() {
			return ThemeDrawables.getDrawableMap();
		}
	}
}
