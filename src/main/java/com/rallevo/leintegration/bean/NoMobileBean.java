/*
 * Adds one hasMobile flag to BaseBean. An unset flag reads false, which looks the same as an
 * unregistered number.
 */
package com.rallevo.leintegration.bean;

/**
 * NoMobileUserSetTradePassword 的返回：该手机号是否已注册
 */
public class NoMobileBean extends BaseBean {

    /**
     * hasMobile : true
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
