package com.peldavia.sdk.api.clients.communication;

/**
 * Answer of AllowedToConnect2, which also echoes the credentials.
 */
public class AllowedToConnect_Response2 extends AllowedToConnect_Response {
	/**
	 * Setters only, so the echoed credentials cannot be read back through this class.
	 */
	private String Password;
	private String Username;

	public void setPassword(String password) {
		this.Password = password;
	}

	public void setUsername(String username) {
		this.Username = username;
	}
}
