/*
 * Robolectric checks of the question round. round() walks from the app's start through the pack
 * screen, taps the given boxes and builds ThousandActivity from the intent that Play sends. Clicks
 * idle the main looper so that posted work runs before each check. Tests cover the who-plus-entry
 * questions without repeats, the history walk, cheers after every ten questions and its switch,
 * the end of a used-up round, refilling with all six packs, the banner, and a once-ever flow
 * tracked by the firstTimeQuota preference.
 */
package com.obralia.thousandandroid;

import static com.obralia.thousandandroid.PackActivityTest.box;
import static com.obralia.thousandandroid.PackActivityTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ThousandActivityTest {

    /** From the app's start through the pack screen, where the given packs are tapped besides Free. */
    static ThousandActivity round(int... tappedPacks) throws Exception {
        PackActivity pack = PackActivityTest.openPacks(R.id.btnStart);
        // A tap toggles a box: it checks an open pack, and for pack 1, which opens checked, it
        // unchecks Free, so round(1) has no pack at all.
        for (int number : tappedPacks) {
            box(pack, number).performClick();
        }
        return Robolectric.buildActivity(ThousandActivity.class, PackActivityTest.play(pack)).setup().get();
    }

    static String question(ThousandActivity round) {
        return MainActivityTest.text(round, R.id.textViewQuestion);
    }

    static boolean cheersShows(ThousandActivity round) {
        return round.findViewById(R.id.textViewCheers).getVisibility() == View.VISIBLE;
    }

    static void click(ThousandActivity round, int id) {
        round.findViewById(id).performClick();
        // Runs work posted to the main looper, so the screen is settled before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Next until a new question shows, past a cheers screen. */
    static void nextQuestion(ThousandActivity round) {
        // Clicks at least once; when that click shows cheers, one more Next closes it and shows
        // the next question.
        do {
            click(round, R.id.buttonNext);
        } while (cheersShows(round));
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Asks every question of the chosen packs and gives back the entries asked. */
    static List<String> askAll(ThousandActivity round, int count) {
        // A question reads as the who text, a space, then the entry; the entry is whatever follows
        // that prefix.
        String who = round.getString(R.string.who) + " ";
        List<String> asked = new ArrayList<>();
        // The question showing on entry counts as the first, so count passes record count
        // questions and leave the next one showing.
        while (asked.size() < count) {
            assertTrue(question(round).startsWith(who));
            asked.add(question(round).substring(who.length()));
            nextQuestion(round);
        }
        return asked;
    }

    @Test
    public void questionsAreWhoAndAnEntryOfTheChosenPacksNoneTwice() throws Exception {
        buy("pack3Purchased");
        ThousandActivity round = round(3);
        List<String> entries = new ArrayList<>(Arrays.asList(round.getResources().getStringArray(R.array.Free)));
        entries.addAll(Arrays.asList(round.getResources().getStringArray(R.array.Edgy)));

        List<String> asked = askAll(round, entries.size());

        // With count asks and equal sets, an entry asked twice would leave another one out,
        // provided the entries are distinct.
        assertEquals(new HashSet<>(entries), new HashSet<>(asked));
        assertEquals(round.getString(R.string.CompletedPack), question(round));
    }

    @Test
    public void theLastEntryLeftCanBeDrawnLikeAnyOther() throws Exception {
        ThousandActivity round = round();
        // nextInt(bound) gives bound - 1, the highest index (a bound of 40 gives 39), so the next
        // draw must take GameList's last entry.
        round.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        // Read after the opening question was drawn, so this is the last of the entries still
        // left.
        String last = round.GameList.get(round.GameList.size() - 1);

        nextQuestion(round);

        assertEquals(round.getString(R.string.who) + " " + last, question(round));
    }

    @Test
    public void previousAndNextWalkThroughTheHistory() throws Exception {
        ThousandActivity round = round();
        String first = question(round);
        click(round, R.id.buttonNext);
        String second = question(round);

        click(round, R.id.buttonPrevious);
        assertEquals(first, question(round));
        // Previous on the first question stays there and shows the playExplanationDescription
        // dialog instead.
        click(round, R.id.buttonPrevious);
        assertEquals(first, question(round));
        assertEquals(round.getString(R.string.playExplanationDescription), message(ShadowDialog.getLatestDialog()));

        click(round, R.id.buttonNext);
        assertEquals(second, question(round));
        // Next after going back replays the history; past its end it draws an entry not asked yet.
        click(round, R.id.buttonNext);
        assertFalse(Arrays.asList(first, second).contains(question(round)));
    }

    @Test
    public void cheersComesAfterEveryTenQuestionsAndNextClosesIt() throws Exception {
        ThousandActivity round = round();
        // The opening question counts as shown one, so nine Nexts make ten questions shown without
        // cheers; the tenth Next brings cheers.
        for (int shown = 1; shown < 10; shown++) {
            click(round, R.id.buttonNext);
        }
        assertFalse(cheersShows(round));

        click(round, R.id.buttonNext);
        assertTrue(cheersShows(round));
        assertEquals(View.VISIBLE, round.findViewById(R.id.animationView).getVisibility());
        assertEquals(View.INVISIBLE, round.findViewById(R.id.textViewQuestion).getVisibility());

        click(round, R.id.buttonNext);
        assertFalse(cheersShows(round));
        assertEquals(View.VISIBLE, round.findViewById(R.id.textViewQuestion).getVisibility());
    }

    @Test
    public void turningCheersOffAsksOnceAndYesKeepsItOff() throws Exception {
        ThousandActivity round = round();
        click(round, R.id.switch2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(round.getString(R.string.cheersDescription), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(((Switch) round.findViewById(R.id.switch2)).isChecked());
        // Eleven Nexts pass the tenth, where cheers would otherwise show.
        for (int shown = 1; shown < 12; shown++) {
            click(round, R.id.buttonNext);
            assertFalse(cheersShows(round));
        }
    }

    @Test
    public void answeringNoTurnsCheersBackOnAndTheQuestionIsNotAskedAgain() throws Exception {
        ThousandActivity round = round();
        Switch cheersSwitch = round.findViewById(R.id.switch2);
        click(round, R.id.switch2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cheersSwitch.isChecked());

        click(round, R.id.switch2);
        // openPacks reset the recorded dialogs, so the one shown dialog is the first switch
        // question; the second tap asked nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(cheersSwitch.isChecked());
    }

    @Test
    public void infoButtonShowsHowToPlay() throws Exception {
        ThousandActivity round = round();
        click(round, R.id.btnInfo);
        assertEquals(round.getString(R.string.HowToText), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void theCompletedPackTextShowsAndTheNextTapEndsTheRound() throws Exception {
        ThousandActivity free = round();
        askAll(free, free.getResources().getStringArray(R.array.Free).length);
        assertEquals(free.getString(R.string.CompletedPack), question(free));
        assertFalse(free.isFinishing());
        // The CompletedPack text stays until one more Next, which finishes the activity.
        click(free, R.id.buttonNext);
        assertTrue(free.isFinishing());

        ThousandActivity none = round(1);
        // With Free unchecked no pack is chosen, so CompletedPack shows at once and even Previous
        // ends the round.
        assertEquals(none.getString(R.string.CompletedPack), question(none));
        click(none, R.id.buttonPrevious);
        assertTrue(none.isFinishing());
    }

    @Test
    public void withAllSixPacksTheQuestionsRefillAndGoOn() throws Exception {
        buy("packPremiumPurchased");
        ThousandActivity round = round(2, 3, 4, 5, 6);
        int all = 0;
        for (int pack : new int[]{R.array.Free, R.array.Friendly, R.array.Edgy, R.array.Flirty, R.array.Crazy, R.array.Sexual}) {
            all += round.getResources().getStringArray(pack).length;
        }

        // Three asks past the total of all six packs, and askAll still sees who-prefixed entries,
        // so the list refills instead of showing CompletedPack.
        askAll(round, all + 3);
        assertFalse(round.isFinishing());
    }

    @Test
    public void exitButtonAndBackEndTheRound() throws Exception {
        ThousandActivity exit = round();
        click(exit, R.id.btnExitRound);
        assertTrue(exit.isFinishing());

        ThousandActivity back = round();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void theBannerShowsUntilAPackIsBought() throws Exception {
        // The cast works because AdView extends TextView; non-empty text shows that loadAd ran.
        TextView banner = round().findViewById(R.id.adViewPlay);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getText().length() > 0);

        // A single bought pack, here pack 4, hides the banner in the next round.
        buy("pack4Purchased");
        assertEquals(View.GONE, round().findViewById(R.id.adViewPlay).getVisibility());
    }

    @Test
    public void theReviewFlowRunsAtTheFifteenthQuestionOnceEver() throws Exception {
        for (int time = 1; time <= 2; time++) {
            ThousandActivity round = round();
            // Thirteen nextQuestion calls after the opening question make fourteen questions;
            // cheers screens are not counted.
            for (int shown = 1; shown < 14; shown++) {
                nextQuestion(round);
            }
            // The firstTimeQuota flag is still false in the first round and already true in the
            // second, so it persists across rounds.
            assertEquals(time > 1, round.getSharedPreferences("firstTimeQuota", 0).getBoolean("firstTimeQuota", false));
            nextQuestion(round);
            // The fifteenth question sets it.
            assertTrue(round.getSharedPreferences("firstTimeQuota", 0).getBoolean("firstTimeQuota", false));
        }
        // The completion message under tag myTag is logged once in all, so the second round, with
        // the flag already set, skips the flow.
        assertEquals(1, ShadowLog.getLogsForTag("myTag").stream().filter(log -> log.msg.equals("Review process completed")).count());
    }
}
