package com.garmelix.newcampusnetwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.LoginActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stand-in server runs, and screens are driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.start();
        // screens of earlier tests are never destroyed: a new bus keeps them from answering this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A reply that comes after the test would be handled while the next test sets up. */
    @After
    public void finishCalls() {
        settle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's calls in flight are answered and handled: a screen may ask for its first page twice
     *  (on create and on resume), and a late reply would replace the next page that a pull brings. */
    protected static void settle() {
        try {
            java.lang.reflect.Field f = OkHttpManager.class.getDeclaredField("mClient");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(OkHttpManager.getInstance())).dispatcher();
            await(() -> d.runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity that `from` starts next, checks its class and starts it as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return start(cls, started[0]);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's navigation button (a back arrow, or the drawer's). */
    protected static void clickNavigation(Activity a, int toolbarId) {
        ViewGroup tb = a.findViewById(toolbarId);
        for (int i = 0; i < tb.getChildCount(); i++) {
            if (tb.getChildAt(i) instanceof ImageButton) {
                tb.getChildAt(i).performClick();
            }
        }
    }

    /** Waits for a toast with exactly this text (a later toast from another screen doesn't hide it). */
    protected static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** Logs in through LoginActivity as a registered user and hands back the MainActivity that it opens. */
    protected static MainActivity login(String account, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_pwd, pwd);
        click(login, R.id.tv_login_login);
        return next(login, MainActivity.class);
    }
}
