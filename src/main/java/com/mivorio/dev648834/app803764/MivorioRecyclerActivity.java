package com.mivorio.dev648834.app803764;

import android.os.Bundle;

/**
 * Base of the dashboard screens: sets the dashboard layout, with its ad area, as the content view.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public String[] getActivityClasses() {
        // The class names come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String[] getDashboardActivityNames() {
        return getActivityClasses();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the theme is set before the layout is inflated.
        initLayout();
    }
}
