/*
 * Carries the server address, user name and password that Login and Logout send, each setter
 * storing its argument as given and each getter returning it unchanged.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of the verification Login and Logout; Domain is never set.
 */
public class Login_Request {

    private String Address;
    private String Username;
    private String Password;
    private String Domain;

    public String getAddress() {

        return Address;

    }

    public void setAddress(String Address) {

        this.Address = Address;

    }

    public String getUsername() {

        return Username;

    }

    public void setUsername(String Username) {

        this.Username = Username;

    }

    public String getPassword() {

        return Password;

    }

    public void setPassword(String Password) {

        this.Password = Password;

    }

    /**
     * Reads a field nothing in this class writes, so it returns null.
     */
    public String getDomain() {

        return Domain;

    }
}
