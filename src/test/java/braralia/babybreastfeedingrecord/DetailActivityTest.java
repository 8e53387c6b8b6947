package braralia.babybreastfeedingrecord;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private long babyId;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        babyId = TestSupport.addBaby("Amy");
    }

    private DetailActivity start(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("BabyId", id);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String info(DetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_detal_info)).getText().toString();
    }

    @Test
    public void dayShowsTotalsPerCategory() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 30);
        Date date = today.getTime();
        TestSupport.addRecord(babyId, date, 0, 120);
        TestSupport.addRecord(babyId, date, 1, 1000);
        TestSupport.addRecord(babyId, date, 1, 500);
        TestSupport.addRecord(babyId, date, 2, 30);

        String info = info(start(babyId));

        assertEquals("Date " + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH)
                + "\nBreast milk:120ml\nFormula:1,500ml\nSolid food:30ml\nTotal:1,650ml", info);
    }
}
