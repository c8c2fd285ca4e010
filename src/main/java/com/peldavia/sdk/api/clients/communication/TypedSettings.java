/*
 * Holds constraints for a typed value: a default, minimum and maximum lengths, a regular
 * expression and an example string.
 */
package com.peldavia.sdk.api.clients.communication;

public class TypedSettings {
	private String Default;
	/**
	 * The length bounds default to 0 and are not checked against each other.
	 */
	private int LengthMax;
	private int LengthMin;
	private String RegularExpression;
	private String Example;
	
	/**
	 * Clears only the three strings; the length bounds keep their values.
	 */
	public void dispose() {
		Default = null;
		RegularExpression = null;
		Example = null;
	}
	
	public String getDefault() {
		return Default;
	}
	public void setDefault(String defaultValue) {
		this.Default = defaultValue;
	}
	public int getLengthMax() {
		return LengthMax;
	}
	public void setLengthMax(int lengthMax) {
		this.LengthMax = lengthMax;
	}
	public int getLengthMin() {
		return LengthMin;
	}
	public void setLengthMin(int lengthMin) {
		this.LengthMin = lengthMin;
	}
	public String getRegularExpression() {
		return RegularExpression;
	}
	public void setRegularExpression(String regularExpression) {
		this.RegularExpression = regularExpression;
	}
	public String getExample() {
		return Example;
	}
	public void setExample(String example) {
		this.Example = example;
	}
	
	
}
