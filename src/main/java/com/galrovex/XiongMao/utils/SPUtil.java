package com.galrovex.XiongMao.utils;

/**
 * 与 SharedPreferencesUtil 同一个存储
 */
public class SPUtil extends SharedPreferencesUtil {
}
