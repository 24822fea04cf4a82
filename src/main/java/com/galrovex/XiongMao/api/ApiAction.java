/*
 * Declares the server calls for login, registration, user check, verification code, token,
 * password change and version update.
 */
package com.galrovex.XiongMao.api;

public interface ApiAction {
    String LoginIn(String userId, String password);

    void Register(String userId, String password, String unitId);

    void panduan(String userId);

    void YanApi(String mobile, String num);

    void token(String userId);

    void xiugaimima(String table, String userId, String password);

    void upbanben(String unitId);
}
