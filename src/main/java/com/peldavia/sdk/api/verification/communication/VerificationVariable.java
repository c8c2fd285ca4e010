package com.peldavia.sdk.api.verification.communication;

/**
 * One variable of a waiting document; User marks the ones the user may edit.
 */
public class VerificationVariable {

    /**
     * There is no equals or hashCode, so two variables with the same Key and Value count as
     * distinct in collections. User starts false until set.
     */
    private String Key;
    private String Value;
    private boolean User;

    /**
     * Keeps every field: the app goes on using a document and its variables after the connection
     * that read them is disposed on the next connect.
     */
    public void dispose() {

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
