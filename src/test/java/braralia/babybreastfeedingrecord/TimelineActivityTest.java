/*
 * Drives one baby's record timeline screen under Robolectric through its menu, its record form and
 * touch swipes on the list. Each test checks both the rows the list shows and the rows the
 * breastfeeding DAO holds. setUp empties the database, saves a baby and launches the activity with
 * that baby's id, and the helpers share the resulting daoManager, babyId and activity fields.
 * Records are added by addThroughForm, which opens the form from the menu and fills it; swipe then
 * drags row 0 left to delete it or right to edit it.
 */
package braralia.babybreastfeedingrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    private DaoManager daoManager;
    private long babyId;
    private TimelineActivity activity;

    @Before
    public void setUp() throws Exception {
        // freshDatabase must run before addBaby and the launch, so both use this test's database
        // and not one left from an earlier test.
        daoManager = TestSupport.freshDatabase();
        babyId = TestSupport.addBaby("Amy");
        // The baby's id travels in the BabyId extra; statisticsOpenWithTheBabysId checks that the
        // same key is passed on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class).putExtra("BabyId", babyId);
        activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Fills the open record form: category row, amount and, when hour is not negative, the time. */
    private static void fillForm(int categoryId, String amount, int hour) {
        AlertDialog form = latestDialog();
        ((RadioButton) form.findViewById(categoryId)).setChecked(true);
        EditText amountText = form.findViewById(R.id.et_amount);
        amountText.setText(amount);
        // A negative hour skips the picker and keeps the time the form already holds; the minute
        // is always 5, which is why rows read 08:05 and 09:05.
        if (hour >= 0) {
            form.findViewById(R.id.btn_record_time).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(hour, 5);
            TestSupport.pressOk(picker);
        }
        // The picker is confirmed before the form, so the chosen time is set when the form's OK is
        // pressed.
        TestSupport.pressOk(form);
    }

    private void addThroughForm(int categoryId, String amount, int hour) {
        shadowOf(activity).clickMenuItem(R.id.action_add_record);
        fillForm(categoryId, amount, hour);
    }

    private List<BreastfeedingEntity> saved() {
        return daoManager.getBreastfeedingDao().loadAll();
    }

    private ListView list() {
        return TestSupport.screenList(activity);
    }

    private String row(int position) {
        return TestSupport.rowText(list(), position, R.id.tv_tl_date, R.id.tv_tl_cate, R.id.tv_tl_ml);
    }

    /**
     * A drag across row 0 from one x to the other, through the list's own touch handling; while it
     * moves, the popup with the given image shows.
     */
    private void swipe(int fromX, int toX, int popupImageId) {
        // Idling first lets the list lay out its rows; getChildAt(0) gives null until the list has
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list();
        long down = SystemClock.uptimeMillis();
        int y = list.getChildAt(0).getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 5; step++) {
            // The five moves are 10 ms apart and cover the distance in integer steps: from 250 to
            // 20 the x values are 204, 158, 112, 66 and 20.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, y, 0));
        }
        // The popup is checked before the finger lifts, while the drag is still under way.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(popupImageId, popup.getContentView().getId());
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
        // Two seconds of main-looper time let delayed work posted after the lift run, and
        // computeScroll is then called once before the test reads the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.computeScroll();
    }

    @Test
    public void recordsAddedThroughTheFormAreListedNewestFirst() {
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
        addThroughForm(R.id.rb_breast_milk, "120", 8);
        addThroughForm(R.id.rb_solid_food, "30", 9);

        assertEquals(2, list().getAdapter().getCount());
        // Row 0 is the 09:05 record although it was added second. Each row's date and time are
        // joined by a line break, followed by the category and amount.
        assertEquals(today + "\n09:05 | Solid food | 30ml", row(0));
        assertEquals(today + "\n08:05 | Breast milk | 120ml", row(1));
        assertEquals(babyId, saved().get(0).getBabyID());
        assertEquals("Amy", saved().get(0).getName());
        assertEquals("", saved().get(0).getMemo());
    }

    @Test
    public void swipingLeftDeletesTheRowsRecord() {
        addThroughForm(R.id.rb_breast_milk, "120", 8);
        addThroughForm(R.id.rb_formula, "90", 9);

        // Dragging left across row 0 removes the newest record, the 09:05 formula one, so only the
        // 120 ml record remains.
        swipe(250, 20, R.id.iv_delete);

        assertEquals(1, saved().size());
        assertEquals(120, saved().get(0).getCapacity());
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void aQuickFlingShorterThanHalfTheScreenStillDeletes() {
        addThroughForm(R.id.rb_breast_milk, "120", 8);

        // This drag covers only 80 pixels, in 16-pixel steps over 50 ms, yet it still deletes the
        // record.
        swipe(250, 170, R.id.iv_delete);

        assertEquals(0, saved().size());
    }

    @Test
    public void swipingRightOpensTheRecordAndSavingUpdatesIt() {
        addThroughForm(R.id.rb_formula, "90", 9);

        swipe(20, 250, R.id.iv_edit);
        AlertDialog form = latestDialog();
        assertEquals("90", ((EditText) form.findViewById(R.id.et_amount)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.rb_formula)).isChecked());
        // An hour of -1 leaves the record's time as it was, so only the amount changes.
        fillForm(R.id.rb_formula, "150", -1);

        assertEquals(1, saved().size());
        assertEquals(150, saved().get(0).getCapacity());
        assertTrue(row(0).endsWith("| Formula | 150ml"));
    }

    @Test
    public void emptyAmountSavesNothing() {
        addThroughForm(R.id.rb_formula, "", -1);

        // A blank amount is refused with a toast, and no row is saved.
        assertEquals("Enter the amount", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().size());
    }

    @Test
    public void statisticsOpenWithTheBabysId() {
        shadowOf(activity).clickMenuItem(R.id.action_statistics);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(babyId, next.getLongExtra("BabyId", 0));
    }
}
