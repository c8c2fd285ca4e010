/*
 * Defines the two login outcomes as shared constants, each passing its name and a fixed ordinal, 0
 * or 1, to the runtime Enum constructor.
 */
package com.peldavia.sdk.api.verification;

public class LoginState extends com.peldavia.sdk.api.runtime.Enum {

    public static final LoginState LoginAccepted = new LoginState("LoginAccepted", 0);
    public static final LoginState LoginDenied = new LoginState("LoginDenied", 1);

    protected LoginState(String value, int ordinal) {

        super(value, ordinal);

    }

}
