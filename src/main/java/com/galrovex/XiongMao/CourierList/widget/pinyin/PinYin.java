/*
 * Builds lowercase text from HanziToPinyin3's tokens: PINYIN tokens add their target, others their
 * source; a null or empty token list yields an empty string.
 */
package com.galrovex.XiongMao.CourierList.widget.pinyin;

import java.util.ArrayList;

public class PinYin {
	public static String getPinYin(String input) {
		ArrayList<HanziToPinyin3.Token> tokens = HanziToPinyin3.getInstance()
				.get(input);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			for (HanziToPinyin3.Token token : tokens) {
				if (HanziToPinyin3.Token.PINYIN == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		return sb.toString().toLowerCase();
	}
}
