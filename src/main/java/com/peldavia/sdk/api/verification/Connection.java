/*
 * Wraps a verification server's JSON-over-HTTP API. Each public operation fills a request object,
 * turns it into JSON with the shared JSONApiParser, POSTs it to apiUrl plus a fixed endpoint path,
 * and maps the response body back, copying any server message into lastError. The HTTP client,
 * protocol, host configuration and parser are static, so every constructor call (through init)
 * replaces them for all Connection instances, and disposeInternals clears them for all. login
 * stores credentials and sets connected, though no other operation checks that flag. getDocuments
 * caches its list per instance until a reload is requested.
 */
package com.peldavia.sdk.api.verification;

import com.peldavia.sdk.api.Properties;

import com.peldavia.sdk.api.verification.communication.Approve_Request;
import com.peldavia.sdk.api.verification.communication.Approve_Response;
import com.peldavia.sdk.api.verification.communication.GetDocuments_Request;
import com.peldavia.sdk.api.verification.communication.GetDocuments_Response;
import com.peldavia.sdk.api.verification.communication.GetFileThumbnail_Request;
import com.peldavia.sdk.api.verification.communication.GetFileThumbnail_Response;
import com.peldavia.sdk.api.verification.communication.GetVariables_Request;
import com.peldavia.sdk.api.verification.communication.GetVariables_Response;
import com.peldavia.sdk.api.verification.communication.Login_Request;
import com.peldavia.sdk.api.verification.communication.Login_Response;
import com.peldavia.sdk.api.verification.communication.Reject_Request;
import com.peldavia.sdk.api.verification.communication.Reject_Response;
import com.peldavia.sdk.api.verification.communication.UpdateDocument_Request;
import com.peldavia.sdk.api.verification.communication.UpdateDocument_Response;
import com.peldavia.sdk.api.verification.communication.UpdateVariables_Request;
import com.peldavia.sdk.api.verification.communication.UpdateVariables_Response;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class Connection 
{
	
	/**
	 * C'tor
	 * @param serverAddress PeldaVia Server address
	 * @param serverPort PeldaVia Server port
	 * @param clientAddress Client Address
	 */
	public Connection(String serverAddress, int serverPort, String clientAddress)
	{			
		// Without the SSL flag, init builds a plain http URL and leaves hostConfiguration null, so
		// requests go straight to the absolute URL.
		this.init(serverAddress, serverPort, clientAddress, false);		
	}
	
	/**
	 * C'tor
	 * @param serverAddress PeldaVia Server address
	 * @param serverPort PeldaVia Server port
	 * @param clientAddress Client Address
	 * @param enableSSL If Ssl enabled, it is used.
	 */
	public Connection(String serverAddress, int serverPort, String clientAddress, boolean enableSSL)
	{			
		this.init(serverAddress, serverPort, clientAddress, enableSSL);		
	}

			
	public String getVersion()
	{
		return Properties.Version;		
	}
	
	/**
	 * Clears only per-instance state; the static client and parser stay in place, so other
	 * Connection instances keep working.
	 */
	public void dispose()
	{
		this.serverAddress = null;
		this.apiUrl = null;
		this.clientAddress = null;
		this.username = null;
		this.password = null;
		this.lastError = null;
		
		// documents was built by Arrays.asList over this array and is backed by it, so nulling
		// each slot also nulls the entries seen by any caller still holding that list.
		if(this.internalDocuments!=null)
		{
			for(int i=0;i<this.internalDocuments.length;i++)
			{
				if(this.internalDocuments[i]!=null)
				{
					this.internalDocuments[i].dispose();
				
				}
				this.internalDocuments[i] = null;
			}
			
			this.internalDocuments = null;
		}
		this.documents = null;
		
		if(this.internalVariables!=null)
		{
			for(int i=0;i<this.internalVariables.length;i++)
			{
				if(this.internalVariables[i]!=null)
				{
					this.internalVariables[i].dispose();
				
				}
				this.internalVariables[i] = null;
			}
			
			this.internalVariables = null;
		}
	}
	
	/**
	 * Every request method dereferences jsonParser and httpClient, so after this any request on
	 * any instance throws NullPointerException until a constructor runs init again.
	 */
	public void disposeInternals()
	{
		Connection.httpClient = null;
		Connection.httpProtocol = null;
		Connection.hostConfiguration = null;
		Connection.jsonParser = null;
	}
	
	/**
	 * Returns the shared client last created by init, or null before any construction or after
	 * disposeInternals.
	 */
	public static HttpClient getInternalHttpClient()
	{
		return Connection.httpClient;
	}
	
	public static JSONApiParser getInternalJsonParser()
	{
		return Connection.jsonParser;
	}
	
	
	public String getLastError()
	{
		return this.lastError;
	}
	
	/**
	 * Set true only by a successful login and reset only by init; logout and a later failed login
	 * leave it unchanged.
	 */
	public boolean isConnected() 
	{
		return connected;
	}
	
	
	public String getServerAddress() 
	{
		return serverAddress;
	}


	public int getServerPort()
	{
		return serverPort;
	}


	public String getClientAddress() 
	{
		return clientAddress;
	}


	public String getUsername() 
	{
		return username;
	}


	public String getPassword() 
	{
		return password;
	}

	
	/**
	 * Login process.
	 * @param username Username
	 * @param password Password
	 * @return Returns true if login successful, otherwise false
	 */
	public boolean login(String username, String password) throws HttpException, IOException, ParseException
	{
		boolean result = false;
		
		// A null or empty argument keeps the credentials from the previous login, which lets
		// login(null, null) resend the stored ones.
		if((username!=null)&&(!username.equals("")))
		{
			this.username = username;
		}
		
		if((password!=null)&&(!password.equals("")))
		{
			this.password = password;
		}
		
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_Login).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		Login_Request req = new Login_Request();
		req.setAddress(this.clientAddress);
		req.setUsername(this.username);
		req.setPassword(this.password);
		
		String json = jsonParser.parse_LoginRequest(req);
		
		pst.setRequestEntity(new StringRequestEntity(json));
		
		// hostConfiguration is non-null only when SSL was enabled, and the request then runs
		// through it with the registered https protocol; otherwise the URL inside the PostMethod
		// alone picks the target.
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
		
		json = pst.getResponseBodyAsString();
		Login_Response response = jsonParser.mapTo_LoginResponse(json);
		
		// Reset before the result check, so a successful login leaves "" rather than the previous
		// error.
		this.lastError = "";
		int rResult = response.getResult();
		// The server's integer result is matched against the position of LoginAccepted in
		// LoginState, so reordering that enum's constants changes which result counts as accepted.
		if(rResult==LoginState.LoginAccepted.ordinal())
		{
			result = true;
			this.connected = true;
		}
		else
		{
			this.lastError = response.getMessage();
		}
		
		return result;
	}
	
	/**
	 * Logout from the server.
	 */
	public void logout() throws HttpException, IOException
	{		
		// The body carries only the client address, in a Login_Request. The response is never
		// read, and lastError and connected are left as they were.
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_Logout).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		Login_Request req = new Login_Request();
		req.setAddress(this.clientAddress);	
		
		String json = jsonParser.parse_LoginRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
	}
	
	
	/**
	 * Get All Documents from the server.
	 * @param reloadFromTheServer If false, the cached documents are returned when available
	 * @return Document list
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public List getDocuments(boolean reloadFromTheServer) throws HttpException, IOException, ParseException
	{
		// Stays null when the body is null or exactly "[]", so callers can receive null as well as
		// an empty list.
		List documentList = null;
		
		// The server is queried only when a reload is asked for or nothing is cached yet, as after
		// init.
		if(reloadFromTheServer || this.documents==null)
		{			
			// Created before the request, so if the server reports an error or the call throws,
			// documents is a non-null empty list. Later calls with reloadFromTheServer false then
			// return it without contacting the server.
			if(this.documents==null)
				this.documents = new ArrayList();
			
			PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_GetDocuments).toString());
			pst.setRequestHeader("content-type", "application/json");
			
			GetDocuments_Request req = new GetDocuments_Request();
			req.setAddress(this.clientAddress);		
			
			String json = jsonParser.parse_GetDocumentsRequest(req);
			pst.setRequestEntity(new StringRequestEntity(json));		
			
			if(Connection.hostConfiguration!=null)
				Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
			else
				Connection.httpClient.executeMethod(pst);
		
			json = pst.getResponseBodyAsString();
			this.lastError = "";
			
			// The expected envelope is {"Items":[...],"Message":...}; the parser is handed only
			// the bare Items array.
			if((json!=null)&&(!json.equals("[]")))
			{
				// A null Message marks success.
				if(json.indexOf("\"Message\":null")>-1)
				{
					if(json.indexOf("{\"Items\":[]")>-1)
					{
						// The cache is not updated here, so it keeps its previous contents, or the
						// empty list created above.
						documentList = new ArrayList();
					}
					else
					{
						// Trace: {"Items":[{"A":1}],"Message":null} loses {"Items": and then
						// ,"Message":null, giving [{"A":1}]}. That ends in "]}", so the last
						// character is cut, leaving [{"A":1}].
						json = json.replace("{\"Items\":", "").replace(",\"Message\":null", "");				
						if((json.startsWith("["))&&(json.endsWith("]}")))
						{
							json = json.substring(0, json.length() - 1);
						}
						
						// The old documents are disposed before being replaced, which also empties
						// any list handed out by an earlier call.
						if(this.internalDocuments!=null)
						{
							for(int i=0;i<this.internalDocuments.length;i++)
							{
								if(this.internalDocuments[i]!=null)
								{
									this.internalDocuments[i].dispose();
								
								}
								this.internalDocuments[i] = null;
							}
							
							this.internalDocuments = null;
						}
						
						this.internalDocuments = jsonParser.mapTo_VerificationDocument(json);
						this.documents = null;
						// The list is fixed-size and backed by internalDocuments. It is also the
						// cache itself, so add or remove throws UnsupportedOperationException, and
						// set writes into the cached array.
						this.documents = Arrays.asList(this.internalDocuments);	
						
						documentList = this.documents;
					}
				}
				else
				{
					// On an error, the Items wrapper text is rewritten only when Items is
					// non-null; when Items is null, the envelope goes to the parser unchanged.
					if(json.indexOf("\"Items\":null")==-1)
					{
						json = json.replace("{\"Items\":", "").replace(",\"Message\"", "},\"Message\"");				
						if((json.startsWith("["))&&(json.endsWith("]}")))
						{
							json = json.substring(0, json.length() - 1);
						}
					}
					
					GetDocuments_Response response = jsonParser.mapTo_GetDocumentsResponse(json);
					
					// The caller gets an empty list and the message is stored here. The cache
					// keeps whatever it held.
					this.lastError = response.getMessage();
					documentList = new ArrayList();	
				}
			}	
		}
		else
		{
			// Returns the cached list object itself, not a copy.
			documentList = this.documents;
		}
		
		return documentList;
	}
	
	
	/**
	 * Get ThumbNail from the server
	 * @param name Name of the selected document
	 * @param path Path of the selected document
	 * @param filename File name of the selected document
	 * @param format Image format
	 * @param width Thumbnail Image width
	 * @param height Thumbnail Image height
	 * @param page Page of the document
	 * @return ThumbNail object
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public GetFileThumbnail_Response getThumbnail(String name, String path, String filename, ImageFormat format, int width, int height, int page) throws HttpException, IOException, ParseException
	{
		// Stays null when the body is null or "[]", or when the server sends a non-null Message.
		GetFileThumbnail_Response result = null;
		
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_GetThumbnail).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		GetFileThumbnail_Request req = new GetFileThumbnail_Request();
		req.setAddress(this.clientAddress);
		// The format goes over the wire as its ordinal; for example, Tif is sent as 2.
		req.setFormat(format.ordinal());
		req.setPath(path);
		req.setName(name);
		req.setFilename(filename);
		req.setHeight(height);
		req.setWidth(width);
		req.setPage(page);
		
		String json = jsonParser.parse_GetThumbnailRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
	
		json = pst.getResponseBodyAsString();
		this.lastError = "";	
		
		if((json!=null)&&(!json.equals("[]")))
		{
			result = jsonParser.mapTo_GetFileThumbnailResponse(json);
			// A comparison of <= -1 is true exactly when indexOf returns -1, that is, when Message
			// is not null.
			if(json.indexOf("\"Message\":null")<=-1)
			{
				this.lastError = result.getMessage();
				result = null;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Get Aviable variables from the server.
	 * @param name Name of the selected document.
	 * @param path Path of the selected document
	 * @param workflowId Current workflow of the selected document
	 * @return Variables, list of VerificationVariable
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public List getVariables(String name, String path, int workflowId) throws HttpException, IOException, ParseException
	{
		// Unlike getDocuments, there is no cache here: the server is queried on every call.
		// internalVariables is kept only so that the next call or dispose can dispose the previous
		// objects.
		List variableList = null;
				
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_GetVariables).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		GetVariables_Request req = new GetVariables_Request();
		req.setAddress(this.clientAddress);		
		req.setWorkflowId(workflowId);
		req.setName(name);
		req.setPath(path);	
		
		String json = jsonParser.parse_GetVariablesRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
		
		json = pst.getResponseBodyAsString();
		this.lastError = "";
		
		if((json!=null)&&(!json.equals("[]")))
		{
			if(json.indexOf("\"Message\":null")>-1)
			{
				if(json.indexOf("{\"Items\":[]")>-1)
				{
					variableList = new ArrayList();
				}
				else
				{
					json = json.replace("{\"Items\":", "").replace(",\"Message\":null", "");				
					if((json.startsWith("["))&&(json.endsWith("]}")))
					{
						json = json.substring(0, json.length() - 1);
					}
					
					// Disposing and nulling the previous array also nulls the entries of the list
					// returned by the previous call, since that list is backed by this array.
					if(this.internalVariables!=null)
					{
						for(int i=0;i<this.internalVariables.length;i++)
						{
							if(this.internalVariables[i]!=null)
							{
								this.internalVariables[i].dispose();
							
							}
							this.internalVariables[i] = null;
						}
						
						this.internalVariables = null;
					}
					
					this.internalVariables = jsonParser.mapTo_VerificationVariable(json);
					// Fixed-size and backed by internalVariables, as in getDocuments.
					variableList = Arrays.asList(this.internalVariables);
				}
			}
			else
			{
				if(json.indexOf("\"Items\":null")==-1)
				{
					json = json.replace("{\"Items\":", "").replace(",\"Message\"", "},\"Message\"");				
					if((json.startsWith("["))&&(json.endsWith("]}")))
					{
						json = json.substring(0, json.length() - 1);
					}
				}
				
				GetVariables_Response response = jsonParser.mapTo_GetVariablesResponse(json);
				
				this.lastError = response.getMessage();
				// An empty list on a server error, with the message in lastError.
				variableList = new ArrayList();
			}				
		}
		
		return variableList;
	}

	
	/**
	 * Updates the selected documents' selected variables.
	 * @param name Name of the selected document.
	 * @param path Path of the selected document
	 * @param workflowId Current workflow of the selected document
	 * @param data Variable data for the selected document
	 * @return Returns true if the selected documents' selected variables valuse successfully updated, otherwise false.
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public boolean updateVariables(String name, String path, int workflowId, String data) throws HttpException, IOException, ParseException
	{
		// Stays false unless the body is present, Message is null and the server's updated flag is
		// true. A null or "[]" body returns false and leaves lastError as "".
		boolean result = false;
				
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_UpdateVariables).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		UpdateVariables_Request req = new UpdateVariables_Request();
		req.setAddress(this.clientAddress);
		req.setWorkflowId(workflowId);
		req.setName(name);
		req.setPath(path);
		// data is passed through as an opaque string; it is not parsed or validated here.
		req.setData(data);
		
		String json = jsonParser.parse_UpdateVariablesRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
		
		json = pst.getResponseBodyAsString();
		this.lastError = "";
		
		if((json!=null)&&(!json.equals("[]")))
		{
			// The body is mapped before the Message check so that both branches can read the same
			// response.
			UpdateVariables_Response response = jsonParser.mapTo_UpdateVariablesResponse(json);
			
			if(json.indexOf("\"Message\":null")>-1)
			{				
				result = response.getUpdated();
			}
			else
			{					
				this.lastError = response.getMessage();				
			}
		}

		return result;
	}
	
	
	/**
	 * Approve selected document.
	 * @param name Name of the selected document.
	 * @param path Path of the selected document
	 * @param fileName File name of the selected document
	 * @param workflowId Current workflow of the selected document
	 * @return Returns true if the updated document successfully approved, otherwise false.
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public boolean approveDocument(String name, String path, String fileName, int workflowId) throws HttpException, IOException, ParseException
	{
		// Same result rule as updateVariables, but driven by the server's approved flag.
		boolean result = false;
		
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_Approve).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		Approve_Request req = new Approve_Request();
		req.setAddress(this.clientAddress);
		req.setWorkflowId(workflowId);
		req.setName(name);
		req.setPath(path);
		req.setFileName(fileName);
		
		String json = jsonParser.parse_ApproveRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
		
		json = pst.getResponseBodyAsString();
		this.lastError = "";
		
		if((json!=null)&&(!json.equals("[]")))
		{
			Approve_Response response = jsonParser.mapTo_ApproveResponse(json);
			
			if(json.indexOf("\"Message\":null")>-1)
			{				
				result = response.getApproved();
			}
			else
			{					
				this.lastError = response.getMessage();				
			}
		}
		
		return result;
	}	
	
	
	/**
	 * Reject selected document.
	 * @param name Name of the selected document.
	 * @param path Path of the selected document
	 * @param fileName File name of the selected document
	 * @param workflowId Current workflow of the selected document
	 * @return Returns true if the updated document successfully rejected, otherwise false.
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public boolean rejectDocument(String name, String path, String fileName, int workflowId) throws HttpException, IOException, ParseException
	{
		// Same result rule as approveDocument, but driven by the rejected flag.
		boolean result = false;
				
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_Reject).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		Reject_Request req = new Reject_Request();
		req.setAddress(this.clientAddress);
		req.setWorkflowId(workflowId);
		req.setName(name);
		req.setPath(path);
		req.setFileName(fileName);
		
		String json = jsonParser.parse_RejectRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
		
		json = pst.getResponseBodyAsString();
		this.lastError = "";
		
		if((json!=null)&&(!json.equals("[]")))
		{
			Reject_Response response = jsonParser.mapTo_RejectResponse(json);
			
			if(json.indexOf("\"Message\":null")>-1)
			{				
				result = response.getRejected();
			}
			else
			{					
				this.lastError = response.getMessage();				
			}
		}
		
		return result;
	}

	
	/**
	 * Updates the current document with the input document.
	 * @param inputPath Updater document's path.
	 * @param name Name of the selected document.
	 * @param path Path of the selected document
	 * @param fileName File name of the selected document
	 * @return Returns true if the current document successfully updated, otherwise false.
	 * @throws IOException 
	 * @throws HttpException 
	 */
	public boolean updateDocument(String inputPath, String name, String path, String fileName) throws HttpException, IOException
	{
		boolean result = false; 
		
		// A null or empty path returns false with the same message, and no request is sent.
		if(inputPath==null)
		{
			this.lastError = "Path is null!";
			return result;
		}
		else
		{
			if(inputPath.equals(""))
			{
				this.lastError = "Path is null!";
				return result;
			}
		}
			
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_UpdateDocument).toString());
		pst.setRequestHeader("content-type", "application/json");
		// The body is the raw file content, so the document's identity travels in these custom
		// headers; the content-type header still reads application/json.
		pst.setRequestHeader("address", this.clientAddress);		
		pst.setRequestHeader("name", name);
		pst.setRequestHeader("path", path);
		pst.setRequestHeader("filename", fileName);
		
		InputStream fileToUploadStream = null;
		File fileToSend;
		try 
		{
			fileToSend = new File(inputPath);
			fileToUploadStream = new FileInputStream(fileToSend);
			// The body is streamed from the file during executeMethod, which is why the stream is
			// closed only in the finally block, after execution.
			pst.setRequestBody(fileToUploadStream);
			
			if(Connection.hostConfiguration!=null)
				Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
			else
				Connection.httpClient.executeMethod(pst);
			
			String json = pst.getResponseBodyAsString();
			this.lastError = "";
						
			if((json!=null)&&(!json.equals("[]")))
			{
				UpdateDocument_Response response = jsonParser.mapTo_UpdateDocumentResponse(json);
			
				if(json.indexOf("\"Message\":null")>-1)
				{				
					result = response.getUpdated();
				}
				else
				{					
					this.lastError = response.getMessage();				
				}
			}
		} 
		catch (Exception e) 
		{
			lastError = e.getMessage();
		}
		finally
		{
			if(fileToUploadStream!=null)
			{
				fileToUploadStream.close();
			}
		}
			
		return result;
	}
	
	
	/**
	 * Same result rule as updateDocument, but the document content goes as a string field inside
	 * the JSON request instead of as the raw body. There is no check on documentData.
	 */
	public boolean updateDocumentWithData(String name, String path, String fileName, String documentData) throws HttpException, IOException, ParseException
	{
		boolean result = false;
		
		PostMethod pst = new PostMethod(new StringBuffer().append(this.apiUrl).append(this.request_UpdateDocumentWithData).toString());
		pst.setRequestHeader("content-type", "application/json");
		
		UpdateDocument_Request req = new UpdateDocument_Request();
		req.setAddress(this.clientAddress);
		req.setName(name);
		req.setPath(path);
		req.setFileName(fileName);
		req.setData(documentData);
		
		String json = jsonParser.parse_UpdateDocumentRequest(req);
		pst.setRequestEntity(new StringRequestEntity(json));
		
		if(Connection.hostConfiguration!=null)
			Connection.httpClient.executeMethod(Connection.hostConfiguration, pst);
		else
			Connection.httpClient.executeMethod(pst);
		
		json = pst.getResponseBodyAsString();
		this.lastError = "";
		
		if((json!=null)&&(!json.equals("[]")))
		{
			UpdateDocument_Response response = jsonParser.mapTo_UpdateDocumentResponse(json);
			
			if(json.indexOf("\"Message\":null")>-1)
			{				
				result = response.getUpdated();
			}
			else
			{					
				this.lastError = response.getMessage();				
			}
		}
		
		return result;
	}
	
	
	private void init(String serverAddress, int serverPort, String clientAddress, boolean enableSSL)
	{
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.apiUrl = new StringBuffer().append((enableSSL)?"https://":"http://").append(serverAddress).append(":").append(serverPort).toString();
		this.clientAddress = clientAddress;
		
		Connection.httpClient = new HttpClient();
		// The 5000 ms limit applies to establishing the connection, on the client this instance
		// shares with all others.
		Connection.httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
	
		if(enableSSL)
		{
			// The protocol's default port is serverPort. registerProtocol writes to
			// commons-httpclient's static protocol registry, so the "https" scheme is replaced for
			// the whole process, not just this client.
			Connection.httpProtocol = new Protocol("https", new SSLProtocolSocketFactory(), serverPort);
			Connection.hostConfiguration = new HostConfiguration();				
			Connection.hostConfiguration.setHost(new StringBuffer().append((enableSSL)?"https://":"http://").append(serverAddress).toString(), serverPort, Connection.httpProtocol);
			
			Protocol.registerProtocol("https", Connection.httpProtocol);
		}	
		else
		{
			httpProtocol = null;
			Connection.hostConfiguration = null;
		}
		
		// A fresh parser replaces the shared one for every instance.
		jsonParser = new JSONApiParser();
		
		this.connected = false;
		
		// With documents null, the first getDocuments call queries the server whatever its
		// argument.
		this.documents = null;
	}
		
	
	/**
	 * These four static fields are shared by all instances; the most recently constructed
	 * Connection determines them.
	 */
	private static JSONApiParser jsonParser;
	private static HttpClient httpClient;
	private static Protocol httpProtocol;
	private static HostConfiguration hostConfiguration;
	
	private String serverAddress;
	private int serverPort;
	private String clientAddress;
	private String apiUrl;
	private String username;
	private String password;
	private String lastError;
	private boolean connected;
	
	/**
	 * Backs documents through Arrays.asList; both getDocuments and dispose dispose its elements
	 * before dropping it.
	 */
	private VerificationDocument[] internalDocuments;
	private VerificationVariable[] internalVariables;
	private List documents;
	
	/**
	 * Each path is appended to apiUrl to form the target of its operation.
	 */
	private final String request_Login = "/api/Verification/Login";
	private final String request_Logout = "/api/Verification/Logout";
	private final String request_GetDocuments = "/api/Verification/GetDocuments";
	private final String request_GetThumbnail = "/api/Verification/GetThumbnail";
	private final String request_GetVariables = "/api/Verification/GetVariables";
	private final String request_UpdateVariables = "/api/Verification/UpdateVariables";
	private final String request_Approve = "/api/Verification/Approve";
	private final String request_Reject = "/api/Verification/Reject";
	private final String request_UpdateDocument = "/api/Verification/UpdateDocument";
	private final String request_UpdateDocumentWithData = "/api/Verification/UpdateDocumentWithData";
	
}
