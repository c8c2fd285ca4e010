package com.peldavia.sdk.api.clients.communication;

/**
 * One entry of a pick list: Key is stored as the answer, Value is shown.
 */
public class ItemList {
	private String Key;
	private String Value;

	/**
	 * Clears both texts; getKey and getValue return null afterwards.
	 */
	public void dispose() {
		Key = null;
		Value = null;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		this.Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		this.Value = value;
	}
}
