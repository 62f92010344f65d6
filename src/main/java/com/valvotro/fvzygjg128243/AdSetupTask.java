package com.valvotro.fvzygjg128243;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

/**
 * Checks that the host app has set up what the SDK needs: an app id, an api key, the INTERNET
 * permission and the AdActivity in its manifest. The first thing missing is reported as an
 * integration error; the result goes to the listener.
 */
final class AdSetupTask extends AsyncTask<String, Void, Boolean> {
    private final Context context;
    private final BackgroundRequest<Boolean> listener;
    private final HandlerAdListener messageHandler;

    AdSetupTask(Context context, BackgroundRequest<Boolean> listener, HandlerAdListener messageHandler) {
        this.context = context;
        this.listener = listener;
        this.messageHandler = messageHandler;
    }

    /** Why the setup is incomplete, or null when it is complete. */
    static String findIntegrationError(Context context) {
        // Checks stop at the first miss, in this order. An app id of 0 or below counts as unset.
        if (AdConfig.getAppId() <= 0) {
            return "App id is not set.";
        }
        // A key made only of whitespace counts as unset.
        if (AdConfig.getApiKey() == null || AdConfig.getApiKey().trim().isEmpty()) {
            return "Api key is not set.";
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.checkPermission(Manifest.permission.INTERNET, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            return "Permission android.permission.INTERNET is missing in the manifest.";
        }
        try {
            // getActivityInfo throws NameNotFoundException when the manifest does not declare the
            // activity.
            packageManager.getActivityInfo(new ComponentName(context, AdActivity.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return AdActivity.class.getName() + " is not declared in the manifest.";
        }
        return null;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Runs on the AsyncTask's background thread, so messageHandler is called from that thread
        // too.
        String error = findIntegrationError(context);
        if (error != null) {
            Logger.logError(error);
            messageHandler.onIntegrationError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean integrated) {
        // Runs on the main thread with false whenever a setup error was found.
        listener.onResult(integrated);
    }
}
