/*
 * Robolectric base for the app's screen tests. launch builds an activity through setup, which
 * creates, starts and resumes it. started takes the last intent the application recorded as
 * started, asserts its class and builds that activity. returnResult hands a finishing activity's
 * result code and intent to its caller's onActivityResult. Tests call these in the order the phone
 * would open and close the screens, and globalState is the same application object the activities
 * cast from getApplicationContext.
 */
package com.selmevo.s.resistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selmevo.s.resistance.Model.GlobalState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Walks the app's screens as the phone does: each started activity is built from the intent its
 * caller sent, and a finished activity's result is handed back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GlobalState globalState;

    @Before
    public void setUpApp() {
        // MediaPlayer.create needs media info for the sounds under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // The activities' GlobalState is this object, so tests set up and read the game state
        // through it.
        globalState = (GlobalState) RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that was started last, which must be of the given type. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Hands the result of a finished activity back to the activity that started it. */
    protected void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished activity's own intent serves as the request, so the caller gets back the
        // request code it passed to startActivityForResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs queued main-looper work, such as posted dialog or click handlers.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
