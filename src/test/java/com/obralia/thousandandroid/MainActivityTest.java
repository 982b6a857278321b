/*
 * Robolectric checks of the start screen. Each test launches the app through AppStart.launch and
 * then moves the main looper's clock with ShadowLooper. That lets it follow the preview card,
 * which steps through five sets of title, question, icon and background every five seconds while
 * the screen is in front. Other tests check the warning that only the first launch shows, and what
 * a tap on the card or on the start button leaves in StorageClass before PackActivity starts.
 */
package com.obralia.thousandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the text of the view with this id; the cast fails if that view is not a TextView, and
     * ThousandActivityTest reuses it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Card index card picks the same position in previewTitles and previewQuestions. Icons are
     * compared by constant state, since each getDrawable call builds a new Drawable while
     * drawables of one resource share that state.
     */
    static void assertCard(Activity main, int card, int icon) {
        assertEquals(main.getResources().getStringArray(R.array.previewTitles)[card], text(main, R.id.previewTitle));
        assertEquals(main.getResources().getStringArray(R.array.previewQuestions)[card], text(main, R.id.textViewPreviewQuestion));
        assertEquals(main.getDrawable(icon).getConstantState(),
                ((ImageView) main.findViewById(R.id.imageView)).getDrawable().getConstantState());
    }

    @Test
    public void startShowsTheFirstCardAndTheStartButton() throws Exception {
        Activity main = AppStart.launch().get();

        assertTrue(main.getApplication() instanceof GlobalVariable);
        assertTrue(main instanceof MainActivity);
        assertCard(main, 0, R.drawable.sexual);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void warningShowsOnTheFirstLaunchOnly() throws Exception {
        // Robolectric clears stored state between tests, so the first launch here counts as the
        // app's first ever.
        AppStart.launch();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(warning.getContext().getString(R.string.WarningText),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());

        // With the recorded dialog cleared, null afterwards means the second launch in the same
        // test opened no dialog at all.
        ShadowDialog.reset();
        AppStart.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardsCycleEveryFiveSecondsWhileTheScreenShows() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        Activity main = controller.get();
        int[] icons = {R.drawable.sexual, R.drawable.friendly, R.drawable.edgy, R.drawable.flirty, R.drawable.crazy};

        // Five steps of five seconds each: the card moves one ahead each time and wraps from 4
        // back to 0 on the fifth.
        for (int card : new int[]{1, 2, 3, 4, 0}) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertCard(main, card, icons[card]);
            // The background is looked up by name, so card 2 must show the drawable named
            // preview2.
            assertEquals(main.getDrawable(main.getResources().getIdentifier("preview" + card, "drawable", main.getPackageName())).getConstantState(),
                    main.findViewById(R.id.linearLayoutPreview).getBackground().getConstantState());
        }

        // Stopped right after the wrap to card 0, the card stays put through 15 seconds; after
        // restarting, one 5-second step brings card 1.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertCard(main, 0, R.drawable.sexual);

        controller.restart().start().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertCard(main, 1, R.drawable.friendly);
    }

    @Test
    public void leavingWithinFiveSecondsStopsTheCycleAndResumingRunsOneCycle() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        Activity main = controller.get();

        controller.pause();
        // Paused before the first step; had the timer kept running, these 15 seconds would have
        // moved the card three times.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertCard(main, 0, R.drawable.sexual);

        controller.resume();
        // Five seconds after resuming the card is 1, one step on from where the pause held it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertCard(main, 1, R.drawable.friendly);
    }

    @Test
    public void tappingTheCardOpensThePackScreenWithItsIndex() throws Exception {
        Activity main = AppStart.launch().get();
        // Ten seconds move the card 0 → 1 → 2, so the tap stores index 2, which PackActivity's
        // previewPacks turns into pack 3 (Edgy).
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        main.findViewById(R.id.linearLayoutPreview).performClick();

        assertEquals(Integer.valueOf(2), StorageClass.getInstance().getMyPreviewPurchaseValue());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startButtonOpensThePackScreenWithNoCard() throws Exception {
        Activity main = AppStart.launch().get();
        // An index set beforehand shows that the start button clears it; null makes PackActivity
        // preselect no pack.
        StorageClass.getInstance().setMyPreviewPurchaseValue(3);

        main.findViewById(R.id.btnStart).performClick();

        assertNull(StorageClass.getInstance().getMyPreviewPurchaseValue());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PackActivity.class.getName(), next.getComponent().getClassName());
    }
}
