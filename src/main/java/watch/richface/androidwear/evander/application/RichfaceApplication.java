package watch.richface.androidwear.evander.application;

import android.app.Application;
import android.content.Context;

import watch.richface.shared.settings.ConfigData;

/**
 * The application of both apps: keeps the application context and loads the settings at start.
 */
public class RichfaceApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static so code without a Context can reach it; null until this onCreate has run.
        appContext = getApplicationContext();
        // Runs before any activity or service of the app is created, so they find the settings
        // loaded.
        ConfigData.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
