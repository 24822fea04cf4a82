/*
 * ListView for the courier list whose only addition is setInSearchMode. It turns fast scrolling,
 * and with it the letter index, off while searching and back on afterwards.
 */
package com.galrovex.XiongMao.CourierList.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Courier list: fast scroll (the letter index) only while not searching. */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context) {
		super(context);
	}

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactListViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInSearchMode(boolean inSearchMode) {
		setFastScrollEnabled(!inSearchMode);
	}
}
