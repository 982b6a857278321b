package com.obralia.thousandandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Pack screen: one check box a question pack, numbered as ThousandActivity numbers them (1 Free,
 * 2 Friendly, 3 Edgy, 4 Flirty, 5 Crazy, 6 Sexual). Free is always open; the others open only when
 * bought. Play starts the round with the checked packs.
 */
public class PackActivity extends AppCompatActivity {

    Context context = this;
    SharedPreferences prefs;
    CheckBox[] packCheckBoxes;

    /**
     * Pack number of each preview card, in MainActivity's previewIconArray order (sexual, friendly,
     * edgy, flirty, crazy).
     */
    int[] previewPacks = {6, 2, 3, 4, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack);

        // The same purchase flags that ThousandActivity reads.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean packPremiumPurchased = prefs.getBoolean("packPremiumPurchased", false);

        packCheckBoxes = new CheckBox[]{
                findViewById(R.id.checkBoxPack1),
                findViewById(R.id.checkBoxPack2),
                findViewById(R.id.checkBoxPack3),
                findViewById(R.id.checkBoxPack4),
                findViewById(R.id.checkBoxPack5),
                findViewById(R.id.checkBoxPack6)};

        // Pack 1 is Free and always open; a pack that isn't bought can't be checked.
        for (int pack = 2; pack <= 6; pack++) {
            packCheckBoxes[pack - 1].setEnabled(packPremiumPurchased || prefs.getBoolean("pack" + pack + "Purchased", false));
        }

        // A tapped preview card chooses its pack, or tells that the pack is locked.
        Integer preview = StorageClass.getInstance().getMyPreviewPurchaseValue();
        if (preview != null) {
            CheckBox previewCheckBox = packCheckBoxes[previewPacks[preview] - 1];
            if (previewCheckBox.isEnabled()) {
                previewCheckBox.setChecked(true);
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.packLockedTitle))
                        .setMessage(context.getString(R.string.packLockedText))
                        .setPositiveButton(Html.fromHtml("<font color='#000000'>" + context.getString(R.string.OK) + "</font>"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        })
                        .show();
            }
        }

        Button buttonPlay = findViewById(R.id.btnPlay);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackActivity.this, ThousandActivity.class);
                for (int pack = 1; pack <= 6; pack++) {
                    intent.putExtra("com.example.thousandandroid.EXTRA_PACK" + pack, packCheckBoxes[pack - 1].isChecked());
                }
                startActivity(intent);
            }
        });
    }
}
