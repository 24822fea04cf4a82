/*
 * Builds an expandable list in which each group is one first letter and its children are the items
 * whose names start with that letter. The constructor buckets the items by letter in a TreeMap and
 * copies the keys and buckets into the parallel keyMapList.types and groups lists. It then
 * installs itself as the list's adapter and child-click listener. Group rows are plain TextViews
 * made here, and child rows are inflated from childLayout and filled by the ViewHolder that a
 * subclass returns for each item. Groups are fixed once construction ends.
 */
package com.galrovex.XiongMao.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galrovex.XiongMao.CourierList.widget.pinyin.PinYin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups items under the upper-case first letter of their name's pinyin (A-Z, then "#"), items in
 * their given order, and installs itself on the list. Subclasses name the items, bind the rows and
 * handle clicks.
 */
public abstract class PingyinAdapter<T> extends BaseExpandableListAdapter {

    private final ExpandableListView listView;
    private final int childLayout;
    private final List<T> items;
    private final KeyMapList keyMapList = new KeyMapList();
    /**
     * groups.get(i) holds the items for the letter keyMapList.types.get(i), with items in their
     * given order.
     */
    private final List<List<T>> groups = new ArrayList<>();

    public PingyinAdapter(ExpandableListView listView, List<T> items, int childLayout) {
        this.listView = listView;
        // The given list is kept by reference, and the positions passed to onItemClick are looked
        // up in it.
        this.items = items;
        this.childLayout = childLayout;

        // "#" sorts after the letters
        Map<String, List<T>> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Orders letters A to Z with "#" last, so keys B, #, A sort as A, B, #.
                return a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b);
            }
        });
        for (T item : this.items) {
            // getItemName is called here, inside this constructor, so a subclass's override cannot
            // rely on fields that the subclass's own constructor sets.
            String letter = letterOf(getItemName(item));
            List<T> group = map.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                map.put(letter, group);
            }
            group.add(item);
        }
        for (Map.Entry<String, List<T>> e : map.entrySet()) {
            keyMapList.types.add(e.getKey());
            groups.add(e.getValue());
        }

        listView.setAdapter(this);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                T item = getChild(groupPosition, childPosition);
                // indexOf uses equals, so when items are equal the first one's index is reported.
                // Returning true marks the click as handled.
                onItemClick(item, v, PingyinAdapter.this.items.indexOf(item));
                return true;
            }
        });
    }

    /** Upper-case first pinyin letter of the name, "#" if it is no A-Z letter. */
    private static String letterOf(String name) {
        String pinyin = PinYin.getPinYin(name);
        char c = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }

    public abstract String getItemName(T item);

    public abstract ViewHolder getViewHolder(T item);

    /** Called on a child click; position is the item's index in the given list. */
    public abstract void onItemClick(T item, View v, int position);

    /** Expands every group. */
    public void expandGroup() {
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public KeyMapList getKeyMapList() {
        return keyMapList;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return keyMapList.types.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group and are not tied to items, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled TextView is reused as it is, and anything else is replaced by a new styled
        // TextView.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            float density = parent.getResources().getDisplayMetrics().density;
            // Padding scales with screen density: at density 2, pad is 16 px, giving 32 px left, 8
            // px top and bottom and 16 px right.
            int pad = (int) (8 * density);
            tv = new TextView(parent.getContext());
            tv.setPadding(pad * 2, pad / 2, pad, pad / 2);
            tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
            tv.setTextColor(Color.DKGRAY);
        }
        tv.setText(getGroup(groupPosition));
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(childLayout, parent, false);
        // Each bind asks the subclass for a new holder, which finds its views in the row and then
        // shows the item.
        getViewHolder(getChild(groupPosition, childPosition)).getHolder(view).show();
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** Binds one item to a row view. */
    public abstract class ViewHolder {
        private final T item;

        public ViewHolder(T item) {
            this.item = item;
        }

        /** Finds the row's views in v and returns this. */
        public abstract ViewHolder getHolder(View v);

        /** Shows the item in the views found. */
        public abstract void show();

        public T getItem() {
            return item;
        }
    }

    /** The group letters, in order. */
    public static class KeyMapList {
        /**
         * Filled once by the adapter's constructor in group order. getTypes returns this live
         * list, not a copy.
         */
        private final List<String> types = new ArrayList<>();

        public List<String> getTypes() {
            return types;
        }
    }
}
