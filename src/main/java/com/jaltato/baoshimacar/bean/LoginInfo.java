/*
 * Signed-in user and terminal ids; both null until sign-in fills them.
 */
package com.jaltato.baoshimacar.bean;

public class LoginInfo {
    public String userId;
    public String terminalId;
}
