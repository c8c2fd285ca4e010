package com.peldavia.sdk.api.repository;

/** Indicates whether the login was successful or not. **/
public class LoginState extends com.peldavia.sdk.api.runtime.Enum
{
	/** The user was logged in with the correct credentials. **/
	public static final LoginState LoginAccepted = new LoginState("LoginAccepted", 0);
	/** The credentials used to login were invalid. **/
	public static final LoginState LoginDenied = new LoginState("LoginDenied", 1);

	/**
	 * Accepted is ordinal 0 and denied is 1; keep these ordinals stable, because they identify the
	 * states.
	 */
	protected LoginState(String name, int ordinal)
	{
		super(name, ordinal);
	}

}
