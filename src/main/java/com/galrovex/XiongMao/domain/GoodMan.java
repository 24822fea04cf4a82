package com.galrovex.XiongMao.domain;

/** One entry of the fixed courier name list. */
public class GoodMan {
    private String name;

    public GoodMan(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
