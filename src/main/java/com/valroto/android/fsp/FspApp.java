/*
 * Keeps a static reference to itself so that static getters can hand any component the services
 * built once in onCreate. The instance field is set first and then each service is built, so all
 * of them are ready before the platform starts the first activity. The static service getters
 * dereference instance, so calling them before onCreate throws a NullPointerException.
 */
package com.valroto.android.fsp;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.valroto.android.fsp.analytics.FspAnalytics;
import com.valroto.android.fsp.analytics.FspAnalyticsFactory;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.configuration.FspApiConfig;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.manager.impl.AppLanguageManagerImpl;
import com.valroto.android.fsp.presentation.imageloader.FspImageLoaderFactory;

import com.facebook.FacebookSdk;
import io.branch.referral.Branch;

/**
 * The application. Before the first activity starts it builds the API services from the base
 * addresses in the app's settings (api_base_url, auth_base_url, geo_base_url), sets up the image
 * loader, analytics, the language manager and the deep link session, and then serves them to the
 * rest of the app.
 */
public class FspApp extends Application {

    /**
     * Written once in onCreate and never cleared; the Application object lives as long as the
     * process.
     */
    private static FspApp instance;

    private ServiceFactory serviceFactory;
    private FspAnalytics fspAnalytics;
    private AppLanguageManager appLanguageManager;

    public static FspApp getInstance() {
        return instance;
    }

    public static ServiceFactory getServiceFactory() {
        return instance.serviceFactory;
    }

    public static FspAnalytics getFspAnalytics() {
        return instance.fspAnalytics;
    }

    /**
     * Unlike the other getters, this one is on the instance, so callers reach it through
     * getInstance().
     */
    public AppLanguageManager getAppLanguageManager() {
        return appLanguageManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Request logging only in debuggable builds.
        boolean loggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Bundles the three base addresses with the logging flag; LoginActivity later reads the
        // auth base back from it through getServiceFactory().
        FspApiConfig apiConfig = new FspApiConfig(
                getString(R.string.api_base_url),
                getString(R.string.auth_base_url),
                getString(R.string.geo_base_url),
                loggable);
        serviceFactory = new ServiceFactory(apiConfig);

        // Configures Universal Image Loader, which views also use directly.
        FspImageLoaderFactory.getImageLoader(this);

        // The analytics object comes from its factory and is initialised with this application
        // before any screen can report to it.
        fspAnalytics = FspAnalyticsFactory.get();
        fspAnalytics.init(this);

        appLanguageManager = new AppLanguageManagerImpl(this);

        // Branch.getInstance() is used when pages are forwarded, so the session object must exist
        // before the first activity.
        Branch.getAutoInstance(this);

        // FacebookSharer needs the SDK set up; its own init provider is not merged into this manifest.
        FacebookSdk.sdkInitialize(this);
    }
}
