/*
 * Keyboard settings (display flags, length limits, cipher and server-random values, layout,
 * shuffle mode, colors, feedback and accessibility) carried between Android components as a
 * Parcelable. The no-arg constructor sets defaults, setters store values without checks, and
 * writeToParcel plus the Parcel constructor encode every instance field in one fixed order.
 * Booleans travel as single bytes, the two enum fields as ordinals with -1 for null, and strings
 * may be null. A new field must be added at the same position in both methods, or every later
 * value is read into the wrong field.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.os.Parcel;
import android.os.Parcelable;

public class SipParams implements Parcelable {

    /**
     * Android's Parcelable contract looks up this public static CREATOR; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<SipParams> CREATOR = new Creator<SipParams>() {
        @Override
        public SipParams createFromParcel(Parcel in) {
            return new SipParams(in);
        }

        @Override
        public SipParams[] newArray(int size) {
            return new SipParams[size];
        }
    };

    public boolean accepted;
    public boolean autoHide;
    public int cipherType;
    public int accessibilityType;
    /**
     * Static and non-final; the no-arg constructor seeds accessibilityType with this value (1),
     * while ACCESSIBILITY_TYPE_SUPPORT_HEADPHONE_ONLY has no initializer and so is 0.
     */
    private static int ACCESSIBILITY_TYPE_DEFAULT = 1;
    private static int ACCESSIBILITY_TYPE_SUPPORT_HEADPHONE_ONLY;

    public final boolean isAutoHide() {
        return autoHide;
    }

    public final void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public final int getAccessibilityType() {
        return accessibilityType;
    }

    public final void setAccessibilityType(int accessibilityType) {
        this.accessibilityType = accessibilityType;
    }

    public boolean touchFeedback;

    public int keyboardBackgroundColor;
    public int keyBackgroundColor;
    public int keyTextColor;
    public int keyPressedColor;
    public int keyLabelColor;
    public int popViewBackgroundColor;

    public final boolean isTouchFeedback() {
        return touchFeedback;
    }

    public final void setTouchFeedback(boolean touchFeedback) {
        this.touchFeedback = touchFeedback;
    }


    public final int getPopViewBackgroundColor() {
        return popViewBackgroundColor;
    }

    public final void setPopViewBackgroundColor(int popViewBackgroundColor) {
        this.popViewBackgroundColor = popViewBackgroundColor;
    }


    public final int getKeyboardBackgroundColor() {
        return keyboardBackgroundColor;
    }

    public final void setKeyboardBackgroundColor(int keyboardBackgroundColor) {
        this.keyboardBackgroundColor = keyboardBackgroundColor;
    }



    public final int getKeyBackgroundColor() {
        return keyBackgroundColor;
    }

    public final void setKeyBackgroundColor(int keyBackgroundColor) {
        this.keyBackgroundColor = keyBackgroundColor;
    }



    public final int getKeyTextColor() {
        return keyTextColor;
    }

    public final void setKeyTextColor(int keyTextColor) {
        this.keyTextColor = keyTextColor;
    }



    public final int getKeyPressedColor() {
        return keyPressedColor;
    }

    public final void setKeyPressedColor(int keyPressedColor) {
        this.keyPressedColor = keyPressedColor;
    }



    public final int getKeyLabelColor() {
        return keyLabelColor;
    }

    public final void setKeyLabelColor(int keyLabelColor) {
        this.keyLabelColor = keyLabelColor;
    }


    /**
     * These fields are public, so callers can bypass the setters; no value is validated, and
     * minLength is never checked against maxLength.
     */
    public boolean disappearOutside;
    public boolean keyOrderFixed;
    public boolean randomized;
    public int serverRandomCipherType;
    /**
     * Package-private with a private setter, so outside the package it can only be read; the
     * no-arg constructor leaves it null, yet it is still parcelled.
     */
    String spaceLabel;
    public String serverRandom;
    public boolean secureMode;
    public int minLength;
    public boolean showKeyboard;
    public int maxLength;
    public int outputValueType;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the wire format: each value must be read back at the same position
        // in SipParams(Parcel). A boolean goes out as byte 1 or 0 and any non-zero byte reads back
        // as true.
        dest.writeByte(this.showKeyboard ? (byte) 1 : (byte) 0);
        dest.writeString(this.serverRandom);
        dest.writeString(this.matchRegex);
        dest.writeInt(this.minLength);
        dest.writeInt(this.maxLength);
        dest.writeInt(this.outputValueType);
        dest.writeInt(this.cipherType);
        dest.writeByte(this.secureMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.accepted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.randomized ? (byte) 1 : (byte) 0);
        // Enums go out as ordinals, -1 for null; for example DisorderType.ALL is written as 2.
        dest.writeInt(this.disorderType == null ? -1 : this.disorderType.ordinal());
        dest.writeByte(this.disappearOutside ? (byte) 1 : (byte) 0);
        dest.writeInt(this.keyboardType == null ? -1 : this.keyboardType.ordinal());
        dest.writeString(this.spaceLabel);
        dest.writeInt(this.serverRandomCipherType);
        dest.writeInt(this.keyboardBackgroundColor);
        dest.writeInt(this.keyBackgroundColor);
        dest.writeInt(this.keyTextColor);
        dest.writeInt(this.keyPressedColor);
        dest.writeInt(this.keyLabelColor);
        dest.writeInt(this.popViewBackgroundColor);
        dest.writeByte(this.touchFeedback  ? (byte) 1 : (byte) 0);
        dest.writeByte(this.keyOrderFixed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoHide ? (byte)1:(byte)0);
        dest.writeInt(this.accessibilityType);
    }

    /**
     * Reads fields in exactly writeToParcel's order; any mismatch shifts every later value into
     * the wrong field.
     */
    protected SipParams(Parcel in) {
        this.showKeyboard = in.readByte() != 0;
        this.serverRandom = in.readString();
        this.matchRegex = in.readString();
        this.minLength = in.readInt();
        this.maxLength = in.readInt();
        this.outputValueType = in.readInt();
        this.cipherType = in.readInt();
        this.secureMode = in.readByte() != 0;
        this.accepted = in.readByte() != 0;
        this.randomized = in.readByte() != 0;
        int tmpDisorderType = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, so both sides
        // need the same constants; -1 restores null.
        this.disorderType = tmpDisorderType == -1 ? null : DisorderType.copyValues()[tmpDisorderType];
        this.disappearOutside = in.readByte() != 0;
        int tmpKeyboardType = in.readInt();
        // Example: keyboardType SYMBOL_KEYBOARD is written as 2 and read back as copyValues()[2].
        this.keyboardType = tmpKeyboardType == -1 ? null : SIPKeyboardType.copyValues()[tmpKeyboardType];
        this.spaceLabel = in.readString();
        this.serverRandomCipherType = in.readInt();
        this.keyboardBackgroundColor = in.readInt();
        this.keyBackgroundColor = in.readInt();
        this.keyTextColor = in.readInt();
        this.keyPressedColor = in.readInt();
        this.keyLabelColor = in.readInt();
        this.popViewBackgroundColor = in.readInt();
        this.touchFeedback = in.readByte() != 0;
        this.keyOrderFixed = in.readByte() != 0;
        this.autoHide = in.readByte() != 0;
        this.accessibilityType = in.readInt();
    }

    public String matchRegex;
    /**
     * Static, non-final output-type constants; the no-arg constructor uses typeOne (1) for
     * outputValueType.
     */
    private static int typeZero = 0;
    private static int typeOne = 1;
    private static int typeTwo = 2;
    private static int typeOneExtra = 1;


    public final String getSpaceLabel() {
        return spaceLabel;
    }

    private void setSpaceLabel(String spaceLabel) {
        this.spaceLabel = spaceLabel;
    }

    public SIPKeyboardType keyboardType;

    public final SIPKeyboardType getKeyboardType() {
        return keyboardType;
    }

    /**
     * Accepts null, which parcels as -1 and restores as null.
     */
    public final void setKeyboardType(SIPKeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    public final boolean isShowKeyboard() {
        return showKeyboard;
    }

    private void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public final String getMatchRegex() {
        return matchRegex;
    }

    public final void setMatchRegex(String matchRegex) {
        this.matchRegex = matchRegex;
    }


    public final String getServerRandom() {
        return serverRandom;
    }

    public final void setServerRandom(String serverRandom) {
        this.serverRandom = serverRandom;
    }



    public final int getMaxLength() {
        return maxLength;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final int getMinLength() {
        return minLength;
    }

    public final void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public final int getOutputValueType() {
        return outputValueType;
    }

    public final void setOutputValueType(int outputValueType) {
        this.outputValueType = outputValueType;
    }

    public final int getServerRandomCipherType() {
        return serverRandomCipherType;
    }

    public final void setServerRandomCipherType(int serverRandomCipherType) {
        this.serverRandomCipherType = serverRandomCipherType;
    }

    public final int getCipherType() {
        return cipherType;
    }

    public final void setCipherType(int cipherType) {
        this.cipherType = cipherType;
    }

    public final boolean isSecureMode() {
        return secureMode;
    }

    public final void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    public final boolean isAccepted() {
        return accepted;
    }

    public final void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public final boolean isRandomized() {
        return randomized;
    }

    public final void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public DisorderType disorderType;

    public final DisorderType getDisorderType() {
        return disorderType;
    }

    public final void setDisorderType(DisorderType disorderType) {
        this.disorderType = disorderType;
    }

    public final boolean isOutsideDisappear() {
        return disappearOutside;
    }

    public final void setOutsideDisappear(boolean disappearOutside) {
        this.disappearOutside = disappearOutside;
    }

    public final boolean isKeyOrderFixed() {
        return keyOrderFixed;
    }

    public final void setKeyOrderFixed(boolean keyOrderFixed) {
        this.keyOrderFixed = keyOrderFixed;
    }






    /**
     * Defaults: keyboard shown, lengths 0 to 100, outputValueType 1, cipherType 0, QWERT layout,
     * disorderType null, disappearOutside and touchFeedback on, accessibilityType 1, secureMode,
     * accepted, randomized, autoHide and keyOrderFixed off; serverRandom, matchRegex and
     * spaceLabel stay null.
     */
    public SipParams() {
        showKeyboard = true;
        serverRandom = null;
        matchRegex = null;
        minLength = 0;
        maxLength = 100;
        outputValueType = typeOne;
        cipherType = 0;
        secureMode = false;
        accepted = false;
        randomized = false;
        disorderType = null;
        disappearOutside = true;
        keyboardType = SIPKeyboardType.QWERT_KEYBOARD;
        keyboardBackgroundColor = 0xFFE3E3E3;
        keyBackgroundColor = 0xFFFFFFFF;
        keyTextColor = 0XFFEEEEEE;
        keyPressedColor =0XFFC8CACE;
        keyLabelColor=0XFFB3B4B7;
        popViewBackgroundColor =-1;
        touchFeedback = true;
        autoHide = false;
        accessibilityType = ACCESSIBILITY_TYPE_DEFAULT;
        keyOrderFixed = false;
    }

    private void copyFrom(SipParams params) {
        this.showKeyboard = params.showKeyboard;
        this.serverRandom = params.serverRandom;
        this.matchRegex = params.matchRegex;
        this.minLength = params.minLength;
        this.maxLength = params.maxLength;
        this.outputValueType = params.outputValueType;
        this.cipherType = params.cipherType;
        this.secureMode = params.secureMode;
        this.accepted = params.accepted;
        this.randomized = params.randomized;
        this.disorderType = params.disorderType;
        this.disappearOutside = params.disappearOutside;
        this.keyboardType = params.keyboardType;
        this.spaceLabel = params.spaceLabel;
        this.serverRandomCipherType = params.serverRandomCipherType;
        this.keyboardBackgroundColor = params.keyboardBackgroundColor;
        this.keyBackgroundColor = params.keyBackgroundColor;
        this.keyTextColor = params.keyTextColor;
        this.keyPressedColor = params.keyPressedColor;
        this.keyLabelColor = params.keyLabelColor;
        this.popViewBackgroundColor = params.popViewBackgroundColor;
        this.touchFeedback = params.touchFeedback;
        this.keyOrderFixed = params.keyOrderFixed;
        this.autoHide = params.autoHide;
        this.accessibilityType  = params.accessibilityType;
    }


}
