/*
 * Receives the verification Login's answer: getResult and getMessage read the outcome, while
 * Password, Username and Domain have setters but no getters in this class.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * Answer of the verification Login; Result is a LoginState ordinal.
 */
public class Login_Response {

    /**
     * An int field, so Result reads 0 until it is set.
     */
    private int Result;
    private String Message;
    private String Password;
    private String Username;
    private String Domain;

    public int getResult() {

        return Result;

    }

    public void setResult(int Result) {

        this.Result = Result;

    }

    public String getMessage() {

        return Message;

    }

    public void setMessage(String Message) {

        this.Message = Message;

    }

    public void setPassword(String Password) {

        this.Password = Password;

    }

    public void setUsername(String Username) {

        this.Username = Username;

    }

    public void setDomain(String Domain) {

        this.Domain = Domain;

    }
}
