/*
 * Runs one landscape round of the question game. onCreate reads purchase flags from the default
 * shared preferences to decide whether to load a banner ad, reads pack flags from the launching
 * Intent, and fills GameList with the string arrays of the enabled packs. QuestionManagement draws
 * a random question, removes it from GameList, appends it to questionHistory and shows it. The
 * previous and next buttons walk questionHistory through currentQuestion, while unpackedQuestion
 * counts the questions drawn so far. With the cheers switch on, a looping animation periodically
 * replaces the question; running out of questions either refills every pack or shows a completion
 * message and then finishes.
 */
package com.obralia.thousandandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ThousandActivity extends AppCompatActivity {

    ReviewManager manager;
    /**
     * Stays null until the asynchronous requestReviewFlow started in onCreate succeeds;
     * QuestionManagement skips the review when it is still null.
     */
    ReviewInfo reviewInfo;


    ConstraintLayout layout;


    //Boolean to know which questionPacks to enable
    Boolean pack1Enabled = false;
    Boolean pack2Enabled = false;
    Boolean pack3Enabled = false;
    Boolean pack4Enabled = false;
    Boolean pack5Enabled = false;
    Boolean pack6Enabled = false;

    //Text 4 cheers
    Boolean cheers = true;
    /**
     * Set the first time the switch is turned off, so the warning dialog is shown at most once per
     * activity instance.
     */
    Boolean cheersWarning = false;
    /**
     * 1-based position in questionHistory of the question on screen; the question shown is always
     * questionHistory.get(currentQuestion - 1).
     */
    Integer currentQuestion = 0;
    /**
     * Number of questions drawn into questionHistory; when it equals currentQuestion the newest
     * question is showing, so Next must draw a new one.
     */
    Integer unpackedQuestion = 0;
    /**
     * Counts next-presses while the cheers switch is on; reaching 11 triggers cheers and resets it
     * to 0.
     */
    Integer questionCount = 1;
    TextView textViewCheers;


    //Question text views
    TextView textViewQuestionTitle;
    TextView textViewQuestion;
    String question;

    //Game questions
    ArrayList<String> GameList = new ArrayList<>();
    /**
     * Questions in the order they were drawn, kept so the buttons can step back and forward
     * without redrawing.
     */
    ArrayList<String> questionHistory = new ArrayList<>();


    //Question Rng
    Random rand = new Random();
    Integer randNumber = 0;

    LinearLayout playViewLayout;

    //Connecting animation
    Animation connectingAnimation;
    /**
     * Becomes true once the completion text is shown; after that, either button press finishes the
     * activity.
     */
    Boolean lastQuestion = false;

    SharedPreferences playerQuota = null;

    SharedPreferences prefs;

    LottieAnimationView cheersAnimation;

    AdView adViewPlayer;




    Context context = this;

    //Purchased packs, used to decide whether ads are shown
    Boolean pack2Purchased = false;
    Boolean pack3Purchased = false;
    Boolean pack4Purchased = false;
    Boolean pack5Purchased = false;
    Boolean pack6Purchased = false;
    Boolean packPremiumPurchased = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thousand);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Any one of these flags being true is enough to skip ads, since the check below requires
        // all of them to be false.
        pack2Purchased = prefs.getBoolean("pack2Purchased", false );
        pack3Purchased = prefs.getBoolean("pack3Purchased", false );
        pack4Purchased = prefs.getBoolean("pack4Purchased", false );
        pack5Purchased = prefs.getBoolean("pack5Purchased", false );
        pack6Purchased = prefs.getBoolean("pack6Purchased", false );
        packPremiumPurchased = prefs.getBoolean("packPremiumPurchased", false );


        adViewPlayer = findViewById(R.id.adViewPlay);


        // The ad SDK is initialised and a banner is requested only when nothing has been
        // purchased; the initialisation callback does nothing, and the request is made without
        // waiting for it.
        if(!pack2Purchased && !pack3Purchased && !pack4Purchased && !pack5Purchased && !pack6Purchased && !packPremiumPurchased) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();

        adViewPlayer.loadAd(adRequest);

    } else {

            Log.d("myTag", "User have purchased content");
           // GONE rather than INVISIBLE, so the banner takes no space in the layout.
           adViewPlayer.setVisibility(View.GONE);

                }






        // The call that follows replaces this request, so the activity stays in the fixed
        // landscape orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        //Say no to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colour the navigation and status bars
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.booze_pink));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.booze_pink));
        }

        //Set animation:
        connectingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.scaleanimation);




        //Layout
        layout = findViewById(R.id.layoutBackground);


        ImageButton btnExitRound = findViewById(R.id.btnExitRound);
        btnExitRound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leaveRoundFunction();
            }
        });


        //Helps players strategicly enjoy the game.
        Switch cheersSwitch = findViewById(R.id.switch2);

        cheersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The listener fires after the state has already changed, so an unchecked switch
                // here means the user just turned cheers off.
                if (!cheersSwitch.isChecked()) //Aka. will turn cheers mode off
                    {

                        if (!cheersWarning) {

                            // Setting the flag before showing the dialog means that switching off
                            // again later takes effect silently.
                            cheersWarning = true;

                            new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.cheersTitle))
                                    .setMessage(context.getString(R.string.cheersDescription))
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>" + context.getString(R.string.yes) + "</font>"), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The switch is already unchecked, so Yes simply
                                            // accepts the change; No re-checks it, which fires
                                            // this listener again and takes the else branch.
                                            cheersSwitch.setChecked(false);


                                        }
                                    })

                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>" + context.getString(R.string.no) + "</font>"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // keep cheers mode on
                                            cheersSwitch.setChecked(true);

                                        }
                                    })
                                    .show();


                        }

                    }

                else {
                    // Turning the switch on does not start cheers by itself; cheers begins only
                    // when questionCount reaches 11 on a later next-press.
                    cheersSwitch.setChecked(true);
                }


            }
        });

        //Cheers layout for animationView
        cheersAnimation = findViewById(R.id.animationView);

        //Show introductions to playing One Thousand Like Am Drunk
        ImageButton btnHowTo = findViewById(R.id.btnInfo);
        btnHowTo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.HowToTitle))
                        .setMessage(context.getString(R.string.HowToText))
                        .setPositiveButton(Html.fromHtml("<font color='#000000'>" + context.getString(R.string.OK) + "</font>"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();


            }
        });


        //Check which packs are enabled
        Intent intent = getIntent();
        // Pack 1 defaults to enabled when the extra is missing, while the other packs default to
        // disabled.
        pack1Enabled = intent.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK1", true);
        pack2Enabled = intent.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK2", false);
        pack3Enabled = intent.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK3", false);
        pack4Enabled = intent.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK4", false);
        pack5Enabled = intent.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK5", false);
        pack6Enabled = intent.getBooleanExtra("com.example.thousandandroid.EXTRA_PACK6", false);


        //Put the questions in a structure
        if (pack1Enabled) GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Free)));
        if (pack2Enabled) GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Friendly)));
        if (pack3Enabled) GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Edgy)));
        if (pack4Enabled) GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Flirty)));
        if (pack5Enabled) GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Crazy)));
        if (pack6Enabled) GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Sexual)));




        //Set textview questions and questionTitle
        textViewQuestion = findViewById(R.id.textViewQuestion);
        textViewQuestionTitle = findViewById(R.id.textViewQuestionTitle);

        //Playlayout
        playViewLayout = findViewById(R.id.playViewLayout);


        //Previous question handler:

        final FrameLayout buttonPrevious = findViewById(R.id.buttonPrevious);
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Log.d("myTag", "Previous Question");


                // Once the completion message is showing, Previous ends the round instead of
                // stepping back.
                if (lastQuestion) //If you have completed the round, the back button finishes the activity
                {

                    finish();

                } else {


                // Leaving cheers by going back does not change questionCount, so the cheers cycle
                // continues from where it was.
                if (cheers) { //If cheers mode currently active, terminate it.

                    cheers = false;

                    cheersAnimation.setRepeatCount(0);

                    textViewQuestion.setVisibility((View.VISIBLE));
                    cheersAnimation.setVisibility(View.INVISIBLE);
                    textViewCheers.setVisibility(View.INVISIBLE);

                }

                Log.d("myTag", currentQuestion + " is the current question number");

                // Example: with currentQuestion 3 it becomes 2 and shows questionHistory index 1;
                // with currentQuestion 1 the explanation dialog is shown instead.
                if ((currentQuestion - 1) >= 1)
                { //Make sure that you can't go back past the first question.

                    currentQuestion -= 1; //-1 represents the current list list and 1 the previous question.. 3-1=2 is the new current question  <- 2=list index 1 (previous question)
                    question = questionHistory.get(currentQuestion - 1);

                    textViewQuestion.startAnimation(connectingAnimation);

                    textViewQuestion.setText(question);




                    }

            else {

                    // Reached when the first question of the history is already showing, so there
                    // is nothing earlier to show.
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.playExplanationTitle))
                            .setMessage(context.getString(R.string.playExplanationDescription))
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>" + context.getString(R.string.Great) + "</font>"), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

    }

}
            }
        });


        //TextView for cheers
        textViewCheers = findViewById(R.id.textViewCheers);


        //Next question button handler


            final FrameLayout buttonNext = findViewById(R.id.buttonNext);
                buttonNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Log.d("myTag", "Next Question");

                        // Example: after drawing 5 questions and going back twice,
                        // unpackedQuestion is 5 and currentQuestion is 3, so the history branch
                        // below runs instead of drawing a new question.
                        if (unpackedQuestion.equals(currentQuestion)) {
                            //Should either start directly with cheers or post the next newly created question

                            if (cheers.equals(true)) { //If cheers currently. Any click on button should turn it off.

                                // Any next-press during cheers dismisses it and then draws a fresh
                                // question in the same press.
                                cheers = false;

                                cheersAnimation.setRepeatCount(0);
                                textViewQuestion.setVisibility((View.VISIBLE));
                                cheersAnimation.setVisibility(View.INVISIBLE);
                                textViewCheers.setVisibility(View.INVISIBLE);

                                //do cheersCount only when switch is active
                                if (cheersSwitch.isChecked()) {
                                    // Counting the press that ends cheers takes questionCount from
                                    // 0 to 1, so the counts 1 to 10 each bring a new question
                                    // before the next cheers at 11.
                                    questionCount += 1;
                                }

                                QuestionManagement();


                            } else { //Else if cheers mode isn't currently active.

                                if (cheersSwitch.isChecked()) {  //This switch has on it. Then activate cheers every 10+1 questions.

                                    questionCount += 1;

                                    // When cheers starts, no question is drawn, so currentQuestion
                                    // and unpackedQuestion stay equal and the following press
                                    // takes the dismiss branch above.
                                    if (questionCount == 11) {
                                        questionCount = 0;
                                        cheers = true;

                                        textViewQuestion.setVisibility((View.INVISIBLE));
                                        cheersAnimation.setVisibility(View.VISIBLE);
                                        textViewCheers.setVisibility((View.VISIBLE));

                                        // Loops until a button press sets the repeat count back to
                                        // 0 and hides the animation view.
                                        cheersAnimation.setRepeatCount(LottieDrawable.INFINITE);
                                        cheersAnimation.playAnimation();


                                    } else {

                                        QuestionManagement();
                                    }

                                }

                                else {  //If switch isn't enabled

                                    QuestionManagement();

                                }

                            }

                        }
                        else  //IS NOT A NEW QUESTION - JUST POST AN OLD ONE
                        {


                            // Example: currentQuestion 3 becomes 4 and shows questionHistory index
                            // 3; this branch never draws, so GameList and unpackedQuestion stay
                            // unchanged.
                            currentQuestion += 1; //Step forward through the already asked questions
                            question = questionHistory.get(currentQuestion - 1);

                            textViewQuestion.startAnimation(connectingAnimation);

                            textViewQuestion.setText(question);


    } //End of 'else if it is an old question'

            }//End of onClick

        });


    // The review request is asynchronous and its result only fills reviewInfo; whether it arrives
    // in time for question 15 depends on the Play service.
    manager = ReviewManagerFactory.create(this);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(task -> {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            Log.d("myTag", "Review can be requested");
            reviewInfo = task.getResult();
        }
    });



    // Draws the first question, so currentQuestion and unpackedQuestion both start the round at 1.
    QuestionManagement(); //Function that handles everything regarding the questions



}


    public void leaveRoundFunction() {
        finish();
    }

    //THE ENTIRE REST OF THE CLASS IS ABOUT QUESTION MANAGEMENT

    public void QuestionManagement() {


        //Know there are more questions in the List
        if (GameList.size() >= 1) {


            // Both counters move together here, which keeps them equal after each new draw and
            // marks the newest question as showing.
            currentQuestion += 1;
            unpackedQuestion += 1;
            // nextInt's bound is the current list size, so the index is always valid; the size
            // check above keeps the bound from being 0, which would throw.
            randNumber = rand.nextInt(GameList.size());

            // The stored text already includes the prefix, so questions replayed from history are
            // shown exactly as first drawn.
            question = context.getString(R.string.who) + " " + GameList.get(randNumber);


            //add to history so that you can go back when needed
            questionHistory.add(question);


            textViewQuestion.startAnimation(connectingAnimation);

            textViewQuestion.setText(question);


            // Removes the first entry equal to the drawn text, so a question is not drawn twice
            // unless the same string appears more than once across packs.
            GameList.remove(GameList.get(randNumber));


//Make a quota to run the review


            //Check if user have reached the quota
            playerQuota = getSharedPreferences("firstTimeQuota", MODE_PRIVATE);
            // Kept in its own preferences file and not reset when the round ends, so it persists
            // across rounds.
            Boolean firstTimeQuota = playerQuota.getBoolean("firstTimeQuota", false);


            Log.d( "myTag", currentQuestion + " current question");
            Log.d( "myTag", "Reached the first quota: " + firstTimeQuota);

            // Fires only while the question on screen is the fifteenth and the flag is still
            // false; the flag is saved before launching, so the flow is attempted at most once.
            if (currentQuestion.equals(15) && firstTimeQuota.equals(false)) {

                SharedPreferences.Editor editor = playerQuota.edit();
                editor.putBoolean("firstTimeQuota", true);
                editor.apply();


                //Launch the review flow, only if review info was obtained
                if (reviewInfo != null) {
                    // The flow completes whether or not a review dialog was actually shown, so the
                    // listener only logs.
                    Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task -> {
                        Log.d("myTag", "Review process completed");

                    });
                }

            }




        }

        else {  //All questions has been asked. Reset questions if all packs are enabled. Else finish the game.


            // The list is refilled only when all six packs are enabled; otherwise running out of
            // questions ends the round.
            if(pack1Enabled && pack2Enabled && pack3Enabled && pack4Enabled && pack5Enabled && pack6Enabled)
            {

                GameList.clear();
                questionHistory.clear();

                //Allow players to repeat all the questions
                GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Free)));
                GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Friendly)));
                GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Edgy)));
                GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Flirty)));
                GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Crazy)));
                GameList.addAll(Arrays.asList(getResources().getStringArray(R.array.Sexual)));


                // Both counters restart together with the cleared history, so the buttons can
                // never index past the new questionHistory.
                currentQuestion = 0;
                unpackedQuestion = 0;


                // The refilled list is non-empty as long as the pack arrays have entries, so this
                // recursive call takes the drawing branch and shows a new first question.
                QuestionManagement();

            } else {


                // The first time the list runs dry, the completion message is shown without ending
                // the round; the next call to QuestionManagement finishes it.
                if (!lastQuestion) {

                    textViewQuestionTitle.setText("");
                    textViewQuestion.startAnimation(connectingAnimation);

                    textViewQuestion.setText(context.getString(R.string.CompletedPack));


                    //This is the last call before attempting to finish the game.
                    lastQuestion = true; //If questions run out.. Put game into the last question.



                } else {

                    // Reached through Next, because after the completion message currentQuestion
                    // and unpackedQuestion are still equal, so the next-press calls
                    // QuestionManagement again.
                    finish();
                }


                }

            }






        }





    @Override
    public void onBackPressed() //Back button ends the round.
    {

        // Ends the round straight away, whatever the question history or cheers state.
        finish();

    }



}
