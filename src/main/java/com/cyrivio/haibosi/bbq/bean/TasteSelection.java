/*
 * Holds the doneness temperature targets for one meat type, each level stored as a whole-degree
 * Celsius value paired with a one-decimal Fahrenheit value. Choosing a meat type through the
 * three-argument setter stores it and then rebuilds the target list from a fixed table, matching
 * on the type's position in a caller-supplied array of type strings. Taste keeps the paired values
 * and can regenerate either scale from the other. The InvalidTemp sentinel marks a level the
 * chosen meat type does not offer. Both classes implement Serializable.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TasteSelection implements Serializable {

    /**
     * Compared case-insensitively against the meatTypes entries in initTastes, so it must be
     * non-null before that runs or equalsIgnoreCase throws NullPointerException.
     */
    private String type_meat;
    private int imageId;
    /**
     * Every matching branch of initTastes sets this to false; when no entry matches, the previous
     * value is kept.
     */
    private boolean hasTasteName;
    /**
     * Replaced with a new list on each initTastes call. It ends with one Taste when a type matches
     * and stays empty when none does.
     */
    private List<Taste> tastes;
    /**
     * Sentinel written only to the Celsius field of a level that is not offered. The matching
     * Fahrenheit field is left at its default 0.0f, so callers must test the Celsius side.
     */
    public static final int InvalidTemp = -10000;

    public String getType_meat() {
        return type_meat;
    }

    public void setType_meat(String type_meat) {
        this.type_meat = type_meat;
    }

    /**
     * The type is stored before initTastes runs because initTastes reads type_meat. meatTypes is
     * indexed 0 to 8 in turn until a match, so an unmatched type needs at least nine entries or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setType_meat(Context context, String[] meatTypes, String type_meat) {
        this.type_meat = type_meat;
        initTastes(context, meatTypes);
    }

    public List<Taste> getTastes() {
        return tastes;
    }

    public void setTastes(List<Taste> tastes) {
        this.tastes = tastes;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isHasTasteName() {
        return hasTasteName;
    }

    public void setHasTasteName(boolean hasTasteName) {
        this.hasTasteName = hasTasteName;
    }

    /**
     * Six doneness levels, each a Celsius int and a Fahrenheit float. cToF and fToC convert only
     * the first five, so the smoke pair must be set separately.
     */
    public static class Taste implements Serializable {
        private int rareC;
        private int medium_rareC;
        private int mediumC;
        private int Medium_WellC;
        private int well_DoneC;
        private int smokeC;
        private float rareF;
        private float medium_rareF;
        private float mediumF;
        private float Medium_WellF;
        private float well_DoneF;
        private float smokeF;


        public int getRareC() {
            return rareC;
        }

        public void setRareC(int rareC) {
            this.rareC = rareC;
        }

        public int getMedium_rareC() {
            return medium_rareC;
        }

        public void setMedium_rareC(int medium_rareC) {
            this.medium_rareC = medium_rareC;
        }

        public int getMediumC() {
            return mediumC;
        }

        public void setMediumC(int mediumC) {
            this.mediumC = mediumC;
        }

        public int getMedium_WellC() {
            return Medium_WellC;
        }

        public void setMedium_WellC(int medium_WellC) {
            Medium_WellC = medium_WellC;
        }

        public int getWell_DoneC() {
            return well_DoneC;
        }

        public void setWell_DoneC(int well_DoneC) {
            this.well_DoneC = well_DoneC;
        }

        public int getSmokeC() {
            return smokeC;
        }

        public void setSmokeC(int smokeC) {
            this.smokeC = smokeC;
        }


        public float getRareF() {
            return rareF;
        }

        public void setRareF(float rareF) {
            this.rareF = rareF;
        }

        public float getMedium_rareF() {
            return medium_rareF;
        }

        public void setMedium_rareF(float medium_rareF) {
            this.medium_rareF = medium_rareF;
        }

        public float getMediumF() {
            return mediumF;
        }

        public void setMediumF(float mediumF) {
            this.mediumF = mediumF;
        }

        public float getMedium_WellF() {
            return Medium_WellF;
        }

        public void setMedium_WellF(float medium_WellF) {
            Medium_WellF = medium_WellF;
        }

        public float getWell_DoneF() {
            return well_DoneF;
        }

        public void setWell_DoneF(float well_DoneF) {
            this.well_DoneF = well_DoneF;
        }

        public float getSmokeF() {
            return smokeF;
        }

        public void setSmokeF(float smokeF) {
            this.smokeF = smokeF;
        }

        /**
         * Only setName writes this; initTastes leaves it null.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** Converts Celsius to Fahrenheit, rounded to one decimal place. */
        public float getPoint1(float temp) {
            float f = temp * 1.8f + 32f;
            // The cast to float happens before dividing, so the division is done in float and
            // keeps the tenths. For 52, 52 * 1.8 + 32 = 125.6, times 10 is 1256, which rounds to
            // 1256, and 1256 / 10 gives 125.6.
            return (float) Math.round(f * 10) / 10;
        }

        /**
         * Overwrites five Fahrenheit values from their Celsius pairs. A level holding InvalidTemp
         * converts to -10000 * 1.8 + 32 = -17968.0, so the sentinel can only be recognised on the
         * Celsius side.
         */
        public void cToF() {
            this.rareF = getPoint1(this.rareC);
            this.medium_rareF = getPoint1(this.medium_rareC);
            this.mediumF = getPoint1(this.mediumC);
            this.Medium_WellF = getPoint1(this.Medium_WellC);
            this.well_DoneF = getPoint1(this.well_DoneC);
        }

        /**
         * Divides by the double 1.8, so Math.round returns a long, and the cast narrows it to int.
         * For example, 125.6 gives 93.6 / 1.8 = 52.0, which becomes 52. A Fahrenheit field left at
         * 0 gives round(-17.78) = -18, so running this on a Taste built by initTastes turns
         * InvalidTemp levels into -18.
         */
        public void fToC() {
            this.rareC = (int) (Math.round((this.rareF - 32f) / 1.8));
            this.medium_rareC = (int) (Math.round((this.medium_rareF - 32f) / 1.8));
            this.mediumC = (int) (Math.round((this.mediumF - 32f) / 1.8));
            this.Medium_WellC = (int) (Math.round((this.Medium_WellF - 32f) / 1.8));
            this.well_DoneC = (int) (Math.round((this.well_DoneF - 32f) / 1.8));
        }
    }

    /**
     * Entries are tested in order and the first match wins. Each branch writes both scales
     * literally, and the pairs agree with getPoint1, for example 49 gives 120.2 and 77 gives
     * 170.6.
     */
    public void initTastes(Context context, String[] meatTypes) {
        tastes = new ArrayList<>();
        // With no match the list stays empty and hasTasteName keeps its old value.
        if (type_meat.equalsIgnoreCase(meatTypes[0])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            taste.setRareC(52);
            taste.setRareF(125.6f);
            taste.setMedium_rareC(57);
            taste.setMedium_rareF(134.6f);
            taste.setMediumC(63);
            taste.setMediumF(145.4f);
            taste.setMedium_WellC(68);
            taste.setMedium_WellF(154.4f);
            taste.setWell_DoneC(74);
            taste.setWell_DoneF(165.2f);

            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[1])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            taste.setRareC(49);
            taste.setRareF(120.2f);
            taste.setMedium_rareC(54);
            taste.setMedium_rareF(129.2f);
            taste.setMediumC(60);
            taste.setMediumF(140f);
            taste.setMedium_WellC(66);
            taste.setMedium_WellF(150.8f);
            taste.setWell_DoneC(77);
            taste.setWell_DoneF(170.6f);
            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[2])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            taste.setRareC(52);
            taste.setRareF(125.6f);
            taste.setMedium_rareC(57);
            taste.setMedium_rareF(134.6f);
            taste.setMediumC(63);
            taste.setMediumF(145.4f);
            taste.setMedium_WellC(68);
            taste.setMedium_WellF(154.4f);
            taste.setWell_DoneC(74);
            taste.setWell_DoneF(165.2f);
            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[3])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            // Rare is not offered for this type; the four higher levels run from 60 to 71 °C.
            taste.setRareC(InvalidTemp);
            taste.setMedium_rareC(60);
            taste.setMedium_rareF(140f);

            taste.setMediumC(63);
            taste.setMediumF(145.4f);

            taste.setMedium_WellC(66);
            taste.setMedium_WellF(150.8f);

            taste.setWell_DoneC(71);
            taste.setWell_DoneF(159.8f);
            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[4])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            // Only the two highest levels are offered, at 74 and 77 °C; the next branch uses the
            // same values.
            taste.setRareC(InvalidTemp);
            taste.setMedium_rareC(InvalidTemp);
            taste.setMediumC(InvalidTemp);
            taste.setMedium_WellC(74);
            taste.setMedium_WellF(165.2f);
            taste.setWell_DoneC(77);
            taste.setWell_DoneF(170.6f);
            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[5])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            taste.setRareC(InvalidTemp);
            taste.setMedium_rareC(InvalidTemp);
            taste.setMediumC(InvalidTemp);
            taste.setMedium_WellC(74);
            taste.setMedium_WellF(165.2f);
            taste.setWell_DoneC(77);
            taste.setWell_DoneF(170.6f);
            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[6])) {
            this.hasTasteName = false;
            Taste taste = new Taste();

            // Only the two highest levels, at 72 and 74 °C.
            taste.setRareC(InvalidTemp);
            taste.setMedium_rareC(InvalidTemp);
            taste.setMediumC(InvalidTemp);

            taste.setMedium_WellC(72);
            taste.setMedium_WellF(161.6f);


            taste.setWell_DoneC(74);
            taste.setWell_DoneF(165.2f);

            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[7])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            // Starts at medium with lower targets, running 55, 57 and 63 °C.
            taste.setRareC(InvalidTemp);
            taste.setMedium_rareC(InvalidTemp);
            taste.setMediumC(55);
            taste.setMediumF(131f);
            taste.setMedium_WellC(57);
            taste.setMedium_WellF(134.6f);
            taste.setWell_DoneC(63);
            taste.setWell_DoneF(145.4f);
            tastes.add(taste);
        } else if (type_meat.equalsIgnoreCase(meatTypes[8])) {
            this.hasTasteName = false;
            Taste taste = new Taste();
            // Only well done is offered, at 75 °C, which is 167 °F.
            taste.setRareC(InvalidTemp);
            taste.setMedium_rareC(InvalidTemp);
            taste.setMediumC(InvalidTemp);
            taste.setMedium_WellC(InvalidTemp);
            taste.setWell_DoneC(75);
            taste.setWell_DoneF(167f);
            tastes.add(taste);
        }
    }
}
