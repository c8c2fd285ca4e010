package com.peldavia.sdk.api.clients.communication;

/**
 * Request body of UserLoginSilent; it carries the same fields as UserLogin.
 */
public class Login_SilentRequest extends Login_Request {
}
