/*
 * Holds one string, accessTokenSha1, which stays null until setAccessTokenSha1 is called.
 */
package com.rallevo.leintegration.bean;

public class LoginTokenBean {

    private String accessTokenSha1;

    public String getAccessTokenSha1() {
        return accessTokenSha1;
    }

    public void setAccessTokenSha1(String accessTokenSha1) {
        this.accessTokenSha1 = accessTokenSha1;
    }
}
