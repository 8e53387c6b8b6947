/*
 * Robolectric tests for DetailActivity, the statistics screen opened with a "BabyId" extra. Each
 * test starts from a fresh database with one baby and adds records at chosen times. It then checks
 * the summary text, the stacked bar chart, the header colour, the list link, sharing, or leaving
 * the screen. viewAround acts like a user choosing a range button and then a date, and bars
 * renders each chart entry as its x-axis label followed by its three stacked values. The range
 * tests put records just outside each boundary with amount 7, so any wrongly counted record
 * changes the totals.
 */
package braralia.babybreastfeedingrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Id of the baby "Amy" added in setUp; every test's records belong to this baby.
     */
    private long babyId;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        babyId = TestSupport.addBaby("Amy");
    }

    private DetailActivity start(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("BabyId", id);
        // setup() runs create, start and resume, so the screen has loaded its range when this
        // returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String info(DetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_detal_info)).getText().toString();
    }

    /** Opens the range with its button, then picks the date with the toolbar's date picker. */
    private DetailActivity viewAround(int buttonId, int year, int month, int day) {
        DetailActivity activity = start(babyId);
        activity.findViewById(buttonId).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_detail_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The tests pass 1-based months and DatePicker takes 0-based ones, hence month - 1.
        picker.updateDate(year, month - 1, day);
        TestSupport.pressOk(picker);
        return activity;
    }

    /** Each bar's x label and stack (breast milk, formula, solid food). */
    private static String bars(DetailActivity activity) {
        BarChart chart = activity.findViewById(R.id.barChart);
        // The chart has a single data set, and each of its entries stacks three values.
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        XAxis axis = chart.getXAxis();
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Entry i's label is read at x = i, which matches entries placed at x 0, 1, 2 and so
            // on in order.
            bars.append(axis.getValueFormatter().getFormattedValue(i, axis))
                    .append(Arrays.toString(set.getEntryForIndex(i).getYVals())).append(' ');
        }
        return bars.toString().trim();
    }

    private static int headerColor(DetailActivity activity) {
        // The header's background is a plain ColorDrawable, and its colour differs with the range
        // shown.
        return ((ColorDrawable) activity.findViewById(R.id.view_header).getBackground()).getColor();
    }

    @Test
    public void dayRunsFromMidnightToTheNextMidnight() {
        Calendar today = Calendar.getInstance();
        // Today's midnight in the default zone, the start of the day range the screen opens on.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date midnight = today.getTime();
        // Two records at midnight and two a minute later fall in today. The record a millisecond
        // before midnight and the one exactly 24 hours after midnight fall outside.
        TestSupport.addRecord(babyId, midnight, 0, 120);
        TestSupport.addRecord(babyId, midnight, 1, 1000);
        TestSupport.addRecord(babyId, new Date(midnight.getTime() + 60_000), 1, 500);
        TestSupport.addRecord(babyId, new Date(midnight.getTime() + 60_000), 2, 30);
        TestSupport.addRecord(babyId, new Date(midnight.getTime() - 1), 0, 7);
        TestSupport.addRecord(babyId, new Date(midnight.getTime() + 24 * 3600_000L), 0, 7);

        DetailActivity activity = start(babyId);

        // Formula is 1000 + 500 = 1,500 and the total is 120 + 1,500 + 30 = 1,650, printed with
        // thousands separators.
        assertEquals("Date " + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH)
                + "\nBreast milk:120ml\nFormula:1,500ml\nSolid food:30ml\nTotal:1,650ml", info(activity));
        // Day bars group records by time and are labelled hour:minute without padding. 0:0 stacks
        // the two midnight records and 0:1 the two a minute later.
        assertEquals("0:0[120.0, 1000.0, 0.0] 0:1[0.0, 500.0, 30.0]", bars(activity));
        // The list link is visible whenever the range has records.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_detal_list).getVisibility());
    }

    @Test
    public void weekRunsMondayToSundayAroundThePickedDate() {
        // The week around Wednesday 3 June runs from Monday 1 June to Sunday 7 June. The records
        // at 23:59 on 31 May and at midnight on 8 June sit just outside it.
        TestSupport.addRecord(babyId, TestSupport.at(2026, 5, 31, 23, 59), 0, 7);
        TestSupport.addRecord(babyId, TestSupport.at(2026, 6, 1, 0, 0), 0, 100);
        TestSupport.addRecord(babyId, TestSupport.at(2026, 6, 7, 23, 59), 1, 50);
        TestSupport.addRecord(babyId, TestSupport.at(2026, 6, 8, 0, 0), 0, 7);

        DetailActivity activity = viewAround(R.id.btn_date_week, 2026, 6, 3);

        assertEquals("Date 06/01 ~ 06/07\nBreast milk:100ml\nFormula:50ml\nSolid food:0ml\nTotal:150ml", info(activity));
        // Week bars are one per day that has records, labelled month/day without padding, while
        // the summary pads its dates (06/01).
        assertEquals("6/1[100.0, 0.0, 0.0] 6/7[0.0, 50.0, 0.0]", bars(activity));
        // Each range has its own header colour, and this test pins the week's.
        assertEquals(Color.parseColor("#b7f9b5"), headerColor(activity));
    }

    /** 25 October 2026 is a Sunday 25 hours long in Berlin: the week still ends at its midnight. */
    @Test
    public void weekEndsAtSundayMidnightOnADaylightSavingChange() {
        // The default zone is process-wide, so it is restored in finally and other tests are not
        // affected.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The week around 21 October starts Monday 19 October at 00:00 summer time. Adding 7 ×
            // 24 hours to that start would land at 23:00 on the long Sunday, which would drop the
            // 23:30 record. The week must therefore end at Monday's midnight, which still leaves
            // out the 00:30 record.
            TestSupport.addRecord(babyId, TestSupport.at(2026, 10, 25, 23, 30), 0, 100);
            TestSupport.addRecord(babyId, TestSupport.at(2026, 10, 26, 0, 30), 0, 7);

            assertEquals("10/25[100.0, 0.0, 0.0]", bars(viewAround(R.id.btn_date_week, 2026, 10, 21)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void monthRunsFromItsFirstToItsLastDay() {
        // February has 29 days in this year, so the range ends on the 29th. The records on 31
        // January and 1 March, each of 7, sit just outside it.
        TestSupport.addRecord(babyId, TestSupport.at(2028, 1, 31, 23, 59), 0, 7);
        TestSupport.addRecord(babyId, TestSupport.at(2028, 2, 1, 0, 0), 2, 40);
        TestSupport.addRecord(babyId, TestSupport.at(2028, 2, 1, 18, 0), 2, 20);
        TestSupport.addRecord(babyId, TestSupport.at(2028, 2, 29, 23, 59), 0, 90);
        TestSupport.addRecord(babyId, TestSupport.at(2028, 3, 1, 0, 0), 0, 7);

        DetailActivity activity = viewAround(R.id.btn_date_month, 2028, 2, 10);

        // Solid food is 40 + 20 = 60 from the two records on 1 February, breast milk is 90 on the
        // 29th, and the total is 150.
        assertEquals("Date 02/01 ~ 02/29\nBreast milk:90ml\nFormula:0ml\nSolid food:60ml\nTotal:150ml", info(activity));
        // Month bars are per day, so both records of 1 February share the 2/1 bar.
        assertEquals("2/1[0.0, 0.0, 60.0] 2/29[90.0, 0.0, 0.0]", bars(activity));
        assertEquals(Color.parseColor("#a3d1f9"), headerColor(activity));
    }

    @Test
    public void yearBarsCarryMonthNames() {
        TestSupport.addRecord(babyId, TestSupport.at(2024, 12, 31, 23, 59), 0, 7);
        // The year range covers 1 January to 31 December. The records on the last day of the year
        // before and the first day of the year after, each of 7, stay out.
        TestSupport.addRecord(babyId, TestSupport.at(2025, 1, 1, 0, 0), 0, 100);
        TestSupport.addRecord(babyId, TestSupport.at(2025, 1, 15, 12, 0), 1, 200);
        TestSupport.addRecord(babyId, TestSupport.at(2025, 12, 31, 23, 59), 2, 1000);
        TestSupport.addRecord(babyId, TestSupport.at(2026, 1, 1, 0, 0), 0, 7);

        DetailActivity activity = viewAround(R.id.btn_date_year, 2025, 6, 1);

        assertEquals("Date 2025 - 01/01 ~ 12/31\nBreast milk:100ml\nFormula:200ml\nSolid food:1,000ml\nTotal:1,300ml",
                info(activity));
        // Year bars are per month and labelled with the month's English name. January stacks 100
        // breast milk and 200 formula.
        assertEquals("January[100.0, 200.0, 0.0] December[0.0, 0.0, 1000.0]", bars(activity));
        assertEquals(Color.parseColor("#ffa3c9"), headerColor(activity));
    }

    @Test
    public void emptyRangeClearsTheChartAndCannotBeShared() {
        TestSupport.addRecord(babyId, TestSupport.at(2026, 3, 2, 8, 0), 0, 100);
        // The week around Wednesday 4 March runs from 2 March, so the screen starts with one
        // record and a full chart.
        DetailActivity activity = viewAround(R.id.btn_date_week, 2026, 3, 4);

        // The day range chosen next holds no record, so the summary, chart and list link switch to
        // their empty state.
        activity.findViewById(R.id.btn_date_day).performClick();

        assertTrue(info(activity).endsWith(" No data"));
        // With no records the chart's data is null, not an empty data set.
        assertNull(((BarChart) activity.findViewById(R.id.barChart)).getData());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_detal_list).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_detail_share);
        // Sharing with no records shows this toast instead of starting anything.
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    /** The chooser offers the PNG that was written under Pictures/baby, by its FileProvider URI. */
    private static void assertSharedPng(DetailActivity activity) throws Exception {
        // The share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("braralia.babybreastfeedingrecord.fileProvider", uri.getAuthority());
        // The URI's last segment is taken as the file name under Pictures/baby, and the next check
        // ties the URI's path to that folder.
        File png = new File(Environment.getExternalStorageDirectory(), "Pictures/baby/" + uri.getLastPathSegment());
        assertTrue(uri.getPath().endsWith("/Pictures/baby/" + png.getName()));
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(signature));
        }
        // A PNG file starts with the byte 0x89 followed by the letters P, N and G.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, signature);
    }

    private DetailActivity startWithTodaysRecord() {
        // Creates Pictures under the emulated storage root, the parent of the Pictures/baby folder
        // where the PNG is expected.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdir();
        // A record at the current time falls in the day range the screen opens on, so there is
        // something to share.
        TestSupport.addRecord(babyId, new Date(), 0, 100);
        return start(babyId);
    }

    @Test
    public void shareWritesThePngAndOffersIt() throws Exception {
        // Granted before the click, so the share goes straight to writing and offering the PNG.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailActivity activity = startWithTodaysRecord();

        shadowOf(activity).clickMenuItem(R.id.action_detail_share);

        assertSharedPng(activity);
    }

    @Test
    public void shareAsksForStorageAndSharesOnceGranted() throws Exception {
        DetailActivity activity = startWithTodaysRecord();

        shadowOf(activity).clickMenuItem(R.id.action_detail_share);
        // Without the permission, the click first requests WRITE_EXTERNAL_STORAGE, which
        // Robolectric records as a started permission-request activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Each result 0 is PackageManager.PERMISSION_GRANTED. After this callback the activity
        // shares as the first test's click does.
        activity.onRequestPermissionsResult(1, asked, new int[]{0, 0});

        assertSharedPng(activity);
    }

    @Test
    public void listLinkShowsTheRangesRecordsNewestFirst() {
        // Added out of date order, so the newest-first rows below must come from sorting and not
        // from insertion order.
        TestSupport.addRecord(babyId, TestSupport.at(2026, 3, 2, 8, 0), 0, 100);
        TestSupport.addRecord(babyId, TestSupport.at(2026, 3, 5, 8, 0), 1, 200);
        TestSupport.addRecord(babyId, TestSupport.at(2026, 3, 3, 8, 0), 2, 30);
        DetailActivity activity = viewAround(R.id.btn_date_week, 2026, 3, 4);

        // The link starts DetailListActivity. Its recorded intent, carrying the "feeding" extra,
        // is replayed to build that screen.
        activity.findViewById(R.id.tv_detal_list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DetailListActivity list = Robolectric.buildActivity(DetailListActivity.class, next).setup().get();

        ListView rows = TestSupport.screenList(list);
        assertEquals(3, rows.getAdapter().getCount());
        // Each row joins date, time, category name and amount, and 5 March comes first as the
        // newest record.
        assertEquals("2026/03/05\n08:00 | Formula | 200ml", TestSupport.rowText(rows, 0, R.id.tv_tl_date, R.id.tv_tl_cate, R.id.tv_tl_ml));
        assertEquals("2026/03/03\n08:00 | Solid food | 30ml", TestSupport.rowText(rows, 1, R.id.tv_tl_date, R.id.tv_tl_cate, R.id.tv_tl_ml));
        assertEquals("2026/03/02\n08:00 | Breast milk | 100ml", TestSupport.rowText(rows, 2, R.id.tv_tl_date, R.id.tv_tl_cate, R.id.tv_tl_ml));
    }

    @Test
    public void missingBabyIdAndTheBackArrowLeaveTheScreen() {
        // Built without an intent, so BabyId is missing, and the activity shows a toast and
        // finishes during setup.
        DetailActivity missing = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals("No baby was chosen", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        DetailActivity activity = start(babyId);
        // onSupportNavigateUp is the back arrow's action: it returns true and finishes the
        // activity.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }
}
