package com.galrovex.XiongMao.CourierList.widget.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a string into tokens: each Hanzi becomes a PINYIN token (toneless pinyin from pinyin4j),
 * runs of letters/digits LATIN tokens and runs of anything else UNKNOWN tokens.
 */
public class HanziToPinyin3 {

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		/** The input's text. */
		public String source;
		/** Pinyin for PINYIN tokens, otherwise the source itself. */
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static final HanziToPinyin3 INSTANCE = new HanziToPinyin3();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyin3() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin3 getInstance() {
		return INSTANCE;
	}

	/** Tokens of the input in order; null or empty input gives an empty list. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null || input.length() == 0) {
			return tokens;
		}
		StringBuilder run = new StringBuilder();
		int runType = Token.UNKNOWN;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				addRun(tokens, run, runType);
				String s = String.valueOf(c);
				tokens.add(new Token(Token.PINYIN, s, pinyin));
				continue;
			}
			int type = Character.isLetterOrDigit(c) ? Token.LATIN : Token.UNKNOWN;
			if (type != runType) {
				addRun(tokens, run, runType);
				runType = type;
			}
			run.append(c);
		}
		addRun(tokens, run, runType);
		return tokens;
	}

	// Flushes a pending LATIN/UNKNOWN run as one token.
	private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
		if (run.length() > 0) {
			String s = run.toString();
			tokens.add(new Token(type, s, s));
			run.setLength(0);
		}
	}

	// First reading of a Hanzi, or null if the char has none.
	private String toPinyin(char c) {
		if (c < 0x80) {
			return null;
		}
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (all != null && all.length > 0 && all[0] != null && all[0].length() > 0) {
				return all[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// not reached with the format above
		}
		return null;
	}
}
