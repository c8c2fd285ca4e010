/*
 * Wraps a client's exchange with the peldaVia Service over HTTP POST, with JSON request and
 * response bodies. Each request method follows the same path: build a request object from stored
 * client state and arguments, turn it into JSON with the shared parser, post it to apiUrl plus a
 * fixed path, and read the body back. A body beginning with {"Message": is treated as a server
 * exception, which sets lastError; any other body is mapped to a result and clears lastError. The
 * HTTP client, protocol, host configuration and JSON parser are static, so all instances share
 * them and each constructor replaces them. The usual order is clientIsAllowed, then a login, then
 * getWorkflows, whose cached list getItemList and saveVariables(int) depend on.
 */
package com.peldavia.sdk.api.clients;

import com.peldavia.sdk.api.Properties;
import com.peldavia.sdk.api.clients.communication.AllowedToConnect_Request;
import com.peldavia.sdk.api.clients.communication.AllowedToConnect_Response;
import com.peldavia.sdk.api.clients.communication.AllowedToConnect_Response2;
import com.peldavia.sdk.api.clients.communication.Disconnect_Request;
import com.peldavia.sdk.api.clients.communication.Exception_Response;
import com.peldavia.sdk.api.clients.communication.GetConfiguration_Request;
import com.peldavia.sdk.api.clients.communication.GetConfiguration_Response;
import com.peldavia.sdk.api.clients.communication.GetItemList_Request;
import com.peldavia.sdk.api.clients.communication.GetWorkflowImage_Request;
import com.peldavia.sdk.api.clients.communication.GetWorkflowImage_Response;
import com.peldavia.sdk.api.clients.communication.GetWorkflow_Request;
import com.peldavia.sdk.api.clients.communication.ItemList;
import com.peldavia.sdk.api.clients.communication.LogLine_Request;
import com.peldavia.sdk.api.clients.communication.Login_Request;
import com.peldavia.sdk.api.clients.communication.Login_Response;
import com.peldavia.sdk.api.clients.communication.Login_Response2;
import com.peldavia.sdk.api.clients.communication.Login_SilentRequest;
import com.peldavia.sdk.api.clients.communication.PrepareFtpStore_Request;
import com.peldavia.sdk.api.clients.communication.SaveVariableValues_Request;
import com.peldavia.sdk.api.clients.communication.StoreVariable_Request;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.json.simple.parser.ParseException;

/**
 * Describes an abstract connection between the client and the peldaVia
 * Service, used to send client information and requests to it.
 */
public class Connection
{

	/**
	 * Static fields: one copy shared by every Connection, replaced by each init call and cleared
	 * by disposeInternals. hostConfiguration is non-null only when the most recent init used SSL,
	 * and every request method picks its execute overload by checking it.
	 */
	private static HostConfiguration hostConfiguration;
	private static Protocol httpProtocol;
	private static HttpClient httpClient;
	private static JSONApiParser jsonParser;
	/**
	 * Sent in most requests as the client's address; the clientIsAllowed and getConfiguration
	 * overloads replace it only when given a non-empty value.
	 */
	private String clientAddress;
	private ClientTypes clientType;
	private String serverAddress;
	private String apiUrl;
	private int serverPort;
	/**
	 * Set by checkConnection and the clientIsAllowed methods only; login results do not change it.
	 */
	private boolean connected;
	/**
	 * Set to true by the clientIsAllowed methods but never set back to false outside init, so once
	 * true it stays true for the life of the object.
	 */
	private boolean loginRequired;
	private boolean ssoRequired;
	/**
	 * Empty string after a request whose body was not an exception, a combined server message
	 * after one that was, and null after dispose; it keeps its previous value when a method
	 * returns before reading a body.
	 */
	private String lastError;
	/**
	 * Credentials held between calls: the clientIsAllowed methods overwrite them even with null,
	 * the login methods overwrite them only with non-empty arguments, and a successful login
	 * replaces them with the values the server returns.
	 */
	private String username;
	private String password;
	private String email;
	private String domain;
    private String homeFolder;
	/**
	 * Cached workflow list read by getItemList and saveVariables(int); after a non-empty server
	 * load it is an Arrays.asList view backed by internalWorkflows, so it has a fixed size and
	 * writes through set() go into the array.
	 */
	private List workflows;
	/**
	 * Array behind workflows; entries are disposed before each reload and by dispose.
	 */
	private WorkflowSettings[] internalWorkflows;
	/**
	 * Array from the last item-list fetch; the list returned by getItemList is a fixed-size view
	 * of it, so the next fetch disposes the objects a caller may still hold.
	 */
	private ItemList[] internalItemList;

	/* API Requests (HTTP Post) */
	private final String request_Ping = "/api/Clients/Ping";

	private final String request_Log = "/api/Clients/LogLine";

	private final String request_AllowedToConnect = "/api/Clients/AllowedToConnect";

	private final String request_AllowedToConnect2 = "/api/Clients/AllowedToConnect2";

	private final String request_Disconnect = "/api/Clients/Disconnect";

	private final String request_UserLogin = "/api/Clients/UserLogin";

	private final String request_UserLogin2 = "/api/Clients/UserLogin2";

	private final String request_UserLoginSilent = "/api/Clients/UserLoginSilent";

	private final String request_UserLoginSilent2 = "/api/Clients/UserLoginSilent2";

	private final String request_GetConfiguration = "/api/Clients/GetConfiguration";

	private final String request_GetWorkflowList = "/api/Clients/GetWorkflowList";

	private final String request_GetItemList = "/api/Clients/GetItemList";

	private final String request_SaveVariableValues = "/api/Clients/SaveVariableValues";

	private final String request_PrepareFtpStore = "/api/Clients/PrepareFtpStore";

	private final String request_StoreVariableFile = "/api/Clients/StoreVariableFile";

	private final String request_GetWorkflowImage = "/api/Clients/GetWorkflowImage";

	/**
	 * Plain HTTP, no client address; the address can be supplied later through clientIsAllowed or
	 * getConfiguration.
	 */
	public Connection(String serverAddress, int serverPort, ClientTypes clientType)
	{
		init(serverAddress, serverPort, null, clientType, false);
	}

	/**
	 * useSSL switches apiUrl to https and builds the shared SSL host configuration in init.
	 */
	public Connection(String serverAddress, int serverPort, ClientTypes clientType, boolean useSSL)
	{
		init(serverAddress, serverPort, null, clientType, useSSL);
	}

	public Connection(String serverAddress, int serverPort, String clientAddress, ClientTypes clientType)
	{
		init(serverAddress, serverPort, clientAddress, clientType, false);
	}

	public Connection(String serverAddress, int serverPort, String clientAddress, ClientTypes clientType,
			boolean useSSL)
	{
		init(serverAddress, serverPort, clientAddress, clientType, useSSL);
	}

	/**
	 * Returns the SDK version constant, not anything reported by the server.
	 */
	public String getVersion()
	{
		return Properties.Version;
	}

	/**
	 * Clears this instance's strings and disposes every cached WorkflowSettings and ItemList
	 * before dropping the arrays; the static HTTP client and parser remain, so other instances
	 * still work. Lists returned earlier by getWorkflows or getItemList still reference the
	 * now-nulled array slots.
	 */
	public void dispose()
	{
		this.serverAddress = null;
		this.apiUrl = null;
		this.clientAddress = null;
		this.username = null;
		this.password = null;
		this.email = null;
		this.domain = null;
		this.lastError = null;
		// One counter is reused for both loops; each loop resets it to 0.
		int iterator = 0;
		if (internalWorkflows != null)
		{
			for (iterator = 0; iterator < internalWorkflows.length; iterator++)
			{
				// Null entries are skipped but their slots are still cleared.
				if (internalWorkflows[iterator] != null) internalWorkflows[iterator].dispose();
				internalWorkflows[iterator] = null;
			}
			internalWorkflows = null;
		}
		workflows = null;
		if (internalItemList != null)
		{
			for (iterator = 0; iterator < internalItemList.length; iterator++)
			{
				if (internalItemList[iterator] != null) internalItemList[iterator].dispose();
				internalItemList[iterator] = null;
			}
			internalItemList = null;
		}
	}

	/**
	 * Nulls the static shared objects for all instances; any request method called afterwards, on
	 * any Connection, throws NullPointerException until a new Connection is constructed.
	 */
	public void disposeInternals()
	{
		hostConfiguration = null;
		httpProtocol = null;
		httpClient = null;
		jsonParser = null;
	}

	/**
	 * Returns whichever HttpClient the most recently constructed Connection created.
	 */
	public static HttpClient getInternalHttpClient()
	{
		return httpClient;
	}

	public static JSONApiParser getInternalJsonParser()
	{
		return jsonParser;
	}

	public String getLastError()
	{
		return this.lastError;
	}

	public boolean isConnected()
	{
		return this.connected;
	}

	public boolean isLoginRequired()
	{
		return this.loginRequired;
	}
	
	public boolean isSSORequired()
	{
		return this.ssoRequired;
	}
	
	public String getServerAddress()
	{
		return this.serverAddress;
	}

	public int getServerPort()
	{
		return this.serverPort;
	}

	public String getClientAddress()
	{
		return this.clientAddress;
	}

	public ClientTypes getClientType()
	{
		return this.clientType;
	}

	public String getUsername()
	{
		return this.username;
	}

	/**
	 * Returns the password as stored, which after a successful login is the value the server sent
	 * back.
	 */
	public String getPassword()
	{
		return this.password;
	}
	
	public String getEmail()
	{
		return this.email;
	}
	
	public String getHomeFolder()
	{
		return this.homeFolder;
	}
	
	public String getDomain()
	{
		return this.domain;
	}

	/**
	 * Posts an empty-body ping and returns true only when the mapped result equals "PONG" exactly.
	 */
	public boolean checkConnection() throws IOException, ParseException
	{
		boolean _returnValue = false;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_Ping);
		rPost.setRequestHeader("content-type", "application/json");
		// With SSL, the host configuration supplies the registered https protocol; without it, the
		// client resolves the absolute URL in rPost directly.
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();

		// Server exceptions are detected by prefix alone; connected is left unchanged on this
		// path.
		if (resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			// For example, a message "Error" with exception message "Timeout" gives lastError
			// "Error: Timeout".
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
			_returnValue = false;
		}
		else
		{
			this.lastError = "";

			// connected follows the ping result, so a reply other than "PONG" marks the connection
			// as down.
			_returnValue = jsonParser.mapTo_Ping(resBody).getResult().equals("PONG");

			this.connected = _returnValue;
		}

		return _returnValue;
	}

	/**
	 * Sends one log line and ignores the response body, so server-side failures are not reported
	 * to the caller; only transport errors surface as exceptions.
	 */
	public void logToTheService(LogTypes type, String source, String message) throws HttpException, IOException
	{
		PostMethod rPost = new PostMethod(this.apiUrl + this.request_Log);
		rPost.setRequestHeader("content-type", "application/json");

		LogLine_Request logLine = new LogLine_Request();
		// The log type is sent as its enum ordinal, so the order of LogTypes constants must match
		// the codes the service expects.
		logLine.setType(type.ordinal());
		logLine.setAddress(source);
		logLine.setMessage(message);

		String json = jsonParser.parse_LogLineRequest(logLine);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);
	}

	/**
	 * The overloads below pass null for every omitted value; the full version keeps the stored
	 * client address for a null one but overwrites the credentials with null.
	 */
	public boolean clientIsAllowed(String clientModel) throws IOException, ParseException
	{
		return this.clientIsAllowed(null, null, null, null, null, clientModel);
	}

	public boolean clientIsAllowed(String clientAddress, String clientModel) throws IOException, ParseException
	{
		return this.clientIsAllowed(clientAddress, null, null, null, null, clientModel);
	}

	public boolean clientIsAllowed(String username, String password, String email, String domain, String clientModel)
			throws IOException, ParseException
	{
		return this.clientIsAllowed(null, username, password, email, domain, clientModel);
	}

	/**
	 * Asks the service whether this client may connect and records the credentials for later login
	 * calls; returns true for an allowed client, whether or not login is required.
	 */
	public boolean clientIsAllowed(String clientAddress, String username, String password, String email, String domain,
			String clientModel) throws IOException, ParseException
	{
		boolean _returnValue = false;

		// An empty or null argument keeps the address given at construction.
		if (clientAddress != null && !clientAddress.isEmpty()) this.clientAddress = clientAddress;
		this.username = username;
		this.password = password;
		this.email = email;
		// domain is stored for later login calls but is not put into this request.
		this.domain = domain;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_AllowedToConnect);
		rPost.setRequestHeader("content-type", "application/json");

		AllowedToConnect_Request connReq = new AllowedToConnect_Request();
		connReq.setAddress(this.clientAddress);
		// The client type is sent as its enum name via toString.
		connReq.setClientType(clientType.toString());
		connReq.setUsername(this.username);
		connReq.setPassword(this.password);
		connReq.setEmail(this.email);
		connReq.setName(clientModel);

		String json = jsonParser.parse_AllowedToConnect(connReq);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();
		if (resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
			_returnValue = false;
		}
		else
		{
			this.lastError = "";

			AllowedToConnect_Response connResponse = jsonParser.mapTo_AllowedToConnect(resBody);

			// The result code is compared against ConnectionState ordinals, so the order of those
			// enum constants must match the service's numbering.
			int rResult = connResponse.getResult();
			_returnValue = false;

			if (rResult == ConnectionState.ClientAllowed.ordinal())
			{
				_returnValue = true;
				this.connected = true;
			}
			else if (rResult == ConnectionState.ClientAllowedLoginRequired.ordinal())
			{
				// Callers must check isLoginRequired after a true return to know whether a login
				// call is needed.
				loginRequired = true;
				_returnValue = true;
				this.connected = true;
			}
			else if (rResult == ConnectionState.NoConnection.ordinal())
			{
				_returnValue = false;
				this.connected = false;
			}
			else
			{
				// Any other code counts as a rejection, and the response message becomes
				// lastError.
				this.lastError = connResponse.getMessage();
				_returnValue = false;
				this.connected = false;
			}
		}

		return _returnValue;
	}

    /**
     * Same flow as clientIsAllowed, but posts to the version-2 path, maps the reply to the
     * version-2 response and also accepts an SSO result code.
     */
    public boolean clientIsAllowed2(String clientAddress, String username, String password, String email, String domain,
            String clientModel) throws IOException, ParseException
    {
        boolean _returnValue = false;

        if (clientAddress != null && !clientAddress.isEmpty())
            this.clientAddress = clientAddress;
        this.username = username;
        this.password = password;
        this.email = email;
        this.domain = domain;

        PostMethod rPost = new PostMethod(this.apiUrl + this.request_AllowedToConnect2);
        rPost.setRequestHeader("content-type", "application/json");

        AllowedToConnect_Request connReq = new AllowedToConnect_Request();
        connReq.setAddress(this.clientAddress);
        connReq.setClientType(clientType.toString());
        connReq.setUsername(this.username);
        connReq.setPassword(this.password);
        connReq.setEmail(this.email);
        connReq.setName(clientModel);

        String json = jsonParser.parse_AllowedToConnect(connReq);

        rPost.setRequestEntity(new StringRequestEntity(json));
        if (hostConfiguration != null)
            httpClient.executeMethod(hostConfiguration, rPost);
        else
            httpClient.executeMethod(rPost);

        String resBody = rPost.getResponseBodyAsString();
        if (resBody.startsWith("{\"Message\":"))
        {
            Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
            this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
            _returnValue = false;
        }
        else
        {
            this.lastError = "";

            AllowedToConnect_Response2 connResponse = jsonParser.mapTo_AllowedToConnect2(resBody);

            int rResult = connResponse.getResult();
            _returnValue = false;

            if (rResult == ConnectionState.ClientAllowed.ordinal())
            {
                _returnValue = true;
                this.connected = true;
            }
            else if (rResult == ConnectionState.ClientAllowedLoginRequired.ordinal())
            {
                loginRequired = true;
                _returnValue = true;
                this.connected = true;
            }
            else if (rResult == ConnectionState.ClientAllowedSSO.ordinal())
            {
                // ssoRequired, like loginRequired, is never reset except by init.
                ssoRequired = true;
                _returnValue = true;
                this.connected = true;
            }
            else if (rResult == ConnectionState.NoConnection.ordinal())
            {
                _returnValue = false;
                this.connected = false;
            }
            else
            {
                this.lastError = connResponse.getMessage();
                _returnValue = false;
                this.connected = false;
            }
        }

        return _returnValue;
    }

	/**
	 * Tells the service this client address is leaving; the response is not read and no local
	 * state (connected, credentials, caches) is changed.
	 */
	public void disconnect() throws HttpException, IOException
	{
		PostMethod rPost = new PostMethod(this.apiUrl + this.request_Disconnect);
		rPost.setRequestHeader("content-type", "application/json");

		Disconnect_Request disconnect = new Disconnect_Request();
		disconnect.setAddress(clientAddress);

		String json = jsonParser.parse_DisconnectRequest(disconnect);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);
	}

	/**
	 * Logs in with the given credentials, falling back to stored ones, and on acceptance keeps the
	 * username, password and domain the server returns.
	 */
	public boolean login(String username, String password, String domain) throws HttpException, IOException,
			ParseException
	{
		boolean _returnValue = false;

		// Null or empty arguments keep the values stored by clientIsAllowed or an earlier login,
		// so login(null, null, null) reuses them.
		if (username != null && !username.isEmpty()) this.username = username;
		if (password != null && !password.isEmpty()) this.password = password;
		if (domain != null && !domain.isEmpty()) this.domain = domain;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_UserLogin);
		rPost.setRequestHeader("content-type", "application/json");

		Login_Request login = new Login_Request();
		login.setAddress(clientAddress);
		login.setUsername(this.username);
		login.setPassword(this.password);
		login.setDomain(this.domain);

		String json = jsonParser.parse_LoginRequest(login);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();
		if (resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
			_returnValue = false;
		}
		else
		{
			this.lastError = "";

			Login_Response loginResponse = jsonParser.mapTo_LoginResponse(resBody);

			int rResult = loginResponse.getResult();
			_returnValue = false;

			// Only LoginAccepted counts as success, matched by ordinal, so LoginState's constant
			// order must match the service's codes; every other code puts the server message in
			// lastError.
			if (rResult == LoginState.LoginAccepted.ordinal())
			{
				_returnValue = true;
				// Stored credentials are replaced with what the server sent, even if it differs
				// from what was posted.
				this.username = loginResponse.getUsername();
				this.password = loginResponse.getPassword();
				this.domain = loginResponse.getDomain();
			}
			else
			{
				this.lastError = loginResponse.getMessage();
			}
		}

		return _returnValue;
	}

    /**
     * Same as login but uses the version-2 endpoint and response, which also supply the user's
     * email and home folder.
     */
    public boolean login2(String username, String password, String domain) throws HttpException, IOException,
            ParseException
    {
        boolean _returnValue = false;

        if (username != null && !username.isEmpty())
            this.username = username;
        if (password != null && !password.isEmpty())
            this.password = password;
        if (domain != null && !domain.isEmpty())
            this.domain = domain;

        PostMethod rPost = new PostMethod(this.apiUrl + this.request_UserLogin2);
        rPost.setRequestHeader("content-type", "application/json");

        Login_Request login = new Login_Request();
        login.setAddress(clientAddress);
        login.setUsername(this.username);
        login.setPassword(this.password);
        login.setDomain(this.domain);

        String json = jsonParser.parse_LoginRequest(login);

        rPost.setRequestEntity(new StringRequestEntity(json));
        if (hostConfiguration != null)
            httpClient.executeMethod(hostConfiguration, rPost);
        else
            httpClient.executeMethod(rPost);

        String resBody = rPost.getResponseBodyAsString();
        if (resBody.startsWith("{\"Message\":"))
        {
            Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
            this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
            _returnValue = false;
        }
        else
        {
            this.lastError = "";

            Login_Response2 loginResponse = jsonParser.mapTo_LoginResponse2(resBody);

            int rResult = loginResponse.getResult();
            _returnValue = false;

            if (rResult == LoginState.LoginAccepted.ordinal())
            {
                _returnValue = true;
                this.username = loginResponse.getUsername();
                this.password = loginResponse.getPassword();
                this.domain = loginResponse.getDomain();
                // email and homeFolder change only here and in silentLogin2; the version-1 logins
                // leave them as they were.
                this.email = loginResponse.getUserEmail();
                this.homeFolder = loginResponse.getUserHomeFolder();
            }
            else
            {
                this.lastError = loginResponse.getMessage();
            }
        }

        return _returnValue;
    }

	/**
	 * Same argument fallback and result handling as login, but sent as a silent-login request to
	 * the silent endpoint.
	 */
	public boolean silentLogin(String username, String password, String domain) throws HttpException, IOException,
			ParseException
	{
		boolean _returnValue = false;

		if (username != null && !username.isEmpty()) this.username = username;
		if (password != null && !password.isEmpty()) this.password = password;
		if (domain != null && !domain.isEmpty()) this.domain = domain;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_UserLoginSilent);
		rPost.setRequestHeader("content-type", "application/json");

		Login_SilentRequest login = new Login_SilentRequest();
		login.setAddress(clientAddress);
		login.setUsername(this.username);
		login.setPassword(this.password);
		login.setDomain(this.domain);

		String json = jsonParser.parse_LoginSilentRequest(login);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();
		if (resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
			_returnValue = false;
		}
		else
		{
			this.lastError = "";

			// The silent endpoint's reply is mapped with the same login response type as an
			// interactive login.
			Login_Response loginResponse = jsonParser.mapTo_LoginResponse(resBody);

			int rResult = loginResponse.getResult();
			_returnValue = false;

			if (rResult == LoginState.LoginAccepted.ordinal())
			{
				_returnValue = true;
				this.username = loginResponse.getUsername();
				this.password = loginResponse.getPassword();
				this.domain = loginResponse.getDomain();
			}
			else
			{
				this.lastError = loginResponse.getMessage();
			}
		}

		return _returnValue;
	}

    /**
     * Silent variant of login2: the version-2 reply also updates email and homeFolder on
     * acceptance.
     */
    public boolean silentLogin2(String username, String password, String domain) throws HttpException, IOException,
            ParseException
    {
        boolean _returnValue = false;

        if (username != null && !username.isEmpty())
            this.username = username;
        if (password != null && !password.isEmpty())
            this.password = password;
        if (domain != null && !domain.isEmpty())
            this.domain = domain;
    
        PostMethod rPost = new PostMethod(this.apiUrl + this.request_UserLoginSilent2);
        rPost.setRequestHeader("content-type", "application/json");
    
        Login_SilentRequest login = new Login_SilentRequest();
        login.setAddress(clientAddress);
        login.setUsername(this.username);
        login.setPassword(this.password);
        login.setDomain(this.domain);
    
        String json = jsonParser.parse_LoginSilentRequest(login);
    
        rPost.setRequestEntity(new StringRequestEntity(json));
        if (hostConfiguration != null)
            httpClient.executeMethod(hostConfiguration, rPost);
        else
            httpClient.executeMethod(rPost);

        String resBody = rPost.getResponseBodyAsString();
        if (resBody.startsWith("{\"Message\":"))
        {
            Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
            this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
            _returnValue = false;
        }
        else
        {
            this.lastError = "";

            Login_Response2 loginResponse = jsonParser.mapTo_LoginResponse2(resBody);

            int rResult = loginResponse.getResult();
            _returnValue = false;

            if (rResult == LoginState.LoginAccepted.ordinal())
            {
                _returnValue = true;
                this.username = loginResponse.getUsername();
                this.password = loginResponse.getPassword();
                this.domain = loginResponse.getDomain();
                this.email = loginResponse.getUserEmail();
                this.homeFolder = loginResponse.getUserHomeFolder();
            }
            else
            {
                this.lastError = loginResponse.getMessage();
            }
        }

        return _returnValue;
    }

	/**
	 * Returns the configuration string from the server, or the literal "{}" on a server exception
	 * or when the reply maps to null; an IO or parse failure throws instead.
	 */
	public String getConfiguration(String clientAddress, String parameters) throws IOException, ParseException
	{
		String _returnValue = "{}";

		// As in clientIsAllowed, a non-empty argument permanently replaces the stored client
		// address.
		if (clientAddress != null && !clientAddress.isEmpty()) this.clientAddress = clientAddress;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_GetConfiguration);
		rPost.setRequestHeader("content-type", "application/json");

		GetConfiguration_Request getConfig = new GetConfiguration_Request();
		getConfig.setAddress(this.clientAddress);
		getConfig.setClientType(clientType.toString());
		// parameters is passed through unchanged in the request.
		getConfig.setParameters(parameters);

		String json = jsonParser.parse_GetConfiguration(getConfig);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();
		if (resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
			_returnValue = "{}";
		}
		else
		{
			this.lastError = "";

			GetConfiguration_Response getConfigResponse = jsonParser.mapTo_GetConfiguration_Response(resBody);

			// The configuration is returned as the server sent it, without being parsed here.
			if (getConfigResponse != null) _returnValue = getConfigResponse.getConfiguration();
			else _returnValue = "{}";
		}

		return _returnValue;
	}

	/**
	 * Returns the cached list unless a reload is asked for or nothing is cached; a reload replaces
	 * the cache on success.
	 */
	public List getWorkflows(boolean reloadFromTheServer) throws HttpException, IOException, ParseException
	{
		List _returnValue = null;

		if (reloadFromTheServer || this.workflows == null)
		{
			// An empty list is created before the request so the cache is non-null even if the
			// reply is an error; a later call without reload then returns that empty list.
			if (this.workflows == null) this.workflows = new ArrayList();

			PostMethod rPost = new PostMethod(this.apiUrl + this.request_GetWorkflowList);
			rPost.setRequestHeader("content-type", "application/json");

			GetWorkflow_Request getWorkflows = new GetWorkflow_Request();
			getWorkflows.setAddress(this.clientAddress);

			// The client type is translated to an integer code from 1 to 7 for the listed types,
			// and 0 for any other type; this numbering is separate from the enum's ordinals.
			if (clientType == ClientTypes.Lexmark) getWorkflows.setClient(1);
			else if (clientType == ClientTypes.Ricoh) getWorkflows.setClient(2);
			else if (clientType == ClientTypes.Samsung) getWorkflows.setClient(3);
			else if (clientType == ClientTypes.Mobile) getWorkflows.setClient(4);
			else if (clientType == ClientTypes.Plustek) getWorkflows.setClient(5);
			else if (clientType == ClientTypes.Kyocera) getWorkflows.setClient(6);
			else if (clientType == ClientTypes.Canon) getWorkflows.setClient(7);
			else getWorkflows.setClient(0); // default

			String json = jsonParser.parse_GetWorkflowRequest(getWorkflows);

			rPost.setRequestEntity(new StringRequestEntity(json));
			if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
			else httpClient.executeMethod(rPost);

			String resBody = rPost.getResponseBodyAsString();

			// A literal "[]" reply means no workflows and takes the branch that stores an empty
			// cache; a null body leaves both cache and return value untouched, so the method
			// returns null.
			if (resBody != null && !resBody.equals("[]"))
			{
				if (resBody.startsWith("{\"Message\":"))
				{
					Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
					this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
					// On a server exception the caller gets a new empty list, but the existing
					// cache is kept.
					_returnValue = new ArrayList();
				}
				else
				{
					this.lastError = "";

					int iterator = 0;
					if (internalWorkflows != null)
					{
						// The old WorkflowSettings are disposed before the new array is mapped, so
						// lists returned by earlier calls now hold nulls.
						for (iterator = 0; iterator < internalWorkflows.length; iterator++)
						{
							if (internalWorkflows[iterator] != null) internalWorkflows[iterator].dispose();
							internalWorkflows[iterator] = null;
						}
						internalWorkflows = null;
					}
					internalWorkflows = jsonParser.mapTo_WorkflowSettings(resBody);
					this.workflows = null;
					// The new cache is a fixed-size view over internalWorkflows; adding to it
					// throws UnsupportedOperationException.
					this.workflows = Arrays.asList(internalWorkflows);
					_returnValue = this.workflows;
				}
			}
			else if (resBody != null)
			{
				this.lastError = "";
				this.workflows = new ArrayList();
				_returnValue = this.workflows;
			}
		}
		else
		{
			// Cached path: no request is made and lastError is left unchanged.
			_returnValue = this.workflows;
		}

		return _returnValue;
	}

    /**
     * Fetches the image data for one workflow, identified by id and client type only; returns null
     * on a server exception.
     */
    public GetWorkflowImage_Response getWorkflowImage(int workflowId) throws HttpException, IOException,
            ParseException
    {
        GetWorkflowImage_Response _returnValue = null;

        PostMethod rPost = new PostMethod(this.apiUrl + this.request_GetWorkflowImage);
        rPost.setRequestHeader("content-type", "application/json");

        GetWorkflowImage_Request wfImgRequest = new GetWorkflowImage_Request();
        wfImgRequest.setClientType(clientType.toString());
        wfImgRequest.setWorkflowId(workflowId);

        String json = jsonParser.parse_GetWorkflowImageRequest(wfImgRequest);

        rPost.setRequestEntity(new StringRequestEntity(json));
        if (hostConfiguration != null)
            httpClient.executeMethod(hostConfiguration, rPost);
        else
            httpClient.executeMethod(rPost);

        String resBody = rPost.getResponseBodyAsString();

        if (resBody.startsWith("{\"Message\":"))
        {
            Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
            this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
            _returnValue = null;
        }
        else
        {
            this.lastError = "";

            // The mapped response is returned as is, with no check of its contents here.
            _returnValue = jsonParser.mapTo_GetWorkflowImageResponse(resBody);
        }

        return _returnValue;
    }

	/**
	 * Saves the cached variable values of the matching workflow, then fetches the item list for
	 * one question. Returns an empty list if the save fails or the server reports an exception,
	 * and null for a "[]" or null body.
	 */
	public List getItemList(int workflowId, int questionId) throws HttpException, IOException, ParseException
	{
		List _returnValue = null;

		// first save the current variable values
		int workflowIndex = -1;
		// The save runs only when the workflow is in the cache; if it is absent, the fetch
		// proceeds without saving.
		boolean saveFailed = false;
		if (workflows != null)
		{
			for (int i = 0; i < workflows.size(); i++)
			{
				if (workflows.get(i) != null)
				{
					// Linear search by id over the cached list; with duplicate ids the first match
					// is saved.
					if (((WorkflowSettings) workflows.get(i)).getId() == workflowId)
					{
						workflowIndex = i;
						break;
					}
				}
			}

			if (workflowIndex > -1)
			{
				// saveVariables(int) returns false both on a server exception and on any body
				// other than "true", and either outcome stops the fetch.
				if (!saveVariables(workflowIndex)) saveFailed = true;
			}
		}

		if (!saveFailed)
		{
			PostMethod rPost = new PostMethod(this.apiUrl + this.request_GetItemList);
			rPost.setRequestHeader("content-type", "application/json");

			GetItemList_Request getItemList = new GetItemList_Request();
			getItemList.setClientAddress(clientAddress);
			getItemList.setQuestionid(questionId);
			getItemList.setWorkflowid(workflowId);

			String json = jsonParser.parse_GetItemListRequest(getItemList);

			rPost.setRequestEntity(new StringRequestEntity(json));
			if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
			else httpClient.executeMethod(rPost);

			String resBody = rPost.getResponseBodyAsString();

			// A "[]" or null reply sets neither branch, so the method returns null rather than an
			// empty list.
			if (resBody != null && !resBody.equals("[]"))
			{
				if (resBody.startsWith("{\"Message\":"))
				{
					Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
					this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
					_returnValue = new ArrayList();
				}
				else
				{
					this.lastError = "";

					if (internalItemList != null)
					{
						for (int i = 0; i < internalItemList.length; i++)
						{
							// Previous ItemList objects are disposed here, so lists returned by
							// earlier calls are cleared.
							if (internalItemList[i] != null) internalItemList[i].dispose();
							internalItemList[i] = null;
						}
						internalItemList = null;
					}
					internalItemList = jsonParser.mapTo_ItemList(resBody);
					_returnValue = Arrays.asList(internalItemList);
				}
			}
		}
		else
		{
			_returnValue = new ArrayList();
		}

		return _returnValue;
	}

	/**
	 * Same request and result handling as getItemList, without the save beforehand; null is
	 * returned for a "[]" or null body.
	 */
	public List getItemListWithoutSave(int workflowId, int questionId) throws HttpException, IOException,
			ParseException
	{
		List _returnValue = null;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_GetItemList);
		rPost.setRequestHeader("content-type", "application/json");

		GetItemList_Request getItemList = new GetItemList_Request();
		getItemList.setClientAddress(clientAddress);
		getItemList.setQuestionid(questionId);
		getItemList.setWorkflowid(workflowId);

		String json = jsonParser.parse_GetItemListRequest(getItemList);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();

		if (resBody != null && !resBody.equals("[]"))
		{
			if (resBody.startsWith("{\"Message\":"))
			{
				Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
				this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
				_returnValue = new ArrayList();
			}
			else
			{
				this.lastError = "";

				if (internalItemList != null)
				{
					for (int i = 0; i < internalItemList.length; i++)
					{
						if (internalItemList[i] != null) internalItemList[i].dispose();
						internalItemList[i] = null;
					}
					internalItemList = null;
				}
				internalItemList = jsonParser.mapTo_ItemList(resBody);
				_returnValue = Arrays.asList(internalItemList);
			}
		}

		return _returnValue;
	}

	/**
	 * indexOfWorkflow is a position in the cached workflows list, not a workflow id; a value
	 * outside the list throws IndexOutOfBoundsException.
	 */
	public boolean saveVariables(int indexOfWorkflow) throws HttpException, IOException, ParseException
	{
		boolean _returnValue = false;

		// With no cached list, no request is made and false is returned with lastError unchanged.
		if (workflows != null)
		{
			if (workflows.get(indexOfWorkflow) != null)
			{
				PostMethod rPost = new PostMethod(this.apiUrl + this.request_SaveVariableValues);
				rPost.setRequestHeader("content-type", "application/json");

				SaveVariableValues_Request saveVariable = new SaveVariableValues_Request();
				saveVariable.setAddress(clientAddress);
				// The cached object is sent as is, so any variable values the caller set on it are
				// what the server saves.
				WorkflowSettings toTransfer = (WorkflowSettings) workflows.get(indexOfWorkflow);
				saveVariable.setWorkflow(toTransfer);

				String json = jsonParser.parse_SaveVariableValuesRequest(saveVariable);

				rPost.setRequestEntity(new StringRequestEntity(json));
				if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
				else httpClient.executeMethod(rPost);

				String resBody = rPost.getResponseBodyAsString();

				if (resBody != null && resBody.startsWith("{\"Message\":"))
				{
					Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
					this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
				}
				else
				{
					this.lastError = "";

					// Boolean.valueOf is true only for the text "true" in any letter case, so a
					// body of "True" succeeds but "1" or " true" does not.
					if (resBody != null && Boolean.valueOf(resBody)) _returnValue = true;
				}
			}
		}
		return _returnValue;
	}

	/**
	 * Saves the given settings directly, without needing the workflow cache; success requires a
	 * body of "true".
	 */
	public boolean saveVariables(WorkflowSettings workflowSettings) throws HttpException, IOException, ParseException
	{
		boolean _returnValue = false;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_SaveVariableValues);
		rPost.setRequestHeader("content-type", "application/json");

		SaveVariableValues_Request saveVariable = new SaveVariableValues_Request();
		saveVariable.setAddress(clientAddress);
		saveVariable.setWorkflow(workflowSettings);

		String json = jsonParser.parse_SaveVariableValuesRequest(saveVariable);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();

		if (resBody != null && resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
		}
		else
		{
			this.lastError = "";

			if (resBody != null && Boolean.valueOf(resBody)) _returnValue = true;
		}

		return _returnValue;
	}

	/**
	 * Asks the server to prepare an FTP store for the workflow under the given base filename;
	 * returns true only for a body of "true".
	 */
	public boolean prepareFtpStore(int workflowId, String ftpBaseFilename) throws HttpException, IOException,
			ParseException
	{
		boolean _returnValue = false;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_PrepareFtpStore);
		rPost.setRequestHeader("content-type", "application/json");

		PrepareFtpStore_Request ftpStore = new PrepareFtpStore_Request();
		ftpStore.setAddress(clientAddress);
		ftpStore.setFtpBaseFile(ftpBaseFilename);
		ftpStore.setWorkflowid(workflowId);

		String json = jsonParser.parse_PrepareFtpStoreRequest(ftpStore);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();

		if (resBody != null && resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
		}
		else
		{
			this.lastError = "";

			if (resBody != null && Boolean.valueOf(resBody)) _returnValue = true;
		}

		return _returnValue;
	}

	/**
	 * Asks the server to store a variable file, with flags for FTP transfer and single-page scans;
	 * success requires a body of "true".
	 */
	public boolean storeVariables(int workflowId, String fileSource, String variableFilename, boolean doFtpStore,
			boolean doSinglePageScan, String ftpBaseFilename, String ftpImageExt) throws HttpException, IOException,
			ParseException
	{
		boolean _returnValue = false;

		PostMethod rPost = new PostMethod(this.apiUrl + this.request_StoreVariableFile);
		rPost.setRequestHeader("content-type", "application/json");

		StoreVariable_Request storeVariable = new StoreVariable_Request();
		storeVariable.setAddress(clientAddress);
		// fileSource goes into the request's MACAddress field.
		storeVariable.setMACAddress(fileSource);
		storeVariable.setFilename(variableFilename);
		storeVariable.setFtpBaseFile(ftpBaseFilename);
		storeVariable.setFtpImageExtension(ftpImageExt);
		storeVariable.setFtpTransfer(doFtpStore);
		storeVariable.setSinglePages(doSinglePageScan);
		storeVariable.setWorkflowid(workflowId);

		String json = jsonParser.parse_StoreVariableRequest(storeVariable);

		rPost.setRequestEntity(new StringRequestEntity(json));
		if (hostConfiguration != null) httpClient.executeMethod(hostConfiguration, rPost);
		else httpClient.executeMethod(rPost);

		String resBody = rPost.getResponseBodyAsString();

		if (resBody != null && resBody.startsWith("{\"Message\":"))
		{
			Exception_Response eResponse = jsonParser.mapTo_ExceptionResponse(resBody);
			this.lastError = eResponse.getMessage() + ": " + eResponse.getExceptionMessage();
		}
		else
		{
			this.lastError = "";

			if (resBody != null && Boolean.valueOf(resBody)) _returnValue = true;
		}

		return _returnValue;
	}

	/* private methods */
	private void init(String serverAddress, int serverPort, String clientAddress, ClientTypes clientType,
			boolean useSSL)
	{
		// Shared by all constructors; it also resets the static HTTP and JSON objects that every
		// instance uses.
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.apiUrl = (useSSL ? "https://" : "http://") + serverAddress + ":" + serverPort;
		this.clientAddress = clientAddress;
		this.clientType = clientType;

		httpClient = new HttpClient();
		// Limits connection setup to 5000 ms; read time after connecting is not limited here.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);

		if (useSSL)
		{
			httpProtocol = new Protocol("https", new SSLProtocolSocketFactory(), serverPort);
			hostConfiguration = new HostConfiguration();
			hostConfiguration.setHost((useSSL ? "https://" : "http://") + serverAddress, serverPort,
					httpProtocol);

			// Registers the https scheme globally with HttpClient, so it affects every client in
			// the process, not only this one.
			Protocol.registerProtocol("https", httpProtocol);
		}
		else
		{
			// Clearing the shared host configuration makes every instance use the plain
			// executeMethod overload, including ones built earlier with SSL.
			httpProtocol = null;
			hostConfiguration = null;
		}

		jsonParser = new JSONApiParser();

		this.connected = false;
		this.loginRequired = false;

		// A null cache forces the first getWorkflows call to load from the server whatever its
		// argument.
		this.workflows = null;
	}

}
