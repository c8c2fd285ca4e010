package com.peldavia.sdk.api.clients.communication;

/**
 * Request body of UserLoginSilent.
 */
public class Login_SilentRequest {
	private String Address;
	private String Username;
	private String Password;
	private String Domain;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		this.Username = username;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public String getDomain() {
		return Domain;
	}

	public void setDomain(String domain) {
		this.Domain = domain;
	}
}
