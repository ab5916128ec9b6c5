package com.FendaNex.barshaloni.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.util.Util;

/**
 * Sliding menu rows: one text entry per item, with the icon at the same index drawn above the
 * text.
 */
public class SlidingMenuListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private String[] menuItems;
    /**
     * Must have at least as many entries as menuItems, because getView indexes it by position.
     */
    private int[] menuIcons;

    /**
     * Constructor
     *
     * @param context   : Context used for inflating rows
     * @param menuItems : Menu items array
     * @param menuIcons : Menu icons array
     */
    public SlidingMenuListAdapter(Context context, String[] menuItems, int[] menuIcons) {
        this.menuIcons = menuIcons;
        this.menuItems = menuItems;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Get the number of items in menu list
     */
    @Override
    public int getCount() {
        return menuItems != null ? menuItems.length : 0;
    }

    /**
     * Get the Item at particular position
     */
    @Override
    public String getItem(int position) {
        // Null when no items were given; getCount is then 0, so no row is requested.
        return menuItems != null ? menuItems[position] : null;
    }

    /**
     * Get position id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get the view, to be used to show in list
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder mMenuItemViewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row's XML layout params and leaves
            // attaching the row to the ListView.
            convertView = mLayoutInflater.inflate(R.layout.sliding_menu_list_item, parent, false);
            mMenuItemViewHolder = new MenuItemViewHolder();
            mMenuItemViewHolder.textView =
                    (TextView) convertView.findViewById(R.id.sliding_menu_list_item_text);
            convertView.setTag(mMenuItemViewHolder);
        } else {
            mMenuItemViewHolder = (MenuItemViewHolder) convertView.getTag();
        }
        mMenuItemViewHolder.textView.setText(getItem(position));
        // The second argument is the top drawable, and 0 on the other sides means no drawable
        // there.
        mMenuItemViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, menuIcons[position], 0, 0);
        mMenuItemViewHolder.textView.setTypeface(Util.getFont());
        return convertView;
    }

    /**
     * For holding each item of list view
     */
    static class MenuItemViewHolder {
        TextView textView;
    }

}
