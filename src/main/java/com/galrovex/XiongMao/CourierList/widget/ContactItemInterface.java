package com.galrovex.XiongMao.CourierList.widget;

/** One row of the courier list. */
public interface ContactItemInterface {
	/** The name shown in the list. */
	String getDisplayInfo();

	/** The courier code. */
	String getCom();

	/** The text the index letters come from (the pinyin). */
	String getItemForIndex();
}
