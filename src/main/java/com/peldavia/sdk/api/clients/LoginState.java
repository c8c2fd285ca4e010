/*
 * Defines two named login outcomes on the runtime Enum type: LoginAccepted with ordinal 0 and
 * LoginDenied with ordinal 1.
 */
package com.peldavia.sdk.api.clients;

public class LoginState extends com.peldavia.sdk.api.runtime.Enum {

    public static final LoginState LoginAccepted = new LoginState("LoginAccepted", 0);
    public static final LoginState LoginDenied = new LoginState("LoginDenied", 1);

    protected LoginState(String name, int ordinal) {
        super(name, ordinal);
    }

}
