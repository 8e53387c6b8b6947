package braralia.babybreastfeedingrecord;

import braralia.babybreastfeedingrecord.sqlite.BabyEntity;
import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/** Shared steps of the tests: a fresh app database per test, and data saved through its DAOs. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric keeps statics between tests but gives each test new folders, so the DaoManager
     * singleton is dropped and opens the new test's database on its next use.
     */
    static DaoManager freshDatabase() throws Exception {
        Field instance = DaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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

    /** The given local date and time. */
    static Date at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }
}
