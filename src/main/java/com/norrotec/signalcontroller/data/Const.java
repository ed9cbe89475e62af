/*
 * Groups shared constants: a mode key string and enums for item mode and color.
 */
package com.norrotec.signalcontroller.data;

public class Const {

    public static final String MODE = "ItemMode";


    public static enum ItemMode {
        Dynamic, Static
    }

    public static enum EColor {
        black, white, red, green, blue
    }

}
