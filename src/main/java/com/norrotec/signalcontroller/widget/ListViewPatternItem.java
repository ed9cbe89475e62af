/*
 * Plain holder that pairs one icon with one pattern name; PatternAdapter.addItem creates it and
 * getView reads it back when a list row is drawn.
 */
package com.norrotec.signalcontroller.widget;

import android.graphics.drawable.Drawable;

public class ListViewPatternItem {
    private Drawable iconDrawable ;
    private String patternName;

    public void setIcon(Drawable icon) {
        iconDrawable = icon ;
    }
    public void setPatternName(String name) {
        patternName = name ;
    }

    public Drawable getIcon() {
        return this.iconDrawable ;
    }
    public String getPatternName() {
        return this.patternName ;
    }

}
