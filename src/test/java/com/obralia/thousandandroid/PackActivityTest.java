/*
 * Robolectric checks of the pack screen, reached the way a user reaches it. openPacks launches the
 * app, taps the start button or the card, and builds PackActivity from the intent MainActivity
 * started, so the card index in StorageClass carries over. Purchase flags go into default shared
 * preferences before the screen opens, since PackActivity reads them only in onCreate. Tests check
 * which boxes are open and checked, the locked-pack dialog and the extras Play sends.
 */
package com.obralia.thousandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {

    /**
     * Box ids in pack order, so box(pack, n) reads index n - 1, as PackActivity's packCheckBoxes
     * does.
     */
    static final int[] BOXES = {R.id.checkBoxPack1, R.id.checkBoxPack2, R.id.checkBoxPack3,
            R.id.checkBoxPack4, R.id.checkBoxPack5, R.id.checkBoxPack6};

    /** Only a test sets a purchase flag: nothing in the app buys a pack. */
    static void buy(String flag) {
        // commit writes at once, so the flag is stored before the next screen's onCreate reads it;
        // call it before openPacks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(flag, true).commit();
    }

    /** From the app's start, taps the start button or the first card (Sexual). */
    static PackActivity openPacks(int tapped) throws Exception {
        Activity main = AppStart.launch().get();
        // Drops the first-launch warning, so later dialog checks see only dialogs the pack screen
        // opens.
        ShadowDialog.reset();
        // No time passes before the tap, so a card tap always hits card 0, which previewPacks maps
        // to pack 6 (Sexual).
        main.findViewById(tapped).performClick();
        return Robolectric.buildActivity(PackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static CheckBox box(Activity pack, int number) {
        return pack.findViewById(BOXES[number - 1]);
    }

    static Intent play(PackActivity pack) {
        pack.findViewById(R.id.btnPlay).performClick();
        return shadowOf(pack).getNextStartedActivity();
    }

    @Test
    public void freeIsOpenAndPlayStartsTheRoundWithTheCheckedPacks() throws Exception {
        PackActivity pack = openPacks(R.id.btnStart);

        assertTrue(box(pack, 1).isEnabled() && box(pack, 1).isChecked());
        for (int number = 2; number <= 6; number++) {
            assertFalse(box(pack, number).isEnabled());
        }
        Intent round = play(pack);
        assertEquals(ThousandActivity.class.getName(), round.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertTrue(round.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK1", false));
        for (int number = 2; number <= 6; number++) {
            assertFalse(round.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK" + number, true));
        }
    }

    @Test
    public void aBoughtPackOpensAndItsTappedCardChoosesIt() throws Exception {
        buy("pack6Purchased");
        PackActivity pack = openPacks(R.id.linearLayoutPreview);

        assertTrue(box(pack, 6).isChecked());
        // Buying pack 6 opens only its own box; pack 2 needs its own flag or premium.
        assertFalse(box(pack, 2).isEnabled());
        assertTrue(play(pack).getBooleanExtra("com.example.thousandandroid.EXTRA_PACK6", false));
    }

    @Test
    public void premiumOpensEveryPack() throws Exception {
        buy("packPremiumPurchased");
        PackActivity pack = openPacks(R.id.btnStart);

        for (int number = 2; number <= 6; number++) {
            assertTrue(box(pack, number).isEnabled());
            // Premium opens boxes without checking them; only a tapped card checks one.
            assertFalse(box(pack, number).isChecked());
        }
    }

    @Test
    public void aTappedCardOfALockedPackSaysItIsLocked() throws Exception {
        PackActivity pack = openPacks(R.id.linearLayoutPreview);

        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        assertEquals(pack.getString(R.string.packLockedText),
                ((TextView) locked.findViewById(android.R.id.message)).getText().toString());
        // With nothing bought, pack 6 stays locked, so the tapped card brings the locked dialog
        // and its box stays unchecked.
        assertFalse(box(pack, 6).isChecked());
    }
}
