package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Base of the app's screens: theme, layout and title come from the subclass.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether the rate prompt is due; the mode "none" turns it off.
     */
    public static class RateDialogHelper {
        public boolean shouldShow(Context context, String mode) {
            // Any mode other than exactly "none", null included, shows the prompt; the match is
            // case-sensitive.
            return !"none".equals(mode);
        }
    }

    public abstract String[] getActivityClasses();

    /**
     * The screen's name as reported to Analytics.
     */
    protected abstract String getScreenTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowRate();

    protected abstract void setupLayout();

    protected abstract boolean isBannerEnabled();

    /**
     * The screen's theme, one of the DetailOverrides styles. Public, as the framework's
     * ContextThemeWrapper declares it.
     */
    @Override
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void initLayout() {
        // The layout is set before the title.
        setupLayout();
        setTitle(getActivityTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window is made in super.onCreate.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back to the screen logs it again.
        Analytics.logEvent("Screen", getScreenTitle());
    }

    /**
     * Tints the icons that subclasses added, so that black icons show on the dark action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only items already in the menu are tinted, so subclasses must add theirs before calling
        // super.
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintIcon(menu.getItem(i), Color.WHITE);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
