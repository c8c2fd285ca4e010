package com.peldavia.sdk.api.clients.communication;

/**
 * Answer of a login that also carries the user's e-mail and home folder.
 */
public class Login_Response2 extends Login_Response {
	/**
	 * Both fields stay null if never set, unlike User, whose e-mail starts as "".
	 */
	private String UserEmail;
	private String UserHomeFolder;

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
