/*
 * Process-wide sign-in state (user, terminal, login type) that screens read through BaseActivity's
 * app field.
 */
package com.jaltato.baoshimacar;

import android.app.Application;

import com.jaltato.baoshimacar.bean.LoginInfo;

public class PhoneApplication extends Application {
    // Filled by the sign-in.
    public LoginInfo loginInfo = new LoginInfo();
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
