/*
 * Holds the access token and secret key returned by the token request.
 */
package com.rallevo.leintegration.bean;

/**
 * get-access-token 的返回
 * accessToken :
 * secretKey :
 */
public class TokenBean {

    private String accessToken;
    /**
     * Both fields stay null until set, and nothing here ties the key to the token.
     */
    private String secretKey;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
