package com.peldavia.sdk.api.clients.communication;

/**
 * Answer of a login that also carries the user's e-mail and home folder.
 */
public class Login_Response2 {
	private int Result;
	private String Message;
	private String Password;
	private String Username;
	private String Domain;
	private String UserEmail;
	private String UserHomeFolder;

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

	public String getUserEmail() {
		return UserEmail;
	}

	public void setUserEmail(String userEmail) {
		this.UserEmail = userEmail;
	}

	public String getUserHomeFolder() {
		return UserHomeFolder;
	}

	public void setUserHomeFolder(String userHomeFolder) {
		this.UserHomeFolder = userHomeFolder;
	}
}
