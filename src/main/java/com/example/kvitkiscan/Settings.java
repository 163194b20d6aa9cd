/*
 * Lets the user toggle scanner preferences kept in a private SharedPreferences file: a Small flag,
 * a Sound flag, and a three-way filter chosen among KVITKI, TICKET and ALL. onCreate loads the
 * stored values into the fields, sets the switches from them, then attaches click listeners that
 * write each change straight back through one shared editor. The three filter switches act like
 * radio buttons: each listener rewrites all three keys and the other two switches so exactly one
 * stays true. Leaving by toolbar or back starts MainActivity anew.
 */
package com.example.kvitkiscan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Settings extends AppCompatActivity {

    /**
     * These defaults match the getBoolean fallbacks below, so with no stored values sound is on
     * and the KVITKI filter is selected.
     */
    private boolean isSmall = false, isSound = true, isKVITKI = true, isTICKET = false, isALL = false;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sPref = getSharedPreferences("KVTIKISCANSettings", MODE_PRIVATE);

        setContentView(R.layout.activity_settings);

        final Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        setTitle("Настройки");

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });


        // One editor is reused by every listener, and each apply commits all puts made on it so
        // far.
        editor = sPref.edit();
        isSmall = sPref.getBoolean("Small", false);
        isSound = sPref.getBoolean("Sound", true);
        isKVITKI = sPref.getBoolean("KVITKI", true);
        isTICKET = sPref.getBoolean("TICKET", false);
        isALL = sPref.getBoolean("ALL", false);

        final Switch switchSmall = this.findViewById(R.id.switchSmall);
        final Switch switchSound = this.findViewById(R.id.switchSound);
        final Switch switchKVITKI = this.findViewById(R.id.switchKVITKI);
        final Switch switchTICKET = this.findViewById(R.id.switchTICKET);
        final Switch switchALL = this.findViewById(R.id.switchALL);

        if(isSmall){
            switchSmall.setChecked(true);
        }
        if(isSound){
            switchSound.setChecked(true);
        }
        // The checks run in order, so if stored data ever had several filter keys true, the last
        // true one decides the switches, with ALL winning over TICKET and TICKET over KVITKI.
        if(isKVITKI){
            switchKVITKI.setChecked(true);
            switchTICKET.setChecked(false);
            switchALL.setChecked(false);
        }
        if(isTICKET){
            switchKVITKI.setChecked(false);
            switchTICKET.setChecked(true);
            switchALL.setChecked(false);
        }
        if(isALL){
            switchKVITKI.setChecked(false);
            switchTICKET.setChecked(false);
            switchALL.setChecked(true);
        }

        // A Switch toggles itself before its click listener runs, so isChecked already gives the
        // new state to store.
        switchSmall.setOnClickListener(v -> {
                if(!switchSmall.isChecked()) {
                    editor.putBoolean("Small", false);
                    editor.apply();
                }else{
                    editor.putBoolean("Small", true);
                    editor.apply();
                }
        });

        switchSound.setOnClickListener(v -> {
                if(!switchSound.isChecked()) {
                    editor.putBoolean("Sound", false);
                    editor.apply();
                }else{
                    editor.putBoolean("Sound", true);
                    editor.apply();
                }
        });

        // Unchecking KVITKI falls back to ALL (KVITKI false, TICKET false, ALL true), while
        // checking it clears the other two; setChecked on the other switches fires no click
        // listener, so there is no loop.
        switchKVITKI.setOnClickListener(view -> {
                if (!switchKVITKI.isChecked()) {editor.putBoolean("KVITKI", false);editor.putBoolean("TICKET", false); editor.putBoolean("ALL", true); editor.apply();  switchTICKET.setChecked(false); switchALL.setChecked(true);} else {editor.putBoolean("KVITKI", true);editor.putBoolean("TICKET", false); editor.putBoolean("ALL", false); editor.apply();  switchTICKET.setChecked(false); switchALL.setChecked(false);}

        });

        // Same pattern as KVITKI: unchecking TICKET falls back to ALL, and checking it turns the
        // other two filters off.
        switchTICKET.setOnClickListener(view -> {
                if (!switchTICKET.isChecked()) {editor.putBoolean("KVITKI", false);editor.putBoolean("TICKET", false);editor.putBoolean("ALL", true);editor.apply(); switchKVITKI.setChecked(false); switchALL.setChecked(true);} else {editor.putBoolean("KVITKI", false);editor.putBoolean("TICKET", true);editor.putBoolean("ALL", false);editor.apply(); switchKVITKI.setChecked(false); switchALL.setChecked(false);}

        });

        // Unlike the other two, unchecking ALL falls back to KVITKI rather than leaving every
        // filter off.
        switchALL.setOnClickListener(view -> {
                if (!switchALL.isChecked()) { editor.putBoolean("KVITKI", true); editor.putBoolean("TICKET", false);editor.putBoolean("ALL", false); editor.apply(); switchKVITKI.setChecked(true); switchTICKET.setChecked(false);} else {editor.putBoolean("KVITKI", false);editor.putBoolean("TICKET", false);editor.putBoolean("ALL", true);editor.apply(); switchKVITKI.setChecked(false); switchTICKET.setChecked(false);}

        });
    }

    /**
     * Back behaves like the toolbar arrow, starting MainActivity before finishing instead of only
     * closing this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
