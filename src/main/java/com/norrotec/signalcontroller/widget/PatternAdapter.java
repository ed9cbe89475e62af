/*
 * Supplies ListView rows for the pattern picker from an in-memory list of ListViewPatternItem
 * objects. addItem appends an icon and a name. getView draws the entry at the requested position
 * into a list_pattern_item row, reusing a recycled row when one is given.
 */
package com.norrotec.signalcontroller.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;

import java.util.ArrayList;

/**
 * 패턴 리스트 출력을 위한 Adapter 클래스
 */

public class PatternAdapter extends BaseAdapter {
    // Adapter에 추가된 데이터를 저장하기 위한 ArrayList
    private ArrayList<ListViewPatternItem> listViewPatternItemList = new ArrayList<ListViewPatternItem>();


    @Override
    public int getCount() {
        return listViewPatternItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // "list_pattern_item" Layout을 inflate하여 convertView 참조 획득.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with the parent but with attachToRoot false, so the row gets the parent's
            // layout params while the ListView adds it itself.
            convertView = inflater.inflate(R.layout.list_pattern_item, parent, false);
        }

        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.txt_modify_image1);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.edit_value);
        // Views are looked up on every call because no holder is cached. The icon and name come
        // from the item at this position.
        ListViewPatternItem listViewItem = listViewPatternItemList.get(position);

        // 현재 position의 아이콘과 문자열 설정
        iconImageView.setImageDrawable(listViewItem.getIcon());
        titleTextView.setText(listViewItem.getPatternName());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, which stay consistent only while items are appended.
        return position;
    }


    @Override
    public Object getItem(int position) {
        return listViewPatternItemList.get(position) ;
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem(Drawable icon, String title) {
        ListViewPatternItem item = new ListViewPatternItem();

        item.setIcon(icon);
        item.setPatternName(title);

        // addItem does not call notifyDataSetChanged, so items added after the list is already
        // shown need that call to appear.
        listViewPatternItemList.add(item);
    }

}
