/*
 * Supplies text-only rows for a list of feeding records, laid out from timeline_item_list.
 * setItems replaces the list and triggers a redraw. getView reuses or inflates a row, keeping its
 * four child views in a TimelineListViewHolder tag. It writes the record's two-line date, its
 * category label, its amount with a unit suffix and a memo marker; no picture is set per category,
 * only the label.
 */
package braralia.babybreastfeedingrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends BaseAdapter {


    private List<BreastfeedingEntity> items;
    private LayoutInflater inflater;
    private Context context;

    private Long readBabyId;
    private DateFormat dateFormat;

    public DetailAdapter(Context context, Long readBabyId) {
        this.readBabyId= 0L;
        // Year/month/day on one line and 24-hour hour:minute on the next, in the default time
        // zone.
        dateFormat=new SimpleDateFormat("yyyy/MM/dd\nHH:mm");
        this.context = context;
        inflater=LayoutInflater.from(context);
        items=new ArrayList<>();
    }

    public void setItems(List<BreastfeedingEntity> items) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TimelineListViewHolder viewHolder;
        // A null view means nothing to recycle, so the row is inflated and its lookups cached in
        // the tag.
        if(view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.timeline_item_list, null);
            viewHolder = new TimelineListViewHolder();

            viewHolder.dateView = view.findViewById(R.id.tv_tl_date);
            viewHolder.categoryView = view.findViewById(R.id.tv_tl_cate);
            viewHolder.amountView = view.findViewById(R.id.tv_tl_ml);
            viewHolder.memoIcon = view.findViewById(R.id.iv_tl_memo);
            view.setTag(viewHolder);
        }else{
            viewHolder = (TimelineListViewHolder) view.getTag();
        }

        viewHolder.dateView.setText(dateFormat.format(items.get(i).getDate()));

        // Only codes 0, 1 and 2 have a label; for any other code the text is left as is, which on
        // a reused row is the previous record's label.
        switch (items.get(i).getCategory()) {
            case 0:
                viewHolder.categoryView.setText(context.getString(R.string.str_BreastMilk));
                break;
            case 1:
                viewHolder.categoryView.setText(context.getString(R.string.str_FormulaMilk));
                break;
            case 2:
                viewHolder.categoryView.setText(context.getString(R.string.str_solid_food));
                break;
            default:
                break;
        }

        // A capacity of 120 shows as 120 directly followed by the str_detail_ml text.
        viewHolder.amountView.setText(String.valueOf(items.get(i).getCapacity())+context.getString(R.string.str_detail_ml));

        viewHolder.memoIcon.setVisibility(View.VISIBLE);
        // Shown only for a memo with at least one character; INVISIBLE keeps the icon's space so
        // the row keeps its shape.
        if (items.get(i).getMemo() != null && items.get(i).getMemo().length() >= 1){
            viewHolder.memoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.memoIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    static class TimelineListViewHolder{
        TextView dateView;
        TextView categoryView;
        TextView amountView;
        ImageView memoIcon;
    }

}
