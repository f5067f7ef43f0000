/*
 * Supplies Category entries to an AdapterView. Each row shows the category title, and the
 * category's own id serves as the row id; a column count is stored alongside the list.
 */
package com.telmevel.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevel.tools.R;
import com.telmevel.tools.model.category.Category;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CategoryAdapter extends BaseAdapter {
    private List<Category> categories;
    private LayoutInflater mInflater;
    private int column;

    public CategoryAdapter(Context context, List<Category> categories, int column){
        this.categories = categories;
        this.column = column;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the category's id rather than its position, so ids stay tied to the category if the
        // list order changes.
        return categories.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call instead of reusing convertView; attachToRoot is false
        // because the AdapterView adds the returned view itself.
        LinearLayout view = (LinearLayout) mInflater.inflate( R.layout.tpl_category_item, parent,false);
        Category category = categories.get(position);
        TextView titleView = view.findViewById(R.id.id_tv_category);
        titleView.setText(category.getTitle());
        return view;
    }

}
