package braralia.babybreastfeedingrecord;

import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The README's start: launches the launcher screen under Robolectric, adds a baby through its menu
 * as a person would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.MONTH, -3);
        TestSupport.addBabyThroughScreen(activity, "Example baby", birthday);

        System.out.println("Screen: " + activity.getTitle());
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
        ListView list = TestSupport.screenList(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Baby: " + TestSupport.rowText(list, i, R.id.tvBabyName, R.id.tvDiffDate));
        }
    }
}
