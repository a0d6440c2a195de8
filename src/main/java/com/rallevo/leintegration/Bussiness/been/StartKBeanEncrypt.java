/*
 * Holds one string, lejf_encrypt, stored and returned unchanged; it is null until set.
 */
package com.rallevo.leintegration.Bussiness.been;

public class StartKBeanEncrypt {

    private String lejf_encrypt;

    public String getLejf_encrypt() {
        return lejf_encrypt;
    }

    public void setLejf_encrypt(String lejf_encrypt) {
        this.lejf_encrypt = lejf_encrypt;
    }
}
