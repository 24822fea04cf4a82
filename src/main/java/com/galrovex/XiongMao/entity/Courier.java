package com.galrovex.XiongMao.entity;

/**
 * 快递公司
 */
public class Courier {
}
