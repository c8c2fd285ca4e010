package com.peldavia.sdk.api.clients.communication;

/**
 * Answer of AllowedToConnect2, which also echoes the credentials.
 */
public class AllowedToConnect_Response2 {
	private int Result;
	private String Message;
	private String Password;
	private String Username;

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
}
