/*
 * Supplies the rows of a baby list: setItems swaps in a new list and asks the attached view to
 * redraw. getView binds each row to a default picture, the baby's name and the time elapsed from
 * the birthday to now, as produced by DateDiffFormatter. Inflated rows keep their child views in a
 * BabyViewHolder stored as the view tag, so recycled rows skip the lookups.
 */
package braralia.babybreastfeedingrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import braralia.babybreastfeedingrecord.utils.DateDiffFormatter;
import braralia.babybreastfeedingrecord.sqlite.BabyEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyListAdapter extends BaseAdapter {
    private List<BabyEntity> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Measures from the given date to the moment of the call, so a row shows the elapsed time as
     * of its latest bind.
     */
    private String formatElapsed(Date date){
        DateDiffFormatter formatter=new DateDiffFormatter(context);
        return formatter.format(date,new Date());
    }

    public BabyListAdapter(Context context) {

        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list itself is kept, so count and rows follow that list until the next
     * setItems.
     */
    public void setItems(List<BabyEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id names a slot in the current list rather than a
        // particular baby.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BabyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.baby_row_item,null);
            viewHolder = new BabyViewHolder();
            viewHolder.imageView = view.findViewById(R.id.ivBaby);
            viewHolder.nameView = view.findViewById(R.id.tvBabyName);
            viewHolder.diffDateView = view.findViewById(R.id.tvDiffDate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BabyViewHolder) view.getTag();
        }
        // Each field is rewritten on every bind because a recycled row still holds the previous
        // baby's values.
        viewHolder.imageView.setImageResource(R.mipmap.default_baby);
        viewHolder.nameView.setText(items.get(i).getName());
        viewHolder.diffDateView.setText(formatElapsed(items.get(i).getBirthday()));


        return view;
    }

    static class BabyViewHolder{
        ImageView imageView;
        TextView nameView;
        TextView diffDateView;

    }
}
