// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.data;

/** One bar at x: a stack of values, whose sum is its height. */
public class BarEntry {

    private final float x;
    private final float[] yVals;

    public BarEntry(float x, float[] vals) {
        this.x = x;
        this.yVals = vals;
    }

    public float getX() {
        return x;
    }

    public float[] getYVals() {
        return yVals;
    }

    /** The height of the stack. */
    public float getY() {
        float sum = 0;
        for (float v : yVals) {
            sum += v;
        }
        return sum;
    }
}
