/*
 * Mutable holder for one device's status: address, name, two messages each with a byte flag, a
 * lock state, brightness, and left and right modes. Setters store values as given with no checks,
 * and toString turns the whole object into a JSON string with Gson.
 */
package com.norrotec.signalcontroller.data;

import com.google.gson.Gson;

public class SwitchStatusData {
    private String BLeAddress;
    private String BleName;
    private String Message1;
    private String Message2;
    private boolean isLock;
    /**
     * Byte fields are signed, so a raw value of 200 stored here reads back as -56; callers that
     * want 0 to 255 must mask with 0xFF.
     */
    private byte Brightness;
    private byte LeftMode;
    private byte RightMode;
    private byte FlagMessage1;
    private byte FlagMessage2;

    /**
     * Gson output uses the field names, FlagMessage1/2.
     */
    public void setFlagMessage1(byte flagMessage1) {
        FlagMessage1 = flagMessage1;
    }

    public byte getFlagMessage1() {
        return FlagMessage1;
    }

    public void setFlagMessage2(byte flagMessage2) {
        FlagMessage2 = flagMessage2;
    }

    public byte getFlagMessage2() {
        return FlagMessage2;
    }

    public String getBLeAddress() {
        return BLeAddress;
    }

    public void setBLeAddress(String BLeAddress) {
        this.BLeAddress = BLeAddress;
    }
    public String getBleName() {return BleName;}
    public void setBleName(String bleName) {this.BleName = bleName;}

    public String getMessage1() {
        return Message1;
    }
    public void setMessage1(String Message1)
    {
        this.Message1 = Message1 ;
    }
    public String getMessage2() {
        return Message2;
    }
    public void setMessage2(String Message2)
    {
        this.Message2 = Message2 ;
    }
    public boolean getIsLock() {
        return isLock;
    }
    public void setIsLock(boolean isLock)
    {
        this.isLock = isLock ;
    }
    public byte getBrightness() {
        return Brightness;
    }
    public void setBrightness(byte Brightness)
    {
        this.Brightness = Brightness ;
    }
    public byte getLeftMode() {
        return LeftMode;
    }
    public void setLeftMode(byte Mode)
    {
        this.LeftMode = Mode ;
    }
    public byte getRightMode() {
        return RightMode;
    }
    public void setRightMode(byte Mode)
    {
        this.RightMode = Mode ;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so an unset name or message is missing from the
        // JSON rather than shown as null; a new Gson is built on each call.
        return new Gson().toJson(this);
    }
}
