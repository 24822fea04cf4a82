/*
 * Returns a fresh ApiActionImp on each call, typed as ApiAction.
 */
package com.galrovex.XiongMao.api;

public class MessageFactory {
    public static ApiAction getApiActionInstance() {
        return new ApiActionImp();
    }
}
