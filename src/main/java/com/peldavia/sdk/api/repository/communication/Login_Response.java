/*
 * Holds the repository login reply: Result is read as a LoginState ordinal, and Message gives its
 * text.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Answer of the repository Login; Result is a LoginState ordinal.
 */
public class Login_Response {

    private int Result;
    private String Message;
    /**
     * Password, Username and Domain can be filled but have no getters, so only Result and Message
     * can be read through this class.
     */
    private String Password;
    private String Username;
    private String Domain;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }
}
