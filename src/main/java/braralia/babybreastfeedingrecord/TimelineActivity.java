/*
 * Shows one baby's feeding records in a swipeListView backed by BreastfeedingAdapter. The records
 * are read from the breastfeeding DAO, filtered by the "BabyId" extra and sorted by date, newest
 * first. The records field holds the same list the adapter shows, so a swipe's row index picks the
 * entity to delete or edit. Every change is followed by loadRecords, which queries again and
 * replaces both the field and the adapter's items. Adding and editing share one form dialog, which
 * changes the passed entity in place and writes it with insertOrReplace.
 */
package braralia.babybreastfeedingrecord;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;
import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntityDao;
import braralia.babybreastfeedingrecord.utils.DaoManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One baby's feeding records, newest first. Swiping a row left deletes its record and swiping it
 * right opens the record in the form; the menu adds a record or opens the statistics.
 */
public class TimelineActivity extends AppCompatActivity {

    /**
     * Read once from the intent; 0 when the extra is missing.
     */
    private long babyId;
    /**
     * Taken from the baby row at start. It is the screen and form title and is passed to every new
     * record's constructor.
     */
    private String babyName;
    private BreastfeedingEntityDao dao;
    private BreastfeedingAdapter adapter;
    /**
     * Kept in step with the adapter by loadRecords, so row indexes from the list view match
     * entries here.
     */
    private List<BreastfeedingEntity> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        babyId = getIntent().getLongExtra("BabyId", 0);
        // Requires a baby row with this id, since getName is called directly on the loaded entity.
        babyName = DaoManager.getInstance(this).getBabyDao().load(babyId).getName();
        setTitle(babyName);
        dao = DaoManager.getInstance(this).getBreastfeedingDao();
        swipeListView listView = new swipeListView(this);
        setContentView(listView);
        adapter = new BreastfeedingAdapter(this, babyId);
        listView.setAdapter(adapter);
        // LEFT deletes the record; any other direction opens the form on it. The list reloads at
        // once in both cases, before the form is saved, and saving reloads again from the OK
        // handler.
        listView.setRemoveListener((direction, which) -> {
            if (direction == swipeListView.SwipeDirection.LEFT) {
                dao.delete(records.get(which));
            } else {
                showForm(records.get(which));
            }
            loadRecords();
        });
        loadRecords();
    }

    private void loadRecords() {
        // Each call builds a new list from the database, and the adapter receives that same
        // reference.
        records = dao.queryBuilder()
                .where(BreastfeedingEntityDao.Properties.BabyID.eq(babyId))
                .orderDesc(BreastfeedingEntityDao.Properties.Date)
                .list();
        adapter.setItems(records);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_timeline, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_record:
                // A new record has a null id, category 0, amount 0, an empty memo and the current
                // time. The null id makes showForm leave the amount box empty.
                showForm(new BreastfeedingEntity(null, babyId, babyName, new Date(), 0, 0, ""));
                return true;
            case R.id.action_statistics:
                startActivity(new Intent(this, DetailActivity.class).putExtra("BabyId", babyId));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The record's category, amount, date, time and memo, filled in from the record. Saving inserts
     * a new record or updates a saved one; an empty amount is refused and nothing is saved.
     */
    private void showForm(BreastfeedingEntity record) {
        View form = getLayoutInflater().inflate(R.layout.dialog_record, null);
        RadioGroup categories = form.findViewById(R.id.rg_category);
        EditText amount = form.findViewById(R.id.et_amount);
        EditText memo = form.findViewById(R.id.et_memo);
        Button dateButton = form.findViewById(R.id.btn_record_date);
        Button timeButton = form.findViewById(R.id.btn_record_time);
        // Checks the radio button whose child index equals the category, so category 0 is the
        // first child of rg_category.
        categories.check(categories.getChildAt(record.getCategory()).getId());
        // Only saved records show their amount. A new one starts with an empty box rather than 0,
        // and OK refuses that until an amount is typed.
        if (record.getId() != null) {
            amount.setText(String.valueOf(record.getCapacity()));
        }
        memo.setText(record.getMemo());
        // One Calendar is shared by both picker callbacks and the OK handler. The date picker
        // changes only year, month and day, the time picker only hour and minute, and OK saves
        // whatever it then holds.
        Calendar when = Calendar.getInstance();
        when.setTime(record.getDate());
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        dateButton.setText(dateFormat.format(when.getTime()));
        timeButton.setText(timeFormat.format(when.getTime()));
        dateButton.setOnClickListener(v -> new DatePickerDialog(this, (picker, year, month, day) -> {
            when.set(year, month, day);
            dateButton.setText(dateFormat.format(when.getTime()));
        }, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH)).show());
        timeButton.setOnClickListener(v -> new TimePickerDialog(this, (picker, hour, minute) -> {
            when.set(Calendar.HOUR_OF_DAY, hour);
            when.set(Calendar.MINUTE, minute);
            timeButton.setText(timeFormat.format(when.getTime()));
        }, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), true).show());
        new AlertDialog.Builder(this)
                .setTitle(babyName)
                .setView(form)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                    if (amount.getText().toString().isEmpty()) {
                        Toast.makeText(this, R.string.msg_amount_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The checked button's position among rg_category's children becomes the
                    // category, the inverse of the check call above.
                    record.setCategory(categories.indexOfChild(form.findViewById(categories.getCheckedRadioButtonId())));
                    record.setCapacity(Integer.parseInt(amount.getText().toString()));
                    record.setDate(when.getTime());
                    record.setMemo(memo.getText().toString());
                    // insertOrReplace covers both cases: a null id inserts a row and gets a new
                    // id, and an existing id overwrites that row.
                    dao.insertOrReplace(record);
                    loadRecords();
                })
                .show();
    }
}
