/*
 * Holds the address, client type, credentials, e-mail and device model sent with an
 * AllowedToConnect check, as plain mutable fields with no validation.
 */
package com.peldavia.sdk.api.clients.communication;

/**
 * Request body of AllowedToConnect; Name is the device model.
 */
public class AllowedToConnect_Request {
	private String Address;
	/**
	 * Takes the name of a ClientTypes constant as text, e.g. "Mobile".
	 */
	private String ClientType;
	private String Username;
	private String Password;
	private String Email;
	/**
	 * The device model, not the user's name, which goes in Username.
	 */
	private String Name;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getClientType() {
		return ClientType;
	}

	public void setClientType(String clientType) {
		this.ClientType = clientType;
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

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
}
