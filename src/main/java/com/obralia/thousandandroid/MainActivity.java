/*
 * Runs the home screen, which cycles five preview cards and leads into PackActivity. On first
 * launch it shows a one-time warning dialog, remembered through a private SharedPreferences flag.
 * A five-second CountDownTimer advances currentPreview and repaints the icon, title, question and
 * background from resources, then restarts itself. onResume starts the timer and onPause stops it.
 * Tapping the card stores the shown index in StorageClass, while the Start button stores null,
 * before opening PackActivity.
 */
package com.obralia.thousandandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the preferences file whose single flag records that the first-launch warning was
     * shown.
     */
    SharedPreferences appIntro = null;
    Context context = this;
    LinearLayout linearLayoutPreview;
    TextView textViewPreviewTitle;
    TextView textViewPreviewQuestion;
    ImageView imageViewPreviewIcon;
    String[] previewIconArray;
    /**
     * Index of the card on screen, always 0 to 4; it must stay valid for the three preview lists
     * and previewIconArray.
     */
    Integer currentPreview = 0;
    CountDownTimer cTimer = null;

    ArrayList<String> previewColorArray = new ArrayList<>();
    ArrayList<String> previewQuestionArray = new ArrayList<>();
    ArrayList<String> previewTitleArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The second call replaces the first, so the requested orientation ends up fixed portrait
        // rather than sensor-based portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setNavigationBarColor and setStatusBarColor only exist from API 21, so older devices
        // keep their default bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.endGradient));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.endGradient));
        }

        appIntro = getSharedPreferences("hasRunBefore_appIntro", MODE_PRIVATE);

        // The flag is saved before the dialog is built, so the warning appears once however it is
        // closed; apply writes to disk in the background.
        if (!appIntro.getBoolean("hasRun_appIntro", false))
        {
            SharedPreferences.Editor editor = appIntro.edit();

            editor.putBoolean("hasRun_appIntro", true);

            editor.apply();

            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.Warning))
                    .setMessage(context.getString(R.string.WarningText))
                    .setPositiveButton(Html.fromHtml("<font color='#000000'>" + context.getString(R.string.OK) + "</font>"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                        }
                    })
                    .show();
        }

        else {
            Log.d("myTag", "Already accepted warning");
        }

        // Each of the three resource arrays needs at least five entries, because currentPreview
        // reaches 4 and get would throw on a shorter list.
        previewColorArray.addAll(Arrays.asList(getResources().getStringArray(R.array.previewColors)));

        previewQuestionArray.addAll(Arrays.asList(getResources().getStringArray(R.array.previewQuestions)));

        previewTitleArray.addAll(Arrays.asList(getResources().getStringArray(R.array.previewTitles)));

        // These strings are looked up as drawable resource names, and their order must match the
        // preview arrays so icon and text stay paired.
        previewIconArray = new String[]{
                "sexual",
                "friendly",
                "edgy",
                "flirty",
                "crazy"};

        imageViewPreviewIcon = findViewById(R.id.imageView);
        textViewPreviewTitle = findViewById(R.id.previewTitle);
        textViewPreviewQuestion = findViewById(R.id.textViewPreviewQuestion);
        linearLayoutPreview = findViewById(R.id.linearLayoutPreview);

        // Only the text is set for card 0; its icon and background come from the layout until the
        // first countdown finishes.
        textViewPreviewTitle.setText(previewTitleArray.get(currentPreview));
        textViewPreviewQuestion.setText(previewQuestionArray.get(currentPreview));

        linearLayoutPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which card was tapped; the Start button stores null instead, marking an
                // entry that did not come from a card.
                StorageClass.getInstance().setMyPreviewPurchaseValue(currentPreview);
                Intent intent = new Intent(MainActivity.this, PackActivity.class);
                startActivity(intent);
            }
        });

        Button buttonStart = findViewById(R.id.btnStart);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageClass.getInstance().setMyPreviewPurchaseValue(null);
                Intent intent = new Intent(MainActivity.this, PackActivity.class);
                startActivity(intent);
            }
        });

        PreviewTransition();
    }

    /**
     * cTimer is null until PreviewTransition first runs, so the check lets onPause call this
     * early.
     */
    void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }

    /**
     * Each countdown lasts five seconds, then shows the next preview and starts a new countdown,
     * so cards keep cycling until cancelTimer stops the current one. A countdown still running is
     * cancelled first, so only one cycle runs.
     */
    public void PreviewTransition(){
        cancelTimer();
        // The total of 5000 ms sets the card interval; the 1000 ms tick interval has no effect
        // because onTick is empty.
        cTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                // do nothing
            }
            public void onFinish() {
                cancelTimer();
                currentPreview++;
                // Wraps the index at five cards, for example 4 becomes 5 and then resets to 0.
                if (currentPreview >= 5)
                    currentPreview = 0;

                Resources previewRes = getResources();
                // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
                // throws Resources.NotFoundException.
                int resId = previewRes.getIdentifier(previewIconArray[currentPreview], "drawable", getPackageName());
                Log.d("myTag", previewIconArray[currentPreview]);

                imageViewPreviewIcon.setImageDrawable(previewRes.getDrawable(resId));
                textViewPreviewQuestion.setText(previewQuestionArray.get(currentPreview));
                textViewPreviewTitle.setText(previewTitleArray.get(currentPreview));
                // Backgrounds follow the pattern "preview" plus the index, so card 3 loads the
                // drawable named preview3.
                Drawable previewBackground = previewRes.getDrawable(previewRes.getIdentifier("preview" + currentPreview, "drawable", getPackageName()));
                linearLayoutPreview.setBackground(previewBackground);
                PreviewTransition();
            }
        }.start();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("myTag", "onRestart MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("myTag", "onPause MainActivity");
        // Stops the cycle while the screen is hidden, so no timer touches views in the background.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("myTag", "onResume MainActivity");
        // Runs right after onCreate on first launch as well; that second call cancels the timer
        // onCreate started, so only one countdown is active.
        PreviewTransition();
    }
}
