/*
 * Holds the address and credentials of the repository Login and Logout calls.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of the repository Login and Logout; Domain is never set.
 */
public class Login_Request {

    private String Address;
    private String Username;
    private String Password;
    /**
     * There is a getter but no setter, so Domain stays null; unlike the Clients API Login_Request,
     * this body cannot carry a domain.
     */
    private String Domain;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDomain() {
        return Domain;
    }
}
