/*
 * Base screen for dashboard activities. Subclasses choose whether the action bar is hidden and
 * whether a content ad banner is set up. When the bar is shown, onCreate records this activity's
 * position in the dashboard name list. The menu holds the dashboard items plus a share action, and
 * selections that are not share go to AppIdProvider first, then to the default handling. onDestroy
 * releases the image view's drawables.
 */
package com.mivorio.dev648834.app803764;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView imageView;
    /**
     * Position of this activity in getDashboardActivityNames(), or -1 when it is not found or not
     * yet looked up.
     */
    int currentIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.currentIndex == -1) {
            String[] names = getDashboardActivityNames();
            String className = getClass().getName();
            String prefix = getPackageName() + ".";
            int index = -1;
            for (int position = 0; position < names.length; position++) {
                // Names in the list are relative to the package, so each is prefixed with the
                // package name and a dot before it is compared with the full class name; the first
                // match wins.
                if (className.equals(prefix + names[position])) {
                    index = position;
                    break;
                }
            }
            this.currentIndex = index;
        }
        if (shouldShowAds()) {
            AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.BannerPosition.CONTENT);
        }
        // Runs whether or not a banner was set up for this screen.
        AdBanner.update();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code with the R.id.share id that onOptionsItemSelected checks for.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            // Keeps share in the action bar.
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the foreground and background drawables and drops the field, so the destroyed
        // activity no longer holds on to them.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                startActivity(LicenseUtils.createShareIntent(this));
                return true;
            default:
                // True if AppIdProvider consumed the item; otherwise the superclass decides.
                return AppIdProvider.handleMenuItem(this, menuItem) || super.onOptionsItemSelected(menuItem);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
