/*
 * Builds an ArisTextView from an empty attribute set and checks that the constructor leaves a
 * typeface set that differs from Typeface.DEFAULT.
 */
package com.ss.aris;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArisTextViewTest {
    @Test
    public void loadsTheUbuntuFontFromAssets() {
        ArisTextView view = new ArisTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        assertNotNull(view.getTypeface());
        assertNotEquals(Typeface.DEFAULT, view.getTypeface());
    }
}
