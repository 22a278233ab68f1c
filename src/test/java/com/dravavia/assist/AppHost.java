package com.dravavia.assist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Hosts the app under Robolectric as Android would: launches it from its MAIN/LAUNCHER intent,
 * runs the main looper, starts each activity the app asks for (pausing and stopping the one below;
 * a singleTop one already on top gets the intent in onNewIntent)
 * and ends the ones that finish, handing a result to the activity that asked for it and resuming
 * what comes to the top. With a printer set, each screen
 * that comes to the top is printed: the activity and its visible texts.
 */
public final class AppHost {

    /**
     * The last entry is the top activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each activity started for a result: who asked, and the request code. */
    private final java.util.Map<Activity, Object[]> requests = new java.util.HashMap<>();
    /**
     * The last top that was printed, so each screen prints once when it comes to the top.
     */
    private Activity shown;
    public static java.util.function.Consumer<String> printer;

    public static AppHost launch() {
        // Static state is reset before any activity is created, or values left from an earlier
        // test would be read.
        newProcess();
        AppHost host = new AppHost();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        host.start(launcher);
        host.settle();
        return host;
    }

    /** Static state as a new process has it: Robolectric keeps the app's classes loaded between tests. */
    private static void newProcess() {
        ServiceHost.reset();
        // the device plays the app's sounds
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        try {
            set(SwanMobile.class, "ctLinkClientService", null);
            set(SwanMobile.class, "previousAlarmLocation", null);
            set(com.dravavia.assist.api.Services.class, "autoLoginCount", 0);
            set(ApiConnectionStatus.class, "timerIsActive", true);
            set(AlarmHandler.class, "_alarmhandler", null);
            set(AlarmDbService.class, "AlarmDatabase", null);
            set(Start_SwanMobile_Service.class, "isSwiped", false);
            set(SwanMobileActivityLifeCycleCallback.class, "foregroundActivityCount", 0);
            set(com.dravavia.assist.Activities.alarmlist.AlarmList.class, "running", false);
            set(PhoneStateBroadcastReceiver.class, "_hangupAction", null);
            set(com.dravavia.assist.utils.GeneralUtils.class, "isDimmed", false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        // A singleTop match is only looked for in the top entry, and never in one that is
        // finishing.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing() && below.get().getComponentName().equals(intent.getComponent()) && singleTop(intent)) {
            below.newIntent(intent);
            return;
        }
        // Any pending start for a result is taken from the activity below; it is matched to this
        // intent with filterEquals further down.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = below == null ? null : shadowOf(below.get()).getNextStartedActivityForResult();
        // The one below is paused before the new one is created, as on a device; it is stopped
        // only after the new one is visible.
        if (below != null && !below.get().isFinishing())
            below.pause();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // an activity that finishes in onCreate is neither started nor resumed: it ends at once
            if (controller.get().isFinishing()) {
                controller.destroy();
                if (below != null && !below.get().isFinishing())
                    below.resume();
                return;
            }
            controller.start().postCreate(null).resume().visible();
            stack.add(controller);
            // A request code below 0 is a plain startActivity, so no result is owed; filterEquals
            // keeps a for-result record from being tied to a different intent.
            if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(intent))
                requests.put(controller.get(), new Object[] {below.get(), asked.requestCode});
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.get().isFinishing())
            below.stop();
    }

    /** Whether the activity is brought to the top again with onNewIntent rather than started anew. */
    private static boolean singleTop(Intent intent) {
        try {
            // Single top comes either from the intent's flag or from the manifest's launch mode; a
            // component the package manager does not know counts as not single top.
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Runs the main looper until the app is idle, following started and finished activities. */
    public AppHost settle() {
        // Each pass can start or finish activities, which can queue more, so the loop runs until a
        // pass changes nothing.
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component is taken off the queue but never started.
            if (next != null && next.getComponent() != null) {
                start(next);
                changed = true;
            }
            // Walking backwards keeps the indices still to visit valid after a removal.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    Object[] request = requests.remove(c.get());
                    // The result reaches the requester before the finished activity is destroyed
                    // and the one below resumes.
                    if (request != null)
                        shadowOf((Activity) request[0]).callOnActivityResult((Integer) request[1],
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    // Only an activity still attached to its window is paused and stopped before
                    // it is destroyed.
                    if (c.get().getWindow().getDecorView().getParent() != null)
                        c.pause().stop();
                    c.destroy();

                    // After the removal, i == size means the removed entry was the top, so the one
                    // now on top is restarted and resumed; i > 0 skips this when the stack is
                    // empty.
                    if (i == stack.size() && i > 0)
                        stack.get(i - 1).restart().resume();
                    changed = true;
                }
            }
        }
        Activity top = top();
        // A screen is printed only when the top activity changes and a printer is set.
        if (top != shown && top != null && printer != null)
            printer.accept(screen(top));
        shown = top;
        return this;
    }

    /** Settles the app again and again, for at most timeoutMs, until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The timeout runs on the wall clock, while each round also moves the looper on by 50 ms;
        // one round with a 20 ms sleep advances app timers by 50 ms, so they run ahead of real
        // time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            settle();
            if (condition.getAsBoolean())
                return true;
            // The condition is checked after each settle, before the deadline test, so one that
            // holds in the last round still counts.
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return false;
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activity's name and the texts of its visible text views. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append(" ==");
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text is trimmed; a view whose text is blank shows its hint in brackets instead.
            if (text != null && text.toString().trim().length() > 0)
                sb.append("\n  ").append(text.toString().trim());
            else if (hint != null && hint.length() > 0)
                sb.append("\n  [").append(hint).append("]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), sb);
    }
}
