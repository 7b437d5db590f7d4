package rpl.validatehighwaysengland.qrclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rpl.skillsafe.coreui.AppSession;

/**
 * Plays Android's part for the app under Robolectric: starts the activities it asks for, returns
 * results to the activity that asked, finishes activities, runs the main looper and waits for
 * background tasks until the app settles.
 */
public class Host {
    public Activity current;
    /** Print and picture each screen as it is reached. */
    public boolean showEach;
    private int screens;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** AsyncTask work runs one task at a time on a background thread, as AsyncTask.execute does. */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AsyncTask");
        t.setDaemon(true);
        return t;
    });
    /**
     * Counts tasks handed to the background thread that have not yet finished. settle waits until
     * it is zero.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();

    public Host() {
        // Every Host routes AsyncTask work through the single background thread, so settle can
        // tell when that work is done.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            PENDING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    // Decrements in finally, so a task that throws still lets settle finish.
                    PENDING.decrementAndGet();
                }
            });
        });
        // The process starts afresh: no database or session left from an earlier run.
        AppSession.database = null;
        AppSession.setCurrentSwipe(null);
    }

    /** Starts the launcher activity of the manifest, as the home screen does. */
    public Host launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public Host start(Intent intent) throws Exception {
        push(intent, -1);
        return settle();
    }

    /**
     * Pauses the previous top first, as Android does before showing the next screen. A requestCode
     * of -1 means no result goes back.
     */
    private void push(Intent intent, int requestCode) throws Exception {
        if (!stack.isEmpty()) {
            top().pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
        current = top().get();
        if (showEach) {
            show();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the app until nothing is left to do, following the activities it starts and ends. */
    public Host settle() throws Exception {
        // Gives up after a minute, so work that never ends fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                continue;
            }
            // Settled only with no pending task and an idle looper. A finishing task may post to
            // the looper, so the loop goes round again.
            if (PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return this;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("The app did not settle");
    }

    /** Starts one activity that was asked for, or ends one that finished; false when none. */
    private boolean step() throws Exception {
        // Searches from the top down, so an activity started by the top screen is pushed before
        // any started from below.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ShadowActivity shadow = shadowOf(stack.get(i).get());
            // Peeks before taking the intent. The request code is used only if the taken intent is
            // the very one started for result.
            ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                push(next, forResult != null && forResult.intent == next ? forResult.requestCode : -1);
                return true;
            }
        }
        // Activities started from the application context arrive here rather than on any activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            push(next, -1);
            return true;
        }
        // Makes one change per step, so each change is followed by a fresh looper idle in settle.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> ended = stack.remove(i);
                // One under the top was paused when the top started.
                (wasTop ? ended.pause() : ended).stop().destroy();
                int requestCode = requestCodes.remove(i);
                // A result goes only to the activity directly below, and only when a request code
                // was given. The bottom activity has nothing below to receive it.
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                // Only ending the top brings another screen forward. Ending a lower activity
                // leaves the top resumed as it was.
                if (wasTop && !stack.isEmpty()) {
                    top().resume();
                    current = top().get();
                    if (showEach) {
                        show();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Turns the device: the screen on top is made again from its saved state, as Android does. */
    public Host rotate() throws Exception {
        // recreate saves and restores state as rotation does. current is reread because the
        // activity is a new instance.
        top().recreate();
        current = top().get();
        return settle();
    }

    /** Delivers an intent to the screen on top, as Android does for its own (NFC) intents. */
    public Host newIntent(Intent intent) throws Exception {
        top().newIntent(intent);
        return settle();
    }

    public Host click(int id) throws Exception {
        current.findViewById(id).performClick();
        return settle();
    }

    /** Presses the button of the dialog on top whose text is given. */
    public Host press(String button) throws Exception {
        // Searches only shown views and presses the first button whose text matches exactly. With
        // no dialog showing, dialog() is null and this throws.
        for (View b : views(dialog().getWindow().getDecorView(), new ArrayList<View>())) {
            if (b instanceof android.widget.Button && ((TextView) b).getText().toString().equals(button)) {
                b.performClick();
                return settle();
            }
        }
        throw new IllegalStateException("No button " + button);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        // The latest dialog counts only while showing. A dismissed one gives null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts of the current screen and of the dialog on top. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        List<View> all = views(current.getWindow().getDecorView(), new ArrayList<View>());
        if (dialog() != null) {
            views(dialog().getWindow().getDecorView(), all);
        }
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** Whether a visible text holds the given part. */
    public boolean shows(String part) {
        for (String text : texts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static List<View> views(View v, List<View> into) {
        // A hidden view and everything under it are skipped.
        if (v.isShown()) {
            into.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views(((ViewGroup) v).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    /** Prints the screen and writes its picture to target/screens. */
    public Host show() throws Exception {
        System.out.println("== " + current.getClass().getSimpleName() + ": " + texts());
        View root = current.getWindow().getDecorView();
        // The size is at least 1x1, because createBitmap rejects zero sizes before the window is
        // laid out.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are numbered in the order screens are reached, for example
        // 1-ConfigureAppActivity.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++screens) + "-" + current.getClass().getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }
}
