package com.galrovex.XiongMao.activity;

/**
 * Callbacks from a list row: its scan icon was tapped, or its text changed.
 */
public interface SaoMaBack {
	public void scanRow(int position);
	public void rowTextChanged(int position, String text);
}
