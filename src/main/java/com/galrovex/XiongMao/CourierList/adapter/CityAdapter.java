/*
 * Adapts courier items to list rows and to the SectionIndexer that the list's fast scroll uses.
 * The constructor scans the items once to record each distinct first letter and the row where it
 * first appears. getSections and getPositionForSection answer from those two lists. getView
 * compares each row with the row above it to decide whether to show a letter header, and
 * setInSearchMode hides every header while searching.
 */
package com.galrovex.XiongMao.CourierList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrovex.XiongMao.CourierList.widget.ContactItemInterface;
import com.galrovex.XiongMao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Courier rows with a letter header on the first row of each letter (outside search mode), and
 * sections for the list's fast scroll.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int layout;
	private boolean inSearchMode = false;
	/**
	 * Letters in the order they are first met, kept parallel to sectionStarts, so index i of both
	 * lists describes one section.
	 */
	private List<String> sections = new ArrayList<String>();
	private List<Integer> sectionStarts = new ArrayList<Integer>();

	public CityAdapter(Context context, int layout, List<ContactItemInterface> items) {
		super(context, layout, items);
		this.layout = layout;
		buildSections();
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	/** Upper-case first letter of the item's index text, "#" if it is no A-Z letter. */
	private static String letterOf(ContactItemInterface item) {
		String s = item == null ? null : item.getItemForIndex();
		if (s == null || s.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(s.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	// Distinct letters in list order and the first position of each.
	private void buildSections() {
		// Example: index texts "aa", "ab", "ba", "1x" give sections [A, B, #] and starts [0, 2,
		// 3]. Only the items present at construction are counted.
		for (int i = 0; i < getCount(); i++) {
			String letter = letterOf(getItem(i));
			if (!sections.contains(letter)) {
				sections.add(letter);
				sectionStarts.add(i);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		TextView tvSection = (TextView) view.findViewById(R.id.tv_section);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		ContactItemInterface item = getItem(position);
		tvName.setText(item.getDisplayInfo());
		String letter = letterOf(item);
		// A header marks each change of letter between neighbouring rows, so a list sorted by
		// index text shows one header per letter.
		boolean first = position == 0 || !letter.equals(letterOf(getItem(position - 1)));
		if (!inSearchMode && first) {
			tvSection.setText(letter);
			tvSection.setVisibility(View.VISIBLE);
		} else {
			tvSection.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		if (sections.isEmpty()) {
			return 0;
		}
		// Out-of-range sections are clamped: with starts [0, 2, 3], section 7 gives 3 and section
		// -1 gives 0.
		section = Math.max(0, Math.min(section, sections.size() - 1));
		return sectionStarts.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions outside the list map to section 0, and so does a letter that was not recorded.
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		int index = sections.indexOf(letterOf(getItem(position)));
		return index < 0 ? 0 : index;
	}
}
