/*
 * Robolectric tests of a dashboard screen. The action bar shows or hides on request and the ad
 * area starts empty. The options menu's share and rate items start the expected intents, while an
 * unknown item is left unhandled.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.LinearLayout;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** A dashboard screen as the app would write one; the hiding choice is the test's. */
    public static class Screen extends DashboardActivity {
        /**
         * Static so that a test can set it before the activity is built; each test sets it first
         * because the value outlives the test.
         */
        static boolean hideActionBar;

        @Override protected boolean shouldHideActionBar() { return hideActionBar; }
        @Override protected boolean shouldShowAds() { return true; }
        @Override protected String getScreenTitle() { return "Dashboard"; }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected boolean shouldShowRate() { return false; }
        @Override protected boolean isBannerEnabled() { return true; }
    }

    @Test
    public void dashboardMenuSharesTheAppAndRatesIt() {
        Screen.hideActionBar = false;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(screen.getSupportActionBar().isShowing());
        // A freshly built screen holds -1 in currentIndex.
        assertEquals(-1, screen.currentIndex);
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.contentAdLayout)).getChildCount());

        // MenuBuilder gives a real menu, so onCreateOptionsMenu can be called directly and then
        // searched.
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));

        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.share)));
        // The share item starts a chooser, and the send intent itself is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the app name followed by the store link built from the package name.
        assertEquals("Photo Gallery market://details?id=com.mivorio.dev648834.app803764", send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.rate)));
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev648834.app803764"), shadowOf(screen).getNextStartedActivity().getData());
        // An item id the screen doesn't know falls through to false.
        assertFalse(screen.onOptionsItemSelected(menu.add(0, 12345, 0, "other")));
    }

    @Test
    public void dashboardHidesTheActionBarWhenAsked() {
        Screen.hideActionBar = true;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(screen.getSupportActionBar().isShowing());
    }
}
