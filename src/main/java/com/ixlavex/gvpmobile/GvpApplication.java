/*
 * Application subclass whose onCreate only calls the superclass, adding no setup.
 */
package com.ixlavex.gvpmobile;

import android.app.Application;

public class GvpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
