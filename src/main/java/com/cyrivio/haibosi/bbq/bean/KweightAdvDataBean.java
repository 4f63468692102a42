/*
 * Holds the weight, battery and power flag decoded from one scale advertisement. Every field
 * starts at 0 and has a plain getter and setter with no range checks.
 */
package com.cyrivio.haibosi.bbq.bean;

/**
 * Values decoded from one gas-tank scale (Kweight) advertisement. weight is in grams.
 */
public class KweightAdvDataBean {
    private int weight;
    private int battery;
    private int powerFlag;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getPowerFlag() {
        return powerFlag;
    }

    public void setPowerFlag(int powerFlag) {
        this.powerFlag = powerFlag;
    }
}
