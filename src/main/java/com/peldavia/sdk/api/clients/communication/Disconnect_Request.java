/*
 * Carries a single address string for a disconnect request.
 */
package com.peldavia.sdk.api.clients.communication;

public class Disconnect_Request {
	 private String Address;
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
}
