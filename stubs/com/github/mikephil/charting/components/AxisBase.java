// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its labels come from the value formatter, which shows the value itself by default. */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter = (value, axis) -> String.valueOf(value);

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The stand-in draws no grid. */
    public void setDrawGridLines(boolean draw) {
    }

    /** Labels stand one under each bar, so there is no spacing to set. */
    public void setGranularity(float granularity) {
    }
}
