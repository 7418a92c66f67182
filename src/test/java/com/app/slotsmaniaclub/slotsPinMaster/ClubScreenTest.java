/*
 * Base for the Robolectric screen tests. Before each test a new ClubApi server is started from
 * stubs/club.txt and member ram is written into the preferences the screens read, and after the
 * test the server stops. The helpers let the screens' AsyncTasks finish on their own threads while
 * the paused main looper is run by hand.
 */
package com.app.slotsmaniaclub.slotsPinMaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.app.slotsmaniaclub.R;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ClubApi;

/* Each test: a fresh stand-in of the club's API on games-api.example, and member ram signed in */
@RunWith(RobolectricTestRunner.class)
public abstract class ClubScreenTest {
    HttpServer club;

    @Before
    public void startClub() throws Exception {
        // Port 80 because the screens' http URLs name no port; a new server per test starts
        // wallets and pins afresh from the file.
        club = ClubApi.start(80, "stubs/club.txt");
        signIn("ram", "9000000001");
    }

    @After
    public void stopClub() {
        club.stop(0);
    }

    /**
     * commit writes synchronously, so a screen built right after, even mid-test, reads the new
     * member.
     */
    static void signIn(String name, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AllegianceGroup", Context.MODE_PRIVATE)
                .edit().putString("name", name).putString("mobile", mobile).commit();
    }

    /* lets the screens' AsyncTasks reach the stand-in and post back, until done holds */
    static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 200 rounds of 25 ms, about 5 s. The sleep lets the HTTP call finish,
        // and idle runs the posted onPostExecute.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /* the message of the dialog that a reply shows */
    static String dialogShown() throws InterruptedException {
        // ProgressDialog is an AlertDialog, so the wait skips the Please wait dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /* the text of a report screen once its reply has come */
    static String report(Class<? extends Activity> screen) throws InterruptedException {
        TextView text = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.report_text);
        await(() -> text.length() > 0);
        return text.getText().toString();
    }
}
