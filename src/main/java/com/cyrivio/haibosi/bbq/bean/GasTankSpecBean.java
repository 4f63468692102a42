package com.cyrivio.haibosi.bbq.bean;

/**
 * A gas tank specification, row of table GAS_TANK_SPEC_BEAN (GasTankSpecBeanDao). propaneKg and
 * tareWeight are in kg. Rows 1 to 4 are the built-in specs seeded by MyBBQApp. selected is only a
 * list mark and is not stored.
 */
public class GasTankSpecBean {
    private Long id;
    private String specName;
    private float propaneKg;
    private float tareWeight;
    private String propaneVolume;
    private int selected;

    public GasTankSpecBean(Long id, String specName, float propaneKg,
            float tareWeight, String propaneVolume) {
        this.id = id;
        this.specName = specName;
        this.propaneKg = propaneKg;
        this.tareWeight = tareWeight;
        this.propaneVolume = propaneVolume;
    }

    public GasTankSpecBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSpecName() {
        return this.specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public float getPropaneKg() {
        return this.propaneKg;
    }

    public void setPropaneKg(float propaneKg) {
        this.propaneKg = propaneKg;
    }

    public float getTareWeight() {
        return this.tareWeight;
    }

    public void setTareWeight(float tareWeight) {
        this.tareWeight = tareWeight;
    }

    public String getPropaneVolume() {
        return this.propaneVolume;
    }

    public void setPropaneVolume(String propaneVolume) {
        this.propaneVolume = propaneVolume;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
