/*
 * Robolectric tests for the baby list screen. They add babies through the dialog and read their
 * ages from the rows, check that an empty name is refused, and check that tapping a baby opens its
 * timeline with its id. Each test gets a fresh database and a MainActivity built after it.
 */
package braralia.babybreastfeedingrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import braralia.babybreastfeedingrecord.utils.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DaoManager daoManager;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        daoManager = TestSupport.freshDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The current date and time moved back by the given number of days, used as a birthday.
     */
    private static Calendar daysAgo(int days) {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_MONTH, -days);
        return birthday;
    }

    @Test
    public void addedBabiesAreListedWithTheirAges() {
        TestSupport.addBabyThroughScreen(activity, "Amy", daysAgo(400));
        TestSupport.addBabyThroughScreen(activity, "Ben", daysAgo(10));

        ListView list = TestSupport.screenList(activity);
        assertEquals(2, list.getAdapter().getCount());
        // Rows keep insertion order, so Amy, added first, is row 0, and her birthday 400 days back
        // reads as years, months and days.
        assertEquals("Amy | 1y 1m 5d", TestSupport.rowText(list, 0, R.id.tvBabyName, R.id.tvDiffDate));
        assertEquals("Ben | 0y 0m 10d", TestSupport.rowText(list, 1, R.id.tvBabyName, R.id.tvDiffDate));
    }

    @Test
    public void emptyNameSavesNothing() {
        shadowOf(activity).clickMenuItem(R.id.action_add_baby);
        // OK pressed with the name field left empty.
        TestSupport.pressOk((AlertDialog) ShadowDialog.getLatestDialog());

        assertEquals("Enter the baby's name", ShadowToast.getTextOfLatestToast());
        // Checks both the table and the list, so neither a stored row nor a leftover adapter item
        // gets through.
        assertEquals(0, daoManager.getBabyDao().count());
        assertEquals(0, TestSupport.screenList(activity).getAdapter().getCount());
    }

    @Test
    public void tappingABabyOpensItsTimeline() {
        long id = TestSupport.addBaby("Amy");
        // Rebuilt after adding Amy straight through the DAO, so its onResume loads her into the
        // list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = TestSupport.screenList(activity);
        // Position 0 is the only baby; a null view is enough for the click listener.
        list.performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("BabyId", 0));
    }
}
