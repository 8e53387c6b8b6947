package braralia.babybreastfeedingrecord;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the records of the statistics' range, in the order DetailActivity put them in the
 * "feeding" extra.
 */
public class DetailListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        DetailAdapter adapter = new DetailAdapter(this, getIntent().getLongExtra("BabyId", 0));
        listView.setAdapter(adapter);
        FeedingList feedingList = (FeedingList) getIntent().getSerializableExtra("feeding");
        adapter.setItems(feedingList.getFeedings());
    }
}
