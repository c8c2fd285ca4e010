package com.peldavia.sdk.api.verification.communication;

/**
 * One variable of a waiting document; User marks the ones the user may edit.
 */
public class VerificationVariable {

    private String Key;
    private String Value;
    private boolean User;

    public void dispose() {

        this.Key = null;
        this.Value = null;

    }

    public String getKey() {

        return Key;

    }

    public void setKey(String Key) {

        this.Key = Key;

    }

    public String getValue() {

        return Value;

    }

    public void setValue(String Value) {

        this.Value = Value;

    }

    public boolean getUser() {

        return User;

    }

    public void setUser(boolean User) {

        this.User = User;

    }
}
