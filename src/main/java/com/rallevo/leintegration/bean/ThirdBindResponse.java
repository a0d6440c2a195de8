/*
 * Adds one boolean, hasMobile, to what BaseBean holds, for the reply to binding a third-party
 * account to a mobile number.
 */
package com.rallevo.leintegration.bean;

/**
 * ThirdpartyBinding2 的返回：第三方账号绑定手机号，hasMobile 表示该手机号是否已注册
 */
public class ThirdBindResponse extends BaseBean {

    /**
     * hasMobile : false
     * resultCode : 0
     * message :
     */

    private boolean hasMobile;

    public boolean isHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }
}
