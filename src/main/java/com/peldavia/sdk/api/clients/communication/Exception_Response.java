/*
 * Holds an error reply from the Clients API. Only Message and ExceptionMessage have getters, so
 * those two are the parts callers can read.
 */
package com.peldavia.sdk.api.clients.communication;

/**
 * Error reply of the Clients API; Message and ExceptionMessage together form the last error.
 */
public class Exception_Response {
	private String Message;
	private String ExceptionMessage;
	private String ExceptionType;
	private String StackTrace;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getExceptionMessage() {
		return ExceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.ExceptionMessage = exceptionMessage;
	}

	/**
	 * ExceptionType and StackTrace can be filled, but this class offers no getter for either.
	 */
	public void setExceptionType(String exceptionType) {
		this.ExceptionType = exceptionType;
	}

	public void setStackTrace(String stackTrace) {
		this.StackTrace = stackTrace;
	}
}
