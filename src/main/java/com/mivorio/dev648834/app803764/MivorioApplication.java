/*
 * Keeps the running Application in a static field for code without a Context; it is null until
 * onCreate runs.
 */
package com.mivorio.dev648834.app803764;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
