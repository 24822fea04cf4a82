/*
 * Static endpoints; zaikushopping here targets the api host's zaiku.jsp, unlike
 * HttpUrl.zaikushopping, which targets the shop host.
 */
package com.galrovex.XiongMao.api;

public class DataUrl {
    public static String zaikushopping = "http://api.courier.example:8103/api/zaiku.jsp";
    public static String zaijiashopping = "http://shop.courier.example:8102/panda/zaijia.jsp";
    public static String goods_numbers = "http://api.courier.example:8103/api/goods_number.jsp";

}
