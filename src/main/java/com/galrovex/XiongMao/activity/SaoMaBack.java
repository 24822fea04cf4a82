package com.galrovex.XiongMao.activity;

/**
 * Callback with a result code, plus a variant that also carries a result message.
 */
public interface SaoMaBack {
	public void PPP(int resultCode);
	public void PPPK(int result, String resultInfo);
}
