// Stand-in for MPAndroidChart's Description: only its on/off switch.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
