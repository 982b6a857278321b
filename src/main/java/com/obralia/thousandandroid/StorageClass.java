/*
 * Holds values shared between screens in one lazily created instance that lives as long as the
 * class stays loaded. Activities write through setters and read the same object later, for example
 * MainActivity storing a card index or null.
 */
package com.obralia.thousandandroid;

import java.util.ArrayList;

public class StorageClass {
    /**
     * The field is public, so code can also read or replace the instance directly without going
     * through getInstance.
     */
    public static StorageClass instance;

    /**
     * Kept as an Integer so null can mean that no preview card was chosen.
     */
    private Integer myPreviewPurchaseValue;
    private int myNumValue;
    private String myStringValue;
    /**
     * Boxed type, so it stays null until set, and unboxing it before then throws
     * NullPointerException.
     */
    private Boolean myBooleanValue;
    private ArrayList<String> myPlayerArrayValue;

    /**
     * Creates the object on the first call, then returns that same object to every later caller.
     */
    public static StorageClass getInstance() {
        if(instance == null)
        {
            instance = new StorageClass();
        }
        return instance;
    }

    public int getMyNumValue() {
        return myNumValue;
    }
    public void setMyNumValue(int myNumValue) {
        this.myNumValue = myNumValue;
    }
    public String getMyStringValue() {
        return myStringValue;
    }
    public void setMyStringValue(String myStringValue) {
        this.myStringValue = myStringValue;
    }
    public Integer getMyPreviewPurchaseValue() {
        return myPreviewPurchaseValue;
    }
    public void setMyPreviewPurchaseValue(Integer myPreviewPurchaseValue) {
        this.myPreviewPurchaseValue = myPreviewPurchaseValue;
    }
    public Boolean getMyBooleanValue() {
        return myBooleanValue;
    }
    public void setMyBooleanValue(Boolean myBooleanValue) {
        this.myBooleanValue = myBooleanValue;
    }
    public ArrayList<String> getMyPlayerArrayValue() {
        return myPlayerArrayValue;
    }
    public void setMyPlayerArrayValue(ArrayList<String> myPlayerArrayValue) {
        this.myPlayerArrayValue = myPlayerArrayValue;
    }
}
