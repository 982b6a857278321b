/*
 * Keeps one shared list of strings on the Application object; the getter hands out the live list,
 * and the setter swaps the reference without copying.
 */
package com.obralia.thousandandroid;

import android.app.Application;

import java.util.ArrayList;

public class GlobalVariable extends Application {

    private ArrayList<String> playerArray = new ArrayList<>();

    public ArrayList<String> getGlobalPlayerArray() {
        return playerArray;
    }

    public void setGlobalPlayerArray(ArrayList<String> newArray) {
        playerArray = newArray;
    }
}
