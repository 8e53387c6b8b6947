/*
 * Shows one baby's feeding records as a stacked bar chart and a text summary for a day, week,
 * month or year, picked with range buttons and a date picker. Each load method queries the
 * database for the baby's records in that range, sorted by date. It merges neighbouring records
 * that share a time bucket into FeedingSummary bars, hands them to renderChart and writes
 * per-category totals to infoText. The fields rangeType, year, month, day and records are shared
 * state: the buttons and the picker set them, onResume reloads from them, and the list link and
 * the share item read records. Sharing saves the chart as a PNG on external storage and sends it
 * through a chooser, asking for storage permission first when it is missing.
 */
package braralia.babybreastfeedingrecord;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;
import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntityDao;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows the data for one baby, whose id comes from the "BabyId" intent extra. The activity is
 * itself the click listener for the four range buttons and the list text.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {
    private int rangeType = 0; // 0: day; 1: week; 2: month; 3: year
    /**
     * Id of the baby whose records are queried. onCreate reads it from the intent and treats 0 as
     * missing.
     */
    private long babyId = 0;
    /**
     * Each load method sets this true when it starts and false when it ends. The loads run
     * synchronously on the calling thread, so the flag is cleared again before the load returns.
     */
    private boolean loading = false;

    private Button dayButton;
    private Button weekButton;
    private Button monthButton;
    private Button yearButton;

    /**
     * infoText holds the range and its totals. listText is a link to the record list and is hidden
     * when the range has no records.
     */
    private TextView infoText;
    private TextView listText;

    /**
     * The selected date in Calendar terms, so month is zero-based and January is 0. loadYear uses
     * only year, loadMonth uses year and month, and the day and week loads use all three.
     */
    private int year;
    private int month;
    private int day;

    /**
     * A coloured strip whose background shows which range is active, with one colour per range
     * button.
     */
    private View headerView;

    /**
     * Records from the latest query, in ascending date order. The list link and the share item
     * read this field, so they act on the range that was loaded last.
     */
    private List<BreastfeedingEntity> records = new ArrayList<>();

    private BreastfeedingEntityDao dao;

    /**
     * Two-digit month and day, so March 7 becomes "03/07". It formats the range bounds in the info
     * text.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd");

    /**
     * Labels for the yearly bars, indexed by Calendar.MONTH from 0 to 11, so the array needs at
     * least 12 entries. initViews fills it before the first load.
     */
    private String[] monthNames;


    /**
     * Bound in initViews. renderChart and configureChart both work on it after every load.
     */
    protected BarChart chart;


    /**
     * Wraps the file at an absolute path in a content URI from the app's FileProvider authority
     * and offers it as a PNG to apps that handle ACTION_SEND. The path must lie in a directory the
     * provider is configured to expose, or getUriForFile throws IllegalArgumentException.
     */
    private void shareFile(String fileName){

        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                "braralia.babybreastfeedingrecord.fileProvider",
                new File(fileName));

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.setType("image/png");
        startActivity(Intent.createChooser(i, getString(R.string.msg_choose_app_to_share)));
    }

    /**
     * Turns each summary into one stacked bar at x = index, with breast milk, formula and solid
     * food stacked in that order. For example, a summary (60, 40, 0) at position 1 becomes
     * BarEntry(1, [60, 40, 0]). If the chart already holds a data set, only its values and the
     * axis formatter are replaced and its styling is kept; otherwise a new data set is built. The
     * empty branches of the loads call chart.clear, which drops the data, so the next render
     * builds a new data set again.
     */
    private void renderChart(ArrayList<FeedingSummary> feedingSummaries) {
        int dataSize = feedingSummaries.size();

        // Bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours. The
        // width is applied only when a new data set is built.
        float barWidth = 0.9f;

        ArrayList<BarEntry> yVals = new ArrayList<>();

        for (int i = 0; i < dataSize; i++) {

            float bMilk = feedingSummaries.get(i).getBreastMilk();
            float fMilk = feedingSummaries.get(i).getFormula();
            float sFood = feedingSummaries.get(i).getSolidFood();


            yVals.add(new BarEntry(i, new float[]{bMilk, fMilk, sFood}));
        }


        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // The cast holds because the build branch below is the only place that creates the
            // chart's data set, and it creates a BarDataSet.
            BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(yVals);
            // Both notify calls are needed. The first makes BarData recompute its minimum and
            // maximum; the second makes the chart recalculate its axes for the new values.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);

            // The formatter is replaced on every render because it captures this call's list. The
            // axis asks for labels by x position, and each position maps back to a summary index.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    int index = (int) value;
                    // The axis may ask for a position past the last bar near its edge. Such
                    // positions get an empty label instead of throwing IndexOutOfBoundsException.
                    if (index >= feedingSummaries.size()) {
                        return "";
                    }

                    return feedingSummaries.get(index).getLabel();
                }
            });


        } else {
            // The data set label is empty because the stack labels set below name each segment in
            // the legend.
            BarDataSet set1 = new BarDataSet(yVals, "");
            // The stack labels follow the order of the values in each BarEntry and the order of
            // the colours in chartColors.
            set1.setStackLabels(new String[]{getResources().getString(R.string.str_BreastMilk), getResources().getString(R.string.str_FormulaMilk), getResources().getString(R.string.str_solid_food)});
            set1.setDrawIcons(false);
            set1.setColors(chartColors());

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(barWidth);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    int index = (int) value;
                    if (index >= feedingSummaries.size()) {
                        return "";
                    }

                    return feedingSummaries.get(index).getLabel();
                }
            });


            chart.setData(data);
        }

        // Fitting the bars pads the x range by half a bar at each end, so the first and last bars
        // are not cut off. invalidate then redraws the chart with the new data.
        chart.setFitBars(true);
        chart.invalidate();
    }

    /**
     * Has the same result as returning loading. While it is true, callers skip the reload and show
     * a busy toast.
     */
    private boolean isLoading() {
        if (loading) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Green, yellow and light blue, in the stack order of breast milk, formula and solid food.
     */
    private int[] chartColors() {
        return new int[]{Color.parseColor("#2ecc71"), Color.parseColor("#f1c40f"), Color.parseColor("#88d8fa")};
    }

    /**
     * Checks only write access. When it is false, saveAndShareChart asks for write and read access
     * together.
     */
    private boolean hasStoragePermission() {
        int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Must run before any load, because every load queries through dao.
     */
    private void initDao() {
        dao = DaoManager.getInstance(this).getBreastfeedingDao();
    }

    /**
     * Loads the selected day, from its midnight up to but not including the next midnight, so a
     * record at 00:00 of the next day belongs to that next day. Records are merged into one bar
     * for each distinct hour and minute.
     */
    private void loadDay() {
        loading = true;

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date dateFrom = calendar.getTime();

        // Adding one calendar day, not 24 hours, keeps the bound at the next midnight even across
        // a daylight saving change.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Date dateTo = calendar.getTime();

        QueryBuilder<BreastfeedingEntity> queryBuilder = dao
                .queryBuilder();

        queryBuilder.orderAsc(BreastfeedingEntityDao.Properties.Date);


        // Date is compared as epoch milliseconds. The date ordering set above puts records with
        // the same minute next to each other, which the grouping loop below depends on.
        queryBuilder.where(BreastfeedingEntityDao.Properties.BabyID.eq(babyId),
                BreastfeedingEntityDao.Properties.Date.ge(dateFrom.getTime()),
                BreastfeedingEntityDao.Properties.Date.lt(dateTo.getTime()));

        records = queryBuilder.list();

        // Empty result: clear the chart, show the day with the no-data text, and hide the list
        // link because there is nothing to list.
        if (records == null || records.size() == 0) {
            chart.clear();
            infoText.setText(dateFormat.format(dateFrom) + " " + getString(R.string.str_detail_NoData));
            loading = false;
            listText.setVisibility(View.INVISIBLE);

        } else {


            ArrayList<FeedingSummary> feedingSummaryList = new ArrayList<>();
            // Records are scanned in date order. The current bucket keeps growing while the hour
            // and minute match the previous record; a change adds the bucket to the list and
            // starts a new one. For example, 8:30 breast 60, 8:30 formula 40 and 11:05 breast 80
            // give "8:30" (60, 40, 0) and "11:5" (80, 0, 0), since minutes are not zero-padded.
            FeedingSummary sum = new FeedingSummary();

            // The key is seeded from the first record, so the first pass takes the matching branch
            // and no empty bucket is added ahead of it.
            calendar.setTime(records.get(0).getDate());
            int lastHour = calendar.get(Calendar.HOUR_OF_DAY);
            int lastMinute = calendar.get(Calendar.MINUTE);

            for (int i = 0; i < records.size(); i++) {
                calendar.setTime(records.get(i).getDate());
                if (lastHour == calendar.get(Calendar.HOUR_OF_DAY) && lastMinute == calendar.get(Calendar.MINUTE)) {
                    sum.label = String.valueOf(lastHour) + ":" + String.valueOf(lastMinute);
                    // Category 0 counts as breast milk, 1 as formula, and any other value as solid
                    // food.
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                } else {
                    feedingSummaryList.add(sum);
                    sum = new FeedingSummary();
                    lastHour = calendar.get(Calendar.HOUR_OF_DAY);
                    lastMinute = calendar.get(Calendar.MINUTE);
                    sum.label = String.valueOf(lastHour) + ":" + String.valueOf(lastMinute);
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                }

                lastHour = calendar.get(Calendar.HOUR_OF_DAY);
                lastMinute = calendar.get(Calendar.MINUTE);

            }

            // The last open bucket is not added inside the loop, so it is added here. The list has
            // at least one entry at this point because records was not empty.
            feedingSummaryList.add(sum);

            renderChart(feedingSummaryList);

            // Totals are summed over the buckets, which gives the same result as summing over all
            // records. With the example above this is breast milk 140, formula 40 and total 180.
            int bMilk = 0;
            int fMilk = 0;
            int sFood = 0;

            for (int i = 0; i < feedingSummaryList.size(); i++) {
                bMilk = bMilk + feedingSummaryList.get(i).getBreastMilk();
                fMilk = fMilk + feedingSummaryList.get(i).getFormula();
                sFood = sFood + feedingSummaryList.get(i).getSolidFood();
            }


            // Shows month + 1 because month is zero-based. numberFormat groups thousands, so 1500
            // becomes "1,500".
            infoText.setText(getString(R.string.str_detail_date) + " " + String.valueOf(month + 1) + "/" + String.valueOf(day)
                    + "\n" + getString(R.string.str_BreastMilk) + ":" + numberFormat.format(bMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_FormulaMilk) + ":" + numberFormat.format(fMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_solid_food) + ":" + numberFormat.format(sFood) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_total) + ":" + numberFormat.format(bMilk + fMilk + sFood) + getString(R.string.str_detail_ml));

            loading = false;
            listText.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Loads the selected month, from the 1st at 00:00 to the last day at 23:59:59.999 inclusive,
     * with one bar per calendar day. The day field is not used.
     */
    private void loadMonth() {

        loading = true;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);


        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        Date dateFrom = calendar.getTime();


        // getActualMaximum gives the real length of the month, such as 29 for February 2024.
        // Adding maxDay - 1 days to the 1st then lands on the 29th.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, maxDay - 1);

        // Setting the time to 23:59:59.999, not adding hours, gives the last millisecond of the last
        // day even when it is 23 or 25 hours long, for example Feb 29 23:59:59.999.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        Date dateTo = calendar.getTime();

        QueryBuilder<BreastfeedingEntity> queryBuilder = dao
                .queryBuilder();

        queryBuilder.orderAsc(BreastfeedingEntityDao.Properties.Date);


        queryBuilder.where(BreastfeedingEntityDao.Properties.BabyID.eq(babyId),
                BreastfeedingEntityDao.Properties.Date.ge(dateFrom.getTime()),
                BreastfeedingEntityDao.Properties.Date.le(dateTo.getTime()));

        records = queryBuilder.list();


        if (records == null || records.size() == 0) {
            chart.clear();
            infoText.setText(String.valueOf(month + 1) + getString(R.string.str_detail_month) + getString(R.string.str_detail_NoData));
            loading = false;
            listText.setVisibility(View.INVISIBLE);
        } else {

            ArrayList<FeedingSummary> feedingSummaryList = new ArrayList<>();
            FeedingSummary sum = new FeedingSummary();

            // Buckets are keyed by month and day and labelled "M/D" without padding, so March 7
            // becomes "3/7".
            calendar.setTime(records.get(0).getDate());
            int lastMonth = calendar.get(Calendar.MONTH);
            int lastDay = calendar.get(Calendar.DAY_OF_MONTH);


            for (int i = 0; i < records.size(); i++) {
                calendar.setTime(records.get(i).getDate());
                if (lastMonth == calendar.get(Calendar.MONTH) && lastDay == calendar.get(Calendar.DAY_OF_MONTH)) {
                    sum.label = String.valueOf(lastMonth + 1) + "/" + String.valueOf(lastDay);
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                } else {
                    feedingSummaryList.add(sum);
                    sum = new FeedingSummary();
                    lastMonth = calendar.get(Calendar.MONTH);
                    lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                    sum.label = String.valueOf(lastMonth + 1) + "/" + String.valueOf(lastDay);
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                }

                lastMonth = calendar.get(Calendar.MONTH);
                lastDay = calendar.get(Calendar.DAY_OF_MONTH);
            }

            feedingSummaryList.add(sum);

            renderChart(feedingSummaryList);

            int bMilk = 0;
            int fMilk = 0;
            int sFood = 0;

            for (int i = 0; i < feedingSummaryList.size(); i++) {
                bMilk = bMilk + feedingSummaryList.get(i).getBreastMilk();
                fMilk = fMilk + feedingSummaryList.get(i).getFormula();
                sFood = sFood + feedingSummaryList.get(i).getSolidFood();
            }

            // Shows the range in MM/dd form, such as "02/01 ~ 02/29", followed by the totals for
            // each category and overall.
            infoText.setText(getString(R.string.str_detail_date) + " " + dateFormat.format(dateFrom) + " ~ " + dateFormat.format(dateTo)
                    + "\n" + getString(R.string.str_BreastMilk) + ":" + numberFormat.format(bMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_FormulaMilk) + ":" + numberFormat.format(fMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_solid_food) + ":" + numberFormat.format(sFood) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_total) + ":" + numberFormat.format(bMilk + fMilk + sFood) + getString(R.string.str_detail_ml));

            loading = false;
            listText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Loads the Monday-to-Sunday week that contains the selected day, with one bar for each
     * calendar day that has data.
     */
    private void loadWeek() {
        loading = true;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Maps Calendar.DAY_OF_WEEK, which runs from Sunday 1 to Saturday 7, to a position in a
        // week that starts on Monday, from Monday 1 to Sunday 7. Index 0 is never read, because
        // DAY_OF_WEEK is never 0.
        int[] daysOfWeek = {0, 7, 1, 2, 3, 4, 5, 6};

        int offset = daysOfWeek[dayOfWeek];

        // Steps back offset - 1 days to reach Monday. A Wednesday has DAY_OF_WEEK 4 and offset 3,
        // so it moves back 2 days. A Sunday has offset 7 and moves back 6 days to the Monday
        // before it.
        calendar.add(Calendar.DAY_OF_MONTH, -(offset - 1));


        Date dateFrom = calendar.getTime();

        // From Monday 00:00 this adds 6 days, then sets the time to 23:59:59.999, whatever the
        // length of Sunday (23 or 25 hours on a daylight saving change), so the whole week is covered.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        Date dateTo = calendar.getTime();


        QueryBuilder<BreastfeedingEntity> queryBuilder = dao
                .queryBuilder();

        queryBuilder.orderAsc(BreastfeedingEntityDao.Properties.Date);


        queryBuilder.where(BreastfeedingEntityDao.Properties.BabyID.eq(babyId),
                BreastfeedingEntityDao.Properties.Date.ge(dateFrom.getTime()),
                BreastfeedingEntityDao.Properties.Date.le(dateTo.getTime()));

        records = queryBuilder.list();


        if (records == null || records.size() == 0) {
            chart.clear();
            infoText.setText(dateFormat.format(dateFrom) + " ~ " + dateFormat.format(dateTo) + " " + getString(R.string.str_detail_NoData));
            loading = false;
            listText.setVisibility(View.INVISIBLE);
        } else {
            ArrayList<FeedingSummary> feedingSummaryList = new ArrayList<>();
            FeedingSummary sum = new FeedingSummary();

            // Keys and labels hold both month and day, because a week can run across a month
            // boundary, for example "1/31" followed by "2/1".
            calendar.setTime(records.get(0).getDate());
            int lastMonth = calendar.get(Calendar.MONTH);
            int lastDay = calendar.get(Calendar.DAY_OF_MONTH);


            for (int i = 0; i < records.size(); i++) {
                calendar.setTime(records.get(i).getDate());
                if (lastMonth == calendar.get(Calendar.MONTH) && lastDay == calendar.get(Calendar.DAY_OF_MONTH)) {
                    sum.label = String.valueOf(lastMonth + 1) + "/" + String.valueOf(lastDay);
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                } else {
                    feedingSummaryList.add(sum);
                    sum = new FeedingSummary();
                    lastMonth = calendar.get(Calendar.MONTH);
                    lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                    sum.label = String.valueOf(lastMonth + 1) + "/" + String.valueOf(lastDay);
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                }

                lastMonth = calendar.get(Calendar.MONTH);
                lastDay = calendar.get(Calendar.DAY_OF_MONTH);
            }

            feedingSummaryList.add(sum);

            renderChart(feedingSummaryList);

            int bMilk = 0;
            int fMilk = 0;
            int sFood = 0;

            for (int i = 0; i < feedingSummaryList.size(); i++) {
                bMilk = bMilk + feedingSummaryList.get(i).getBreastMilk();
                fMilk = fMilk + feedingSummaryList.get(i).getFormula();
                sFood = sFood + feedingSummaryList.get(i).getSolidFood();
            }

            infoText.setText(getString(R.string.str_detail_date) + " " + dateFormat.format(dateFrom) + " ~ " + dateFormat.format(dateTo)
                    + "\n" + getString(R.string.str_BreastMilk) + ":" + numberFormat.format(bMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_FormulaMilk) + ":" + numberFormat.format(fMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_solid_food) + ":" + numberFormat.format(sFood) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_total) + ":" + numberFormat.format(bMilk + fMilk + sFood) + getString(R.string.str_detail_ml));
            loading = false;
            listText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Loads the selected year, from January 1 at 00:00 to December 31 at 23:59:59.999 inclusive,
     * with one bar for each month that has data, labelled from monthNames.
     */
    private void loadYear() {

        loading = true;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        Date dateFrom = calendar.getTime();

        // Setting the month and then day 31 is valid because December has 31 days. The time is
        // then moved to the last millisecond of that day.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        Date dateTo = calendar.getTime();

        QueryBuilder<BreastfeedingEntity> queryBuilder = dao
                .queryBuilder();

        queryBuilder.orderAsc(BreastfeedingEntityDao.Properties.Date);


        queryBuilder.where(BreastfeedingEntityDao.Properties.BabyID.eq(babyId),
                BreastfeedingEntityDao.Properties.Date.ge(dateFrom.getTime()),
                BreastfeedingEntityDao.Properties.Date.le(dateTo.getTime()));

        records = queryBuilder.list();


        if (records == null || records.size() == 0) {
            chart.clear();
            infoText.setText(String.valueOf(year) + getString(R.string.str_detail_year) + " " + getString(R.string.str_detail_NoData));
            loading = false;
            listText.setVisibility(View.INVISIBLE);
        } else {


            ArrayList<FeedingSummary> feedingSummaryList = new ArrayList<>();
            FeedingSummary sum = new FeedingSummary();

            // Only the month is the key here, so all of a month's records fall into one bucket.
            calendar.setTime(records.get(0).getDate());
            int lastMonth = calendar.get(Calendar.MONTH);

            for (int i = 0; i < records.size(); i++) {
                calendar.setTime(records.get(i).getDate());
                if (lastMonth == calendar.get(Calendar.MONTH)) {
                    sum.label = monthNames[lastMonth];
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                } else {
                    feedingSummaryList.add(sum);
                    sum = new FeedingSummary();
                    lastMonth = calendar.get(Calendar.MONTH);
                    sum.label = monthNames[lastMonth];
                    if (records.get(i).getCategory() == 0) {
                        sum.breastMilk = sum.breastMilk + records.get(i).getCapacity();
                    } else if (records.get(i).getCategory() == 1) {
                        sum.formula = sum.formula + records.get(i).getCapacity();
                    } else {
                        sum.solidFood = sum.solidFood + records.get(i).getCapacity();
                    }
                }

                lastMonth = calendar.get(Calendar.MONTH);

            }

            feedingSummaryList.add(sum);

            renderChart(feedingSummaryList);

            int bMilk = 0;
            int fMilk = 0;
            int sFood = 0;

            for (int i = 0; i < feedingSummaryList.size(); i++) {
                bMilk = bMilk + feedingSummaryList.get(i).getBreastMilk();
                fMilk = fMilk + feedingSummaryList.get(i).getFormula();
                sFood = sFood + feedingSummaryList.get(i).getSolidFood();
            }

            // The range is shown as the year followed by "01/01 ~ 12/31" in MM/dd form.
            infoText.setText(getString(R.string.str_detail_date) + " " + String.valueOf(year) + " - " +
                    dateFormat.format(dateFrom) + " ~ " + dateFormat.format(dateTo)
                    + "\n" + getString(R.string.str_BreastMilk) + ":" + numberFormat.format(bMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_FormulaMilk) + ":" + numberFormat.format(fMilk) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_solid_food) + ":" + numberFormat.format(sFood) + getString(R.string.str_detail_ml)
                    + "\n" + getString(R.string.str_total) + ":" + numberFormat.format(bMilk + fMilk + sFood) + getString(R.string.str_detail_ml));
            loading = false;
            listText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Saves the chart as a PNG named after the current epoch milliseconds, then shares it. Without
     * write permission it only asks for write and read access with request code 1.
     * onRequestPermissionsResult repeats the save and share once both are granted.
     */
    private void saveAndShareChart() {
        if (hasStoragePermission()) {
            final String fileName = String.valueOf(new Date().getTime());
            // mkdir creates only the last directory in the path, so Pictures must already exist
            // under external storage for this folder to be made.
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/baby");
            if (!folder.exists()) {
                folder.mkdir();
            }

            // saveToPath writes the file under the external storage directory plus the given
            // subpath, adding ".png" to the name. The path passed to shareFile below is built to
            // point at that same file.
            chart.saveToPath(fileName, "/Pictures/baby");

            shareFile(Environment.getExternalStorageDirectory().getPath() + "/Pictures/baby/" + fileName + ".png");


        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        }
    }

    /**
     * toolbar的返回按钮
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library that the up action was handled.
        onBackPressed();
        return true;
    }

    /**
     * Holds one bar's totals for each category plus its axis label. The load methods write the
     * private fields directly, which Java allows from the enclosing class; renderChart and the
     * totals loops read them through the getters. Every count starts at 0, so a category with no
     * records adds nothing.
     */
    class FeedingSummary {
        private String label = "";
        private int breastMilk = 0;
        private int formula = 0;
        private int solidFood = 0;

        public FeedingSummary() {

        }


        public int getBreastMilk() {
            return breastMilk;
        }

        public String getLabel() {
            return label;
        }

        public int getFormula() {
            return formula;
        }

        public int getSolidFood() {
            return solidFood;
        }
    }

    /**
     * Runs after every load. Only horizontal zoom is allowed, the description and the right axis
     * are hidden, and the legend sits at the bottom right outside the plot. animateY replays the
     * bars growing over 1500 ms on each call.
     */
    public void configureChart() {
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.animateY(1500);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
    }

    /**
     * The dialog opens on today, not on the last chosen date, because the fields are reset to the
     * current date first. If the dialog is cancelled, year, month and day still hold today's date,
     * and the next reload from onResume or a range button uses it.
     */
    public void showDatePicker() {
        Calendar cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);


        final DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {

                // Stores the picked date, with the zero-based month that DatePickerDialog reports,
                // then reloads the active range around it.
                year = year1;
                month = monthOfYear;
                day = dayOfMonth;

                switch (rangeType) {
                    case 0:
                        if (!isLoading()) {
                            loadDay();
                            configureChart();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (!isLoading()) {
                            loadWeek();
                            configureChart();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (!isLoading()) {
                            loadMonth();
                            configureChart();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (!isLoading()) {
                            loadYear();
                            configureChart();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        }, year, month, day);

        dpd.show();

    }

    /**
     * Binds the views and sets up the listeners. It must run before the first load, because the
     * loads write to chart, infoText and listText and read monthNames.
     */
    public void initViews() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that setSupportActionBar installed just above,
        // so these calls act on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_48dp);
        dayButton = findViewById(R.id.btn_date_day);
        weekButton = findViewById(R.id.btn_date_week);
        monthButton = findViewById(R.id.btn_date_month);
        yearButton = findViewById(R.id.btn_date_year);
        infoText = findViewById(R.id.tv_detal_info);
        listText = findViewById(R.id.tv_detal_list);
        headerView = findViewById(R.id.view_header);
        // Starts with the day colour, to match the initial rangeType of 0.
        headerView.setBackgroundColor(Color.parseColor("#f9d89e"));

        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
        listText.setOnClickListener(this);


        chart = findViewById(R.id.barChart);

        // Sets the text the chart draws while it has no data, such as after chart.clear, at 24 dp
        // in blue.
        chart.setNoDataText(getString(R.string.str_detail_NoData));
        chart.getPaint(Chart.PAINT_INFO).setTextSize(Utils.convertDpToPixel(24));
        chart.getPaint(Chart.PAINT_INFO).setColor(Color.BLUE);


        monthNames = getResources().getStringArray(R.array.month);
    }


    @Override
    public void onClick(View v) {
        // Each range button sets rangeType and the header colour, then reloads. The list text
        // opens DetailListActivity with the current records.
        switch (v.getId()) {
            case R.id.btn_date_day:
                rangeType = 0;
                headerView.setBackgroundColor(Color.parseColor("#f9d89e"));
                if (!isLoading()) {
                    loadDay();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_date_week:
                rangeType = 1;
                headerView.setBackgroundColor(Color.parseColor("#b7f9b5"));
                if (!isLoading()) {
                    loadWeek();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_date_month:
                rangeType = 2;
                headerView.setBackgroundColor(Color.parseColor("#a3d1f9"));
                if (!isLoading()) {
                    loadMonth();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_date_year:
                rangeType = 3;
                headerView.setBackgroundColor(Color.parseColor("#ffa3c9"));
                if (!isLoading()) {
                    loadYear();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_detal_list:


                // A copy is reversed so the list shows the newest record first, while records
                // keeps the ascending order the chart code uses.
                ArrayList<BreastfeedingEntity> listRecords = new ArrayList<>(records);
                Collections.reverse(listRecords);
                Intent listIntent = new Intent();
                FeedingList feedingList = new FeedingList();
                feedingList.setFeedings(listRecords);
                listIntent.putExtra("feeding", feedingList);
                // Passed on under the same "BabyId" key that this activity reads.
                listIntent.putExtra("BabyId", babyId);
                listIntent.setClass(DetailActivity.this, DetailListActivity.class);
                startActivity(listIntent);


                break;
        }
    }

    /**
     * The pattern "#,###" adds grouping separators and no decimals, so 12345 formats as "12,345".
     */
    private DecimalFormat numberFormat = new DecimalFormat("#,###");


    /**
     * Sets up in this order: baby id, dao, today's date, views, then the first day load. onResume,
     * which Android calls after onCreate, loads the current range once more.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        babyId = getIntent().getLongExtra("BabyId", 0);
        // Calling onBackPressed does not end onCreate, so the setup below still runs with babyId
        // 0.
        if (babyId == 0) {
            Toast.makeText(getApplicationContext(), R.string.msg_error_detail_1, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

        initDao();


        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        initViews();


        loadDay();
        configureChart();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case R.id.action_detail_date:

                showDatePicker();

                return true;
            case R.id.action_detail_share:

                // records holds the range loaded last, so sharing needs at least one record in the
                // range on screen.
                if (records != null && records.size() > 0) {

                    saveAndShareChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.str_detail_NoData), Toast.LENGTH_SHORT).show();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Code 1 is the request made by saveAndShareChart. When the permissions are granted, this
        // repeats its save and share steps with a new file name.
        if (requestCode == 1) {

            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only if no
            // permission was denied. An empty result array, from an interrupted request, grants
            // nothing.
            int r = 0;
            for (int i = 0; i < grantResults.length; i++) {
                r = r + grantResults[i];
            }
            if (grantResults.length > 0 && r == 0) {
                String fileName = String.valueOf(new Date().getTime());
                File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/baby");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                chart.saveToPath(fileName, "/Pictures/baby");


                shareFile(Environment.getExternalStorageDirectory().getPath() + "/Pictures/baby/" + fileName + ".png");


            }
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    @Override
    protected void onResume() {
        // Reloads the active range each time the activity comes to the foreground, such as after
        // returning from DetailListActivity or the share chooser, so the chart shows the database
        // as it is then. On first start this runs right after the load in onCreate.
        switch (rangeType) {
            case 0:
                if (!isLoading()) {
                    loadDay();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (!isLoading()) {
                    loadWeek();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!isLoading()) {
                    loadMonth();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!isLoading()) {
                    loadYear();
                    configureChart();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_database_is_busy), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onResume();
    }
}
