// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The entries of one data set and its colours. */
public class BarDataSet implements IBarDataSet {

    private List<BarEntry> values;
    private int[] colors = {0xff8ceaff};

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    /** The stack labels name the legend's entries, and the stand-in draws no legend. */
    public void setStackLabels(String[] labels) {
    }

    /** The stand-in draws no icons. */
    public void setDrawIcons(boolean draw) {
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
