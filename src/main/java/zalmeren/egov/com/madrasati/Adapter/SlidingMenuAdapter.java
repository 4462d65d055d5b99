/*
 * Supplies the drawer's ListView with one row per ItemSlideMenu. Each row inflates
 * item_sliding_menu and takes its icon and title from the item at that position. The list is held
 * by reference, so getCount and getView see its current size and order on every call.
 */
package zalmeren.egov.com.madrasati.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalmeren.egov.com.madrasati.R;
import zalmeren.egov.com.madrasati.models.ItemSlideMenu;

/**
 * One drawer row per item: its icon and its title.
 */
public class SlidingMenuAdapter extends BaseAdapter {
    private Context context;
    private List<ItemSlideMenu> list;

    public SlidingMenuAdapter(Context context, List<ItemSlideMenu> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list's order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one, so only new rows are inflated. A
        // reused row is fully overwritten below, because both views are set for every position.
        View v = convertView != null ? convertView : View.inflate(context, R.layout.item_sliding_menu, null);
        ItemSlideMenu item = list.get(position);
        ((ImageView) v.findViewById(R.id.item_img)).setImageResource(item.getImgId());
        ((TextView) v.findViewById(R.id.item_title)).setText(item.getTitle());
        return v;
    }
}
