/*
 * Shows the saved babies in a plain ListView fed by BabyListAdapter, and reloads them from the
 * baby DAO on every resume and after each change this activity makes. Tapping a row sends that
 * baby's id as the "BabyId" extra to TimelineActivity. The options menu opens the add-baby dialog
 * or a BackupHelper that gets this activity as its callback. The helper reports the chosen path
 * back through onPathChosen, which exports or imports and then reloads the list.
 */
package braralia.babybreastfeedingrecord;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import braralia.babybreastfeedingrecord.sqlite.BabyEntity;
import braralia.babybreastfeedingrecord.utils.BackupCallback;
import braralia.babybreastfeedingrecord.utils.BackupHelper;
import braralia.babybreastfeedingrecord.utils.BackupUtils;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import java.util.Calendar;

/**
 * Launcher: lists every baby with its age; tapping one opens its feeding timeline, and the menu adds
 * a baby or exports and imports the database.
 */
public class MainActivity extends AppCompatActivity implements BackupCallback {

    /**
     * Created in onCreate and refilled by loadBabies. The lifecycle runs onCreate before onResume,
     * so it exists by the first load.
     */
    private BabyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new BabyListAdapter(this);
        listView.setAdapter(adapter);
        // The adapter's item at the tapped position is the BabyEntity whose id is sent. Positions
        // follow the list that loadBabies last handed over.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BabyEntity baby = (BabyEntity) adapter.getItem(position);
            startActivity(new Intent(this, TimelineActivity.class).putExtra("BabyId", baby.getId()));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list in step with the database whenever the screen
        // comes back. It also does the first load right after onCreate.
        loadBabies();
    }

    private void loadBabies() {
        // Replaces the adapter's whole list with every row of the baby table, in the order loadAll
        // returns them.
        adapter.setItems(DaoManager.getInstance(this).getBabyDao().loadAll());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true so the event stops here; any other id falls through to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.action_add_baby:
                showAddBaby();
                return true;
            case R.id.action_export:
                // The activity is both the context and the BackupCallback, so the picker's result
                // comes back to onPathChosen.
                new BackupHelper(this, this).showFolderPicker();
                return true;
            case R.id.action_import:
                new BackupHelper(this, this).showFilePicker();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * State 0 exports the database into the chosen folder, 1 imports the chosen file. The import
     * closes the session, so everything is read again from the imported file.
     */
    @Override
    public void onPathChosen(int state, String path) {
        if (state == 0) {
            BackupUtils.exportDatabase(this, path);
        } else {
            BackupUtils.importDatabase(this, path);
        }
        // Runs after either branch, so the list shows what the database holds once the export or
        // import call has returned.
        loadBabies();
    }

    /** Name, birthday and sex (0 boy, 1 girl); an empty name is refused and nothing is saved. */
    private void showAddBaby() {
        // Inflated with a null parent because setView attaches it to the dialog. The OK lambda
        // below reads its fields by id when pressed.
        View form = getLayoutInflater().inflate(R.layout.dialog_baby, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_add_baby)
                .setView(form)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                    // Trimmed, so a name of only spaces counts as empty.
                    String name = ((EditText) form.findViewById(R.id.et_baby_name)).getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(this, R.string.msg_name_empty, Toast.LENGTH_SHORT).show();
                        // Returning from the click handler does not keep the dialog open, so the
                        // typed values are dropped.
                        return;
                    }
                    DatePicker picker = form.findViewById(R.id.dp_birthday);
                    Calendar birthday = Calendar.getInstance();
                    // clear() zeroes hour, minute, second and millisecond, so the birthday is
                    // stored as midnight of the picked day in the default zone. DatePicker's month
                    // is zero-based like Calendar.MONTH, so it is passed as is.
                    birthday.clear();
                    birthday.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    // Any checked button other than rb_girl, or none checked (-1), gives 0.
                    int sex = ((RadioGroup) form.findViewById(R.id.rg_sex)).getCheckedRadioButtonId() == R.id.rb_girl ? 1 : 0;
                    // The null id lets the DAO assign the row id on insert.
                    DaoManager.getInstance(this).getBabyDao().insert(new BabyEntity(null, name, birthday.getTime(), sex));
                    loadBabies();
                })
                .show();
    }
}
