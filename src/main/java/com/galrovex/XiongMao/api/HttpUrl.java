/*
 * Collects the service endpoints as static mutable strings, spread over a user host, a common API
 * host, an upload host and the courier shop and API hosts, plus a helper that builds random digit
 * strings. ApiActionImp reads LoginHttPs, ZhuceHttPs, Yanuser, YanHttPs, gettoken, tongyong and
 * gengxin from here.
 */
package com.galrovex.XiongMao.api;

import java.util.Random;

public class HttpUrl {
    public static String Login="http//:www.baidu.com";
    public static String gettoken="http://api.cloudservice.example:8485/api/myApp.jsp";//获取token
    public static String courierDatas="http://api.courier.example:8103/api/express.jsp";//快递信息
    public static String kuaidimanager="http://shop.courier.example:8102/panda/kuaidi.jsp";//快递管理
    public static String fileupload="http://upload.cloudservice.example:8486/upload/upload_file.jsp";//文件上传
    public static String saoma="http://api.courier.example:8103/api/saoma.jsp";//扫码
    public static String qishoushopping="http://shop.courier.example:8102/panda/qianshou.jsp";//签收件商品列表
    public static String TiaoKuan="http://m.cloudservice.example/fuwu.jsp";//服务条款
    public static String qishouSaomiao="http://api.courier.example:8103/api/qianshou.jsp";//签收件商品列表扫码
    public static String zaijiashopping="http://shop.courier.example:8102/panda/zaijia.jsp";//在寄件商品列表
    public static String zaijiaSaomiao="http://api.courier.example:8103/api/zaijia.jsp";//在寄件商品列表扫码
    public static String zaikushopping="http://shop.courier.example:8102/panda/zaiku.jsp";//在库件商品列表
    public static String zaikuSaomiao="http://api.courier.example:8103/api/zaiku.jsp";//在库件商品列表扫码
    /**
     * Two login and two registration URLs exist on different hosts; ApiActionImp uses the
     * cloudservice ones, LoginHttPs and ZhuceHttPs.
     */
    public static String LoginHttPs="http://user.cloudservice.example:8484/a/usera/login";//登录
    public static String xiongmaologin="http://api.courier.example:8103/a/usera/login";//登录
    public static String ZhuceHttPs="http://user.cloudservice.example:8484/a/usera/newReg";//注册
    public static String xiongmaozhuce="http://api.courier.example:8103/a/usera/newReg";//注册
    public static String Yanuser="http://user.cloudservice.example:8484/a/usera/check";//检测用户是否已被注册
    public static String YanHttPs="http://api.cloudservice.example:8485/a/sendm/sendCode";//验证码
    public static String tongyong="http://api.cloudservice.example:8485/a/tab/add";//通用接口
    public static String historyrecord="http://shop.courier.example:8102/panda/jilu.jsp";//记录列表
    public static String xiugaiziliao="http://user.cloudservice.example:8484/a/common/data";//用户信息修改接口
    public static String gengxin="http://api.cloudservice.example:8485/a/common/getUpdate";//版本更新
    public static String yundanDetails="http://shop.courier.example:8102/panda/yundan.jsp";//运单详情
    /**
     *
     * @return 产生一个随机数字
     */
    public static String randomNumber(int len){
        // Built as a string rather than a number, so leading zeros survive: with len 4 the result
        // could be "0371". A len of zero or less returns "".
        String result = "";
        Random random = new Random();
        for(int i=0;i<len;i++){
            // Each pass appends the remainder of a random int divided by 10, one character per
            // pass for non-negative values.
            result += Math.abs(random.nextInt())%10;
        }
        return result;
    }
}
