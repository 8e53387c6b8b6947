// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws each entry of each data set as a stack of rectangles, one per stack value, in the data
 * set's colours, scaled to the highest stack, with the x axis formatter's label under each bar.
 */
public class BarChart extends Chart {

    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected boolean hasData() {
        return data != null;
    }

    /** Bars are measured when drawn, so there is nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    /** The bars always fill their slots, so there is nothing to fit. */
    public void setFitBars(boolean fit) {
    }

    /** There is no zoom to limit. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float max = 0;
        int count = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            count = Math.max(count, set.getEntryCount());
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        if (count == 0) {
            return;
        }
        float labelHeight = labelPaint.getTextSize() * 1.5f;
        float bottom = getHeight() - labelHeight;
        float slot = getWidth() / (float) count;
        float scale = max > 0 ? bottom / max : 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = (entry.getX() + (1 - data.getBarWidth()) / 2) * slot;
                float right = left + data.getBarWidth() * slot;
                float top = bottom;
                float[] values = entry.getYVals();
                for (int v = 0; v < values.length; v++) {
                    barPaint.setColor(set.getColor(v));
                    canvas.drawRect(left, top - values[v] * scale, right, top, barPaint);
                    top -= values[v] * scale;
                }
                String label = getXAxis().getValueFormatter().getFormattedValue(entry.getX(), getXAxis());
                canvas.drawText(label, (left + right) / 2, getHeight() - labelHeight / 4, labelPaint);
            }
        }
    }
}
