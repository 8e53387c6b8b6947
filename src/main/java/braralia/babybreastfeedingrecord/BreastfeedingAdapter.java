/*
 * Supplies the rows of a feeding timeline from a list of BreastfeedingEntity records. setItems
 * replaces the list and triggers a redraw. getView then reuses or inflates a timeline_item row,
 * caching its child views in a TimelineViewHolder tag. It fills in the record's date, a label and
 * icon chosen by its category code, its amount with a unit suffix, and a memo marker. The list
 * starts empty, so no rows show until setItems is called.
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

public class BreastfeedingAdapter extends BaseAdapter {


    private List<BreastfeedingEntity> items;
    private LayoutInflater inflater;
    private Context context;

    private Long readBabyId;
    private DateFormat dateFormat;

    public BreastfeedingAdapter(Context context, Long readBabyId) {
        this.readBabyId= 0L;
        // Puts year/month/day on the first line and the 24-hour hour:minute on the second, in the
        // device's default time zone.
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
        TimelineViewHolder viewHolder;
        // Without a recycled row, one is inflated and its five child views are looked up once and
        // kept in the tag.
        if(view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.timeline_item, null);
            viewHolder = new TimelineViewHolder();

            viewHolder.imageView = view.findViewById(R.id.iv_tl_img);
            viewHolder.dateView = view.findViewById(R.id.tv_tl_date);
            viewHolder.categoryView = view.findViewById(R.id.tv_tl_cate);
            viewHolder.amountView = view.findViewById(R.id.tv_tl_ml);
            viewHolder.memoIcon = view.findViewById(R.id.iv_tl_memo);
            view.setTag(viewHolder);
        }else{
            viewHolder = (TimelineViewHolder) view.getTag();
        }

        viewHolder.dateView.setText(dateFormat.format(items.get(i).getDate()));

        // Codes 0, 1 and 2 select breast milk, formula and solid food; any other code sets neither
        // text nor icon, so a reused row keeps what it showed before.
        switch (items.get(i).getCategory()) {
            case 0:
                viewHolder.categoryView.setText(context.getString(R.string.str_BreastMilk));
                viewHolder.imageView.setImageResource(R.mipmap.breast);
                break;
            case 1:
                viewHolder.categoryView.setText(context.getString(R.string.str_FormulaMilk));
                viewHolder.imageView.setImageResource(R.mipmap.feeding_bottle);
                break;
            case 2:
                viewHolder.categoryView.setText(context.getString(R.string.str_solid_food));
                viewHolder.imageView.setImageResource(R.mipmap.solid_food);
                break;
            default:
                break;
        }

        // The number is joined directly to the unit string, so a capacity of 120 reads as 120
        // followed by the str_detail_ml text with no space added.
        viewHolder.amountView.setText(String.valueOf(items.get(i).getCapacity())+context.getString(R.string.str_detail_ml));

        viewHolder.memoIcon.setVisibility(View.VISIBLE);
        // The marker shows only for a non-null memo of at least one character; INVISIBLE rather
        // than GONE keeps its space so the row layout doesn't shift.
        if (items.get(i).getMemo() != null && items.get(i).getMemo().length() >= 1){
            viewHolder.memoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.memoIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    static class TimelineViewHolder{
        ImageView imageView;
        TextView dateView;
        TextView categoryView;
        TextView amountView;
        ImageView memoIcon;
    }

}
