package rpl.skillsafe.coreui;

import android.app.Application;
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
    public static NetworkRailDatabaseAdapter database;
    private static String siteCode;
    private static String userName;
    private static String deviceId;
    private static String sessionToken;
    private static ArrayList<byte[]> cachedBlocks;
    private static Boolean networkAvailable;
    private static SwipeEvent currentSwipe;
    private static String lastMessage;
    private ConnectivityManager connectivityManager;
    private UploadSwipeTask uploadTask;
    private RefreshCacheTask refreshTask;
    private ContextUpdateReceiver networkReceiver;
    private HashMap<String, StatusListener> listeners = new HashMap<>();

    static {
        database = null;
        siteCode = null;
        userName = null;
        deviceId = null;
        sessionToken = null;
        networkAvailable = Boolean.valueOf(false);
        currentSwipe = null;
        lastMessage = null;
    }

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

    public static String getSiteCode() {
        return siteCode;
    }

    public static void setSiteCode(String siteCode) {
        AppSession.siteCode = siteCode;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        AppSession.userName = userName;
    }

    public static String getAwardCompetenceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AppSession.deviceId = deviceId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String sessionToken) {
        AppSession.sessionToken = sessionToken;
    }

    public static ArrayList<SiteCompetence> loadSiteCompetences(NetworkRailDatabaseAdapter database) {
        return database.GetSiteCompetences(getUserName());
    }

    public static ArrayList<byte[]> getCachedBlocks() {
        return cachedBlocks;
    }

    public static void setCachedBlocks(ArrayList<byte[]> fileBlocks) {
        cachedBlocks = fileBlocks;
    }

    public static Boolean getNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(Boolean isAvailable) {
        networkAvailable = isAvailable;
    }

    public static SwipeEvent getCurrentSwipe() {
        return currentSwipe;
    }

    public static void setCurrentSwipe(SwipeEvent currentSwipe) {
        AppSession.currentSwipe = currentSwipe;
    }

    public static void setLastMessage(String message) {
        lastMessage = message;
    }

    public static String getLastMessage() {
        return lastMessage;
    }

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
        if (uploadTask == null) {
            NetworkRailDatabaseAdapter db = database;
            ArrayList<String> unuploadedSwipeIds = db.ListNotUpoadedSwipeEvents();
            ArrayList<SwipeEvent> swipeEvents = new ArrayList<>();
            for (String swipeId: unuploadedSwipeIds) {
                SwipeEvent swipeEvent = db.LoadSwipeEvent(swipeId);
                swipeEvents.add(swipeEvent);
            }
            uploadTask = new UploadSwipeTask(this, SettingsStore.getCurrentUrl(this), swipeEvents, database, SettingsStore.getOrCreateReaderId(this));
            uploadTask.execute(new String[]{""});
        }
    }

    public boolean isNetworkConnected() {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        }
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onStatus(String type) {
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
        for (String listenerKey: listeners.keySet()) {
            StatusListener listener = listeners.get(listenerKey);
            listener.onStatus(type);
        }
    }

    public static void logInfo(String browserCode, String description) {
        try {
            if (SettingsStore.isInitialized()) {
                FileLogger.log(logTag, browserCode, description, LogLevel.INFORMATION);
            }
        } catch (Exception e) {
        }
    }

    public static void logError(String browserCode, String description) {
        try {
            if (SettingsStore.ENABLED_FLAG_A) {
                FileLogger.log(logTag, browserCode, description, LogLevel.ERROR);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgress(String updateTypeName) {
        if (updateTypeName.equals("UploadSwipeTask")) {
            if (uploadTask == null || uploadTask.Exception != null) {
                if (uploadTask != null) {
                    logError("Error uploading swipes", uploadTask.Exception.getMessage());
                }
                // Cleared so the next connection starts a new upload of the swipes still pending.
                uploadTask = null;
            } else {
                logInfo(String.valueOf(String.valueOf(uploadTask.SwipesUploadedCount)) + " Swipes Uploaded Successfully", null);
                uploadTask = null;
                if (refreshTask == null) {
                    refreshTask = new RefreshCacheTask(this, SettingsStore.getCurrentUrl(this), SettingsStore.getAdjustedTimeMinusFourteen(), SettingsStore.getAdjustedTimeMinusFour(), database);
                    refreshTask.execute(new String[]{SettingsStore.getOrCreateInstallId(this)});
                }
            }
        }
        if (updateTypeName.equals("RefreshCacheTask")) {
            refreshTask = null;
        }
    }
}
