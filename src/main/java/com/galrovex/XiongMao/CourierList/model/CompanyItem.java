package com.galrovex.XiongMao.CourierList.model;

import com.galrovex.XiongMao.CourierList.widget.ContactItemInterface;
import com.galrovex.XiongMao.CourierList.widget.pinyin.PinYin;

/** A courier company: its code, its Chinese name and that name's pinyin. */
public class CompanyItem implements ContactItemInterface {
	private String com;
	private String titles;
	private String fullName;

	public CompanyItem(String com, String titles) {
		this.com = com;
		this.titles = titles;
		this.fullName = PinYin.getPinYin(this.titles);
	}

	/** Lower-case pinyin of the name. */
	public String getFullName() {
		return fullName;
	}

	/** The Chinese name. */
	public String getTitles() {
		return titles;
	}

	@Override
	public String getCom() {
		return com;
	}

	@Override
	public String getDisplayInfo() {
		return titles;
	}

	@Override
	public String getItemForIndex() {
		return fullName;
	}
}
