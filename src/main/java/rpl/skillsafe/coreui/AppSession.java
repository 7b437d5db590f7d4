/*
 * Application object that keeps session choices (project, site, award competence, card ATRs,
 * current swipe, supervisor) in static fields any screen can read, and drives background sync. A
 * broadcast receiver for network changes is registered on start. Status strings arriving at
 * onStatus either start an upload of all not-yet-uploaded swipes or cancel running tasks, and are
 * then forwarded to every named listener. When the upload reports success through onProgress, a
 * cache refresh starts. Each task field is cleared when its task reports or is cancelled, and a
 * new task starts only when its field is null, so at most one of each kind runs.
 */
package rpl.skillsafe.coreui;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

import rpl.skillsafe.card.ContextUpdateReceiver;
import rpl.skillsafe.card.FileLogger;
import rpl.skillsafe.card.LogLevel;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card.StatusListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SiteCompetence;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.RefreshCacheTask;
import rpl.skillsafe.web.async.UploadSwipeTask;

public class AppSession extends Application implements StatusListener, ProgressListener {
    public static String logTag;
    public static boolean debugMode;
    /**
     * Must be assigned before uploadPendingSwipes or loadSiteCompetences run, since both use it
     * directly.
     */
    public static NetworkRailDatabaseAdapter database;
    private static String projectId;
    private static String siteCode;
    private static String awardCompetenceId;
    private static String siteName;
    private static ArrayList<byte[]> cardAtrs;
    private static Boolean projectSupervisorsEnabled = false;
    private static SwipeEvent currentSwipe;
    private static String supervisorId;
    private ConnectivityManager connectivityManager;
    private UploadSwipeTask uploadTask;
    private RefreshCacheTask refreshTask;
    private ContextUpdateReceiver networkReceiver;
    /**
     * Keyed by name; addListener keeps the first listener for a name and ignores later ones, and
     * removeListener ignores unknown names.
     */
    private HashMap<String, StatusListener> listeners = new HashMap<>();

    public void addListener(String n, StatusListener ls) {
        if (!this.listeners.containsKey(n)) {
            this.listeners.put(n, ls);
        }
    }

    public void removeListener(String n) {
        if (this.listeners.containsKey(n)) {
            this.listeners.remove(n);
        }
    }

    @Override
    public void onCreate() {
        // The receiver listens for Wi-Fi state and connectivity changes and is registered before
        // super.onCreate.
        registerNetworkReceiver();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        unregisterNetworkReceiver();
        super.onTerminate();
    }

    private void registerNetworkReceiver() {
        this.networkReceiver = new ContextUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(this.networkReceiver);
    }

    public static String getProjectId() {
        return projectId;
    }

    public static void setProjectId(String projectId) {
        AppSession.projectId = projectId;
    }

    public static String getSiteCode() {
        return siteCode;
    }

    public static void setSiteCode(String siteCode) {
        AppSession.siteCode = siteCode;
    }

    public static String getAwardCompetenceId() {
        return awardCompetenceId;
    }

    public static void setAwardCompetenceId(String awardCompetenceId) {
        AppSession.awardCompetenceId = awardCompetenceId;
    }

    public static String getSiteName() {
        return siteName;
    }

    public static void setSiteName(String siteName) {
        AppSession.siteName = siteName;
    }

    public static ArrayList<SiteCompetence> loadSiteCompetences(NetworkRailDatabaseAdapter database) {
        return database.GetSiteCompetences(getSiteCode());
    }

    public static ArrayList<byte[]> getCardAtrs() {
        return cardAtrs;
    }

    public static void setCardAtrs(ArrayList<byte[]> atrs) {
        cardAtrs = atrs;
    }

    public static Boolean getProjectSupervisorsEnabled() {
        return projectSupervisorsEnabled;
    }

    public static void setProjectSupervisorsEnabled(Boolean enabled) {
        projectSupervisorsEnabled = enabled;
    }

    public static SwipeEvent getCurrentSwipe() {
        return currentSwipe;
    }

    public static void setCurrentSwipe(SwipeEvent currentSwipe) {
        AppSession.currentSwipe = currentSwipe;
    }

    public static void setSupervisorId(String supervisorId) {
        AppSession.supervisorId = supervisorId;
    }

    public static String getSupervisorId() {
        return supervisorId;
    }

    /**
     * Assumes the spinner's adapter is an ArrayAdapter of ProjectItem; selects the first item
     * whose value equals searchTerm, and with no match the selection is left as is.
     */
    public static void selectSpinnerItem(Spinner spinner, String searchTerm) {
        ArrayAdapter<ProjectItem> adapter = (ArrayAdapter<ProjectItem>) spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).value.equals(searchTerm)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private void uploadPendingSwipes() {
        // Starts only when no upload is in flight; every swipe listed as not uploaded is loaded
        // and sent in one task.
        if (uploadTask == null) {
            ArrayList<String> unuploadedSwipeIds = database.ListNotUpoadedSwipeEvents();
            ArrayList<SwipeEvent> swipeEvents = new ArrayList<>();
            for (String swipeId: unuploadedSwipeIds) {
                SwipeEvent swipeEvent = database.LoadSwipeEvent(swipeId);
                swipeEvents.add(swipeEvent);
            }
            uploadTask = new UploadSwipeTask(this, SettingsStore.getCurrentUrl(this), swipeEvents, database, SettingsStore.getOrCreateReaderId(this));
            uploadTask.execute(new String[]{""});
        }
    }

    public boolean isNetworkConnected() {
        // The ConnectivityManager is fetched once and cached; a connecting network counts as
        // connected.
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onStatus(String type) {
        // Any status other than these two cancels and drops both tasks, interrupting them; either
        // of the two starts an upload if none is running.
        if (!type.equals("Mobile data enabled") && !type.equals("Wifi connected")) {
            if (uploadTask != null) {
                uploadTask.cancel(true);
                uploadTask = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel(true);
                refreshTask = null;
            }
        } else {
            uploadPendingSwipes();
        }
        // Every listener gets the status after the tasks are handled, whatever the status.
        for (String listenerKey: listeners.keySet()) {
            StatusListener listener = listeners.get(listenerKey);
            listener.onStatus(type);
        }
    }

    public static void logInfo(String title, String description) {
        try {
            // Info lines are written only once SettingsStore is initialised, and any logging
            // exception is swallowed so callers never fail because of it.
            if (SettingsStore.isInitialized()) {
                FileLogger.log(logTag, title, description, LogLevel.INFORMATION);
            }
        } catch (Exception e) {
        }
    }

    public static void logError(String title, String description) {
        try {
            // Error logging is gated by the LOG_ERRORS flag instead of initialisation; failures
            // are swallowed here too.
            if (SettingsStore.LOG_ERRORS) {
                FileLogger.log(logTag, title, description, LogLevel.ERROR);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgress(String updateTypeName) {
        if (updateTypeName.equals("UploadSwipeTask")) {
            // uploadTask may already be null if onStatus cancelled it; that case and a failed
            // upload both end with the field null and no refresh started.
            if (uploadTask == null || uploadTask.Exception != null) {
                if (uploadTask != null) {
                    logError("Error uploading swipes", uploadTask.Exception.getMessage());
                }
                // Cleared so the next connection starts a new upload of the swipes still pending.
                uploadTask = null;
            } else {
                // After a successful upload the count is logged and a cache refresh starts with
                // the two periods SettingsStore supplies, unless one is already running.
                logInfo(uploadTask.SwipesUploadedCount + " Swipes Uploaded Successfully", null);
                uploadTask = null;
                if (refreshTask == null) {
                    refreshTask = new RefreshCacheTask(this, SettingsStore.getCurrentUrl(this), SettingsStore.getFourteenDaysInMillis(), SettingsStore.getFourWeeksInMillis(), database);
                    refreshTask.execute(new String[]{SettingsStore.getOrCreateInstallId(this)});
                }
            }
        }
        if (updateTypeName.equals("RefreshCacheTask")) {
            // A refresh reporting back always frees its slot, whether or not it succeeded.
            refreshTask = null;
        }
    }
}
