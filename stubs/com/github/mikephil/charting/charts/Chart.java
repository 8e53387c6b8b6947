// Stand-in for the MPAndroidChart 3.0.x class of this name, which no reachable registry serves: only
// the members that DetailActivity calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A chart view: the x axis, legend and description settings, the no-data text (drawn with the info
 * paint while the chart has no data) and saving the view as a PNG. It neither animates nor zooms.
 */
public abstract class Chart extends View {

    public static final int PAINT_INFO = 7;

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Whether the chart holds data to draw. */
    protected abstract boolean hasData();

    /** Draws the data; called only when hasData(). */
    protected abstract void drawData(Canvas canvas);

    /** Drops the data, so the no-data text shows. */
    public abstract void clear();

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasData()) {
            drawData(canvas);
        } else {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }

    /** Only the info paint (PAINT_INFO) is kept; other kinds give null. */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** No animation: the data shows at once. */
    public void animateY(int durationMillis) {
    }

    /**
     * Writes the view, on white, as &lt;external storage&gt;&lt;pathOnSD&gt;/&lt;title&gt;.png; false
     * when the file could not be written.
     */
    public boolean saveToPath(String title, String pathOnSD) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        String path = Environment.getExternalStorageDirectory().getPath() + pathOnSD + "/" + title + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
