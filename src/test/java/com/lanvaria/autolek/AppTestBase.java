/*
 * Base for tests that drive MainActivity through its screens and then check what reached the local
 * MainService. The static service is shared by every test, and before each test its recorded
 * paths, posted names, posted bodies and failing set are emptied. Helpers either idle the main
 * looper once or poll with waitFor until a condition holds. Screen helpers read the fragment in
 * R.id.container and its views, and dialog helpers read the latest dialog shown.
 */
package com.lanvaria.autolek;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import service.MainService;

/** Starts the app as a user does, against the stand-in service of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MainService service;
    protected MainActivity activity;
    private NetworkInfo connected;

    @Before
    public void startService() throws Exception {
        // The service starts on the first test only and then stays up; clearing its lists keeps
        // records left by an earlier test out of the next test's assertions.
        if (service == null) {
            service = MainService.start();
        }
        service.paths.clear();
        service.postNames.clear();
        service.postBodies.clear();
        service.failing.clear();
        // Fixes ANDROID_ID so that device-bound values are predictable: tests expect "device42" in
        // request paths, in posted bodies and in the "DeviceID" preferences.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
    }

    protected void launch() {
        // Each call builds a new activity taken through its start-up calls, while the
        // application's stored data stays, so a second launch in one test sees what the first
        // kept.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected void offline() {
        network(null);
    }

    protected void online() {
        network(connected);
    }

    private void network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call in a test remembers the network info that is active at that moment, so
        // online() can put it back after offline() has set it to null; call launch() first,
        // because this reads from the activity.
        if (connected == null) {
            connected = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    protected static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds: Volley, Glide and AsyncTask answer through it. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Twenty seconds of wall-clock time are allowed. Each round idles the looper, checks the
        // condition and sleeps 20 ms so that work on other threads can progress. A
        // RuntimeException from the condition, such as a NullPointerException while the view is
        // not built yet, counts as "not yet".
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // not there yet
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the result
        // is assigned; a screen without a view throws, which waitFor treats as "not yet".
        return (T) screen().getView().findViewById(id);
    }

    protected <T extends Fragment> T open(int menuEntry, Class<T> type) throws Exception {
        ListView menu = view(R.id.list_menu);
        // The menu entry's index serves as both position and id, and the null view is passed on to
        // the click listener; the screen changes through a fragment transaction, so open waits for
        // it.
        menu.performItemClick(null, menuEntry, menuEntry);
        return waitForScreen(type);
    }

    protected <T extends Fragment> T waitForScreen(final Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A fragment can already be in the container before its view is created, so both
                // checks are needed.
                return type.isInstance(screen()) && screen().getView() != null;
            }
        });
        return type.cast(screen());
    }

    /** True when a visible view under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        // A hidden view hides its whole subtree: text inside a GONE layout never counts, even if
        // the TextView itself is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every request to the service fails from now on, as when the server is down. */
    protected static void serviceDown() {
        service.failing.add("/");
    }

    protected static void waitForDialog(final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // dialog() is null until a dialog has been shown, and the NullPointerException
                // that follows is caught by waitFor as "not yet".
                return dialog().isShowing() && text.equals(dialogText());
            }
        });
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.txt_dialouge)).getText().toString();
    }

    protected static void pick(int position) {
        ListView list = (ListView) dialog().findViewById(R.id.list_country);
        // Clicks by position on the picker dialog's list, then idles so that the choice takes
        // effect.
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps a picker field until its dialog lists the given number of rows. */
    protected void openPicker(final int fieldId, final int count) throws Exception {
        waitFor(count + " rows to pick from", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The field is tapped again in each round and the latest dialog is read, so rows
                // that arrive after an early tap show up on a later one.
                view(fieldId).performClick();
                return ((ListView) dialog().findViewById(R.id.list_country)).getAdapter().getCount() == count;
            }
        });
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void register() {
        // Writes the "UserLogin" values that the app reads for a registered user; commit writes
        // synchronously, so the values are stored before the next step.
        activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("name", "Asha").putString("number", "9876543210").putString("mail", "asha@example.com").commit();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected void waitForPost(final String name, final int count) throws Exception {
        waitFor(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.posted(name).size() == count;
            }
        });
    }

    protected static int rows(RecyclerView list) {
        // A list without an adapter yet counts as 0 rows, so waitForRows can poll before the
        // adapter is set; this also means that waiting for 0 rows succeeds at once.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected void waitForRows(final int id, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows((RecyclerView) view(id)) == count;
            }
        });
    }

    /** Taps the row at the given adapter position, as a finger does. */
    protected static void tap(RecyclerView list, int position) {
        // The list has no window, so it is measured and laid out at 480 by 4000 px to give its
        // rows real bounds; findViewByPosition returns null for a row that is not laid out, and
        // the next line then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        // A down and an up event one pixel inside the row's top-left corner, at the same instant,
        // make a single tap for the list's touch listeners.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
