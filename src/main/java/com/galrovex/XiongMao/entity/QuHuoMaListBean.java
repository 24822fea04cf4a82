/*
 * Holds a single names string with a plain getter and setter.
 */
package com.galrovex.XiongMao.entity;

/**
 * 取货码列表项
 */
public class QuHuoMaListBean {
    private String names;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }
}
