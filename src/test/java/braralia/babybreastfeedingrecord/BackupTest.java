/*
 * Robolectric tests for the database backup flow run from MainActivity's menu. They cover export
 * through the folder picker, import of a file through the file picker, and refusal of a file with
 * another name. setUp gives each test a fresh database and links the device-style data path to the
 * app's real data folder, so BackupUtils finds the database file. The helpers click picker rows by
 * their shown text, read the picker's folder title, count the table rows in an exported file and
 * read the babies' names off the main list.
 */
package braralia.babybreastfeedingrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import braralia.babybreastfeedingrecord.sqlite.BabyEntity;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Returned by TestSupport.freshDatabase and used for direct DAO changes made between an export
     * and an import.
     */
    private DaoManager daoManager;
    private MainActivity activity;
    /**
     * The folder that exports are written into, under the emulated external storage root.
     */
    private File backupFolder;

    /**
     * BackupUtils copies &lt;Environment.getDataDirectory()&gt;/data/&lt;package&gt;/databases/baby.db, the
     * app's database on a device; the pom points that data directory into target/, and here its
     * data/&lt;package&gt; leads to the app's data folder, as on a device.
     */
    @Before
    public void setUp() throws Exception {
        daoManager = TestSupport.freshDatabase();
        // Two getParentFile calls go from databases/baby.db up to the app's data folder, which
        // holds databases/.
        File dataFolder = RuntimeEnvironment.getApplication().getDatabasePath("baby.db").getParentFile().getParentFile();
        Path devicePath = new File(Environment.getDataDirectory(), "data/" + RuntimeEnvironment.getApplication().getPackageName()).toPath();
        Files.createDirectories(devicePath.getParent());
        // Removes a link left by an earlier test, because createSymbolicLink fails when the path
        // already exists.
        Files.deleteIfExists(devicePath);
        Files.createSymbolicLink(devicePath, dataFolder.toPath());
        backupFolder = new File(Environment.getExternalStorageDirectory(), "backup");
        backupFolder.mkdir();
        // Built only after the database and link are ready, since setup() runs onResume, which
        // loads the babies.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog picker() {
        // The pickers are AlertDialogs, and the newest dialog is the picker currently shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the picker's row that shows the name. */
    private static void choose(String name) {
        ListView rows = picker().findViewById(R.id.lv_folder_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Items are compared with equals against the name, so each adapter item is the shown
            // string. As the tests show, "..." is the row that moves up one folder.
            if (rows.getAdapter().getItem(i).equals(name)) {
                // Passes a null view; only the position and id reach the click listener.
                rows.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test with the missing name instead of silently clicking nothing.
        throw new AssertionError(name + " is not listed");
    }

    private static String shownFolder() {
        return ((TextView) picker().findViewById(R.id.tv_title)).getText().toString();
    }

    private static long rows(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    private String babies() {
        ListView list = TestSupport.screenList(activity);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(TestSupport.rowText(list, i, R.id.tvBabyName)).append(' ');
        }
        // Names joined by single spaces in list order, for example "Amy Ben".
        return names.toString().trim();
    }

    @Test
    public void exportThenImportBringsBackTheExportedData() {
        long amy = TestSupport.addBaby("Amy");
        TestSupport.addRecord(amy, new Date(), 0, 120);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();

        shadowOf(activity).clickMenuItem(R.id.action_export);
        // The picker opens below the storage root, so one step up shows the root, and from there
        // "backup" is entered.
        choose("...");
        assertEquals(root, shownFolder());
        choose("backup");
        assertEquals(backupFolder.getAbsolutePath(), shownFolder());
        TestSupport.pressOk(picker());

        File exported = new File(backupFolder, "baby.db");
        assertEquals("Data exported to\n" + exported.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(exported.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // The exported copy is opened read-only and counted directly, without going through
            // the app's DAO.
            assertEquals(1, rows(db, "BABY_ENTITY"));
            assertEquals(1, rows(db, "BREASTFEEDING_ENTITY"));
        }

        // After the export the database changes three ways: a rename, a new baby and all records
        // deleted. The import has to undo all three.
        BabyEntity renamed = daoManager.getBabyDao().load(amy);
        renamed.setName("Changed");
        daoManager.getBabyDao().update(renamed);
        TestSupport.addBaby("Ben");
        daoManager.getBreastfeedingDao().deleteAll();

        shadowOf(activity).clickMenuItem(R.id.action_import);
        choose("backup");
        choose("baby.db");

        assertEquals("Data imported", ShadowToast.getTextOfLatestToast());
        assertEquals("Amy", babies());
        // Reads through DaoManager.getInstance again rather than the daoManager kept from setUp.
        assertEquals(120, DaoManager.getInstance(activity).getBreastfeedingDao().loadAll().get(0).getCapacity());
    }

    /**
     * The second backup has had as many writes as the open database, so only their content tells
     * them apart: the import shows the backup's babies, not pages that the open database kept.
     */
    @Test
    public void importReplacesADatabaseWithAsManyWritesBehindIt() {
        TestSupport.addBaby("Amy");
        File second = new File(backupFolder, "second");
        second.mkdir();
        // Calls onPathChosen directly and skips the pickers: 0 exports into a folder and 1 imports
        // a file. The first export holds Amy and the second holds Amy and Ben. Importing the first
        // leaves Amy, and adding Cal gives two babies again, so importing the second must show
        // exactly "Amy Ben".
        activity.onPathChosen(0, backupFolder.getPath());
        TestSupport.addBaby("Ben");
        activity.onPathChosen(0, second.getPath());
        activity.onPathChosen(1, new File(backupFolder, "baby.db").getPath());
        TestSupport.addBaby("Cal");

        activity.onPathChosen(1, new File(second, "baby.db").getPath());

        assertEquals("Amy Ben", babies());
    }

    @Test
    public void importRefusesAnotherFileName() throws Exception {
        TestSupport.addBaby("Amy");
        try (FileOutputStream other = new FileOutputStream(new File(backupFolder, "other.db"))) {
            // The content does not matter here; only the name differs from baby.db.
            other.write(1);
        }

        shadowOf(activity).clickMenuItem(R.id.action_import);
        choose("backup");
        // Going up and back in shows that the picker can leave a folder and enter it again before
        // a file is chosen.
        choose("...");
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), shownFolder());
        choose("backup");
        choose("other.db");

        assertEquals("The backup file must be named [baby.db]", ShadowToast.getTextOfLatestToast());
        // The refused import leaves the open database as it was.
        assertEquals("Amy", babies());
    }
}
