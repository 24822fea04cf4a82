/*
 * Maps courier codes to Chinese company names from a fixed table. The table is loaded into a
 * HashMap once, when the class initializes, and CourierByCom looks a code up there, falling back
 * to the code itself.
 */
package com.galrovex.XiongMao.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 快递公司编码转公司名称（运单查询返回的 send_type）
 */
public class CourierUtils {
    private static final String[][] COMPANIES = {
            {"yuantong", "圆通快递"}, {"zhongtong", "中通快递"}, {"eyb", "EMS经济快递"}, {"ems", "EMS"},
            {"debangwuliu", "德邦快递"}, {"fanyukuaidi", "凡宇快递"}, {"lianhaowuliu", "联昊通"},
            {"quanfengkuaidi", "全峰快递"}, {"quanyikuaidi", "全一快递"}, {"city100", "城市100"},
            {"guangdongems", "广东EMS"}, {"suer", "速尔"}, {"yanwenshanghai", "燕文上海"},
            {"yanwenshenzhen", "燕文深圳"}, {"yanwenyiwu", "燕文义乌"}, {"zhaijisong", "宅急送"},
            {"yunda", "韵达快递"}, {"tiantian", "天天快递"}, {"jiajiwuliu", "佳吉快递"},
            {"baishiwuliu", "百世物流"}, {"lianbangkuaidi", "联邦快递"}, {"huaqiangkuaidi", "华强快递"},
            {"zhongtiewuliu", "中铁物流"}, {"huitongkuaidi", "百世汇通"}, {"zhongtiekuaiyun", "中铁快运"},
            {"esubao", "E速宝"}, {"xinfengwuliu", "信丰物流"}, {"shunfeng", "顺丰速运"},
            {"shentong", "申通快递"}, {"longbanwuliu", "龙邦速递"}, {"tiandihuayu", "天地华宇"},
            {"kuaijiesudi", "快捷速递"}, {"youzhengguonei", "邮政国内小包"}, {"heimao", "黑猫宅急送"},
            {"xinbangwuliu", "新邦物流"}, {"kahangtianxia", "卡行天下"}, {"annengwuliu", "安能物流"},
            {"beihai", "贝海国际速递"}, {"jiajikuaiyun", "佳吉快运"}, {"nengda", "能达速递"},
            {"zengyisudi", "增益速递"}, {"youzhengxiaobao", "邮政小包"}};
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        // Each row is {code, name}. A repeated code would keep the last row's name.
        for (String[] company : COMPANIES) {
            NAMES.put(company[0], company[1]);
        }
    }

    /**
     * @param com 快递公司编码
     * @return 公司名称；未知编码原样返回
     */
    public static String CourierByCom(String com) {
        // Example: "shunfeng" gives 顺丰速运, while an unlisted "abc" comes back as "abc". A null code
        // returns null, since HashMap accepts null lookups.
        String name = NAMES.get(com);
        return name == null ? com : name;
    }
}
