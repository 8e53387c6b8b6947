package braralia.babybreastfeedingrecord;

import braralia.babybreastfeedingrecord.sqlite.BabyEntity;
import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** Shared steps of the tests: a fresh app database per test, and data saved through its DAOs. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric keeps statics between tests but gives each test new folders, so the DaoManager
     * singleton is closed and opens the new test's database on its next use, and FileProvider's
     * cached folders are forgotten.
     */
    static DaoManager freshDatabase() throws Exception {
        DaoManager.close();
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        return DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static long addBaby(String name) {
        BabyEntity baby = new BabyEntity(null, name, new Date(), 0);
        return DaoManager.getInstance(RuntimeEnvironment.getApplication()).getBabyDao().insert(baby);
    }

    static BreastfeedingEntity addRecord(long babyId, Date date, int category, int capacity) {
        BreastfeedingEntity record = new BreastfeedingEntity(null, babyId, "baby", date, category, capacity, "");
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getBreastfeedingDao().insert(record);
        return record;
    }

    /** Fills in the add-baby dialog of the launcher's menu and presses OK. */
    static void addBabyThroughScreen(MainActivity activity, String name, Calendar birthday) {
        shadowOf(activity).clickMenuItem(R.id.action_add_baby);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_baby_name)).setText(name);
        ((DatePicker) dialog.findViewById(R.id.dp_birthday)).updateDate(birthday.get(Calendar.YEAR),
                birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        pressOk(dialog);
    }

    static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list that fills the activity's screen. */
    static ListView screenList(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The texts of one row of the list, as its adapter binds them. */
    static String rowText(ListView list, int position, int... textIds) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : textIds) {
            text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return text.toString();
    }

    /** The given local date and time. */
    static Date at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }
}
