/*
 * Holds one color entry as a packed ARGB int, plus optional display data: a second image color, a
 * mode, a name and a selection flag. Each of the four constructors sets only its own arguments, so
 * the other fields keep Java defaults (0, null, false). The red, green and blue getters always
 * derive their value from the packed color through android.graphics.Color rather than from the R,
 * G and B fields.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.graphics.Color;

public class ColorItem {


    /**
     * Only setB writes one of these three fields; toString prints them as stored.
     */
    private int R;
    private int G;
    private int B;

    private int mode;

    private int color;
    private int imageColor;
    private boolean isSelect;
    private String name;

    public ColorItem(int color) {
        this.color = color;
    }

    public ColorItem(int color, int imageColor) {
        this.color = color;
        this.imageColor = imageColor;
    }

    public ColorItem(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public ColorItem(int mode, String name , int color) {
        this.mode = mode;
        this.name = name;
        this.color = color;
    }

    @Override
    public String toString() {
        return "ColorItem{" +
                "R=" + R +
                ", G=" + G +
                ", B=" + B +
                ", Color=" + color +
                ", isSelect=" + isSelect +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Extracts bits 16–23 of the packed color, so 0xFF336699 gives 0x33 = 51.
     */
    public int getR() {
        return Color.red(getColor());
    }

    /**
     * Takes bits 8–15, so 0xFF336699 gives 0x66 = 102.
     */
    public int getG() {
        return Color.green(getColor());
    }

    /**
     * Takes bits 0–7, so 0xFF336699 gives 0x99 = 153; setB does not change this result.
     */
    public int getB() {
        return Color.blue(getColor());
    }

    public void setB(int b) {
        B = b;
    }

    public int getImageColor() {
        return imageColor;
    }

    public void setImageColor(int imageColor) {
        this.imageColor = imageColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
