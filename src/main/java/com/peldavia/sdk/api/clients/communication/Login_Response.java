/*
 * Holds a login reply: Result is read as a LoginState ordinal and Message explains it, while
 * Username, Password and Domain echo the credentials. Login_Response2 extends it with the user's
 * e-mail and home folder, so both replies share these fields.
 */
package com.peldavia.sdk.api.clients.communication;

/**
 * Answer of a login; Result is a LoginState ordinal.
 */
public class Login_Response {
	private int Result;
	private String Message;
	private String Password;
	private String Username;
	private String Domain;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		this.Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		this.Username = username;
	}

	public String getDomain() {
		return Domain;
	}

	public void setDomain(String domain) {
		this.Domain = domain;
	}
}
