package com.peldavia.sdk.api.repository;

import com.peldavia.sdk.api.Properties;
import com.peldavia.sdk.api.repository.communication.CreateFolder_Request;
import com.peldavia.sdk.api.repository.communication.CreateFolder_Response;
import com.peldavia.sdk.api.repository.communication.DeleteFile_Request;
import com.peldavia.sdk.api.repository.communication.DeleteFolder_Request;
import com.peldavia.sdk.api.repository.communication.DownloadFile_Request;
import com.peldavia.sdk.api.repository.communication.GetFileThumbnail_Request;
import com.peldavia.sdk.api.repository.communication.GetFileThumbnail_Response;
import com.peldavia.sdk.api.repository.communication.GetFiles_Request;
import com.peldavia.sdk.api.repository.communication.GetFiles_Response;
import com.peldavia.sdk.api.repository.communication.GetFolders_Request;
import com.peldavia.sdk.api.repository.communication.GetFolders_Response;
import com.peldavia.sdk.api.repository.communication.GetProperties_Request;
import com.peldavia.sdk.api.repository.communication.GetProperties_Response;
import com.peldavia.sdk.api.repository.communication.Login_Request;
import com.peldavia.sdk.api.repository.communication.Login_Response;
import com.peldavia.sdk.api.repository.communication.RepositoryFile;
import com.peldavia.sdk.api.repository.communication.RepositoryFolder;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.sdk.api.repository.communication.RepositoryProperty;
import com.peldavia.sdk.api.repository.communication.Search_Request;
import com.peldavia.sdk.api.repository.communication.Search_Response;
import com.peldavia.sdk.api.repository.communication.StartShare_Request;
import com.peldavia.sdk.api.repository.communication.StartShare_Response;
import com.peldavia.sdk.api.repository.communication.StopShare_Request;
import com.peldavia.sdk.api.repository.communication.UploadFile_Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.json.simple.parser.ParseException;

/**
 * This class provides a straightforward approach of executing Peldavia Repository API calls from Java.<br/>
 * Each Peldavia Repository API method is associated with a specific method on this class with similar parameters and/or return values.<br/>
 * <ul style="list-style-type: none">
 * <li>
 * A Peldavia Repository API Client is identified by three main parameters:
 * <ul style="list-style-type: none">
 * <li>
 * <table width="200" cellspacing="1" cellpadding="1" border="1">
 * <tr><td><b>Server Address</b></td></tr>
 * <tr><td>IP Address or Hostname which hosts the Peldavia Server</td></tr>
 * </table>
 * </li>
 * <li>
 * <table width="200" cellspacing="1" cellpadding="1" border="1">
 * <tr><td><b>Server Port</b></td></tr>
 * <tr><td>Port of the Peldavia Server listening for incoming connections</td></tr>
 * </table>
 * </li>
 * <li>
 * <table width="200" cellspacing="1" cellpadding="1" border="1">
 * <tr><td><b>Client Address</b></td></tr>
 * <tr><td>IP address or Hostname of a specific connected device</td></tr>
 * </table>
 * </li>
 * </ul>
 * </li>
 * <li>
 * The client shall identify itself with a pair of credentials:
 * <ul>
 * <li>
 * <table width="200" cellspacing="1" cellpadding="1" border="1">
 * <tr><td><b>Username</b></td></tr>
 * <tr><td>Name of a user who has access to the Repository</td></tr>
 * </table>
 * </li>
 * <li>
 * <table width="200" cellspacing="1" cellpadding="1" border="1">
 * <tr><td><b>Password</b></td></tr>
 * <tr><td>User's password to access the Repository</td></tr>
 * </table>
 * </li>
 * </ul>
 * </li>
 * </ul>
 */
public class Connection {
	public Connection(String serverAddress, int serverPort, String clientAddress) {
		// Plain HTTP is the default; the other constructor enables HTTPS.
		init(serverAddress, serverPort, clientAddress, false);
	}

	public Connection(String serverAddress, int serverPort, String clientAddress,
			boolean ssl) {
		init(serverAddress, serverPort, clientAddress, ssl);
	}

	/**
	 * Get SDK version information
	 * 
	 * @return String representation of the SDK version
	 */
	public String getVersion() {
		return Properties.Version;
	}

	/**
	 * Releases all resources related to the Connection instance
	 */
	public void dispose() {
		// Only per-instance state is cleared. The static client, protocol and parser shared with
		// other instances are left to disposeInternals.
		serverAddress = null;
		apiUrl = null;
		clientAddress = null;
		username = null;
		password = null;
		lastError = null;
		// Each cached element is disposed before its slot is cleared. Any list handed out earlier
		// shares these arrays and sees the nulls.
		if (internalFiles != null) {
			for (int i = 0; i < internalFiles.length; i++) {
				if (internalFiles[i] != null) {
					internalFiles[i].dispose();
				}
				internalFiles[i] = null;
			}
			internalFiles = null;
		}
		files = null;
		if (internalFolders != null) {
			for (int i = 0; i < internalFolders.length; i++) {
				if (internalFolders[i] != null) {
					internalFolders[i].dispose();
				}
				internalFolders[i] = null;
			}
			internalFolders = null;
		}
		folders = null;
		if (internalProperties != null) {
			for (int i = 0; i < internalProperties.length; i++) {
				if (internalProperties[i] != null) {
					internalProperties[i].dispose();
				}
				internalProperties[i] = null;
			}
			internalProperties = null;
		}
		if (internalSearch != null) {
			for (int i = 0; i < internalSearch.length; i++) {
				if (internalSearch[i] != null) {
					internalSearch[i].dispose();
				}
				internalSearch[i] = null;
			}
			internalSearch = null;
		}
	}

	/**
	 * Sets the internal objects used to communicate with the Server (the apache
	 * http client, the protocol and the json parser) to null.<br/>
	 * These objects are static and therefore shared by all Connection instances.
	 */
	public void disposeInternals() {
		// Although this is an instance method, it clears state shared by all Connection objects.
		// Constructing any Connection recreates these objects.
		httpClient = null;
		httpProtocol = null;
		hostConfiguration = null;
		jsonParser = null;
	}

	/**
	 * Gets the internal http client used to communicate with the Server
	 * 
	 * @return the http client
	 */
	public static HttpClient getInternalHttpClient() {
		// This returns the client built by the most recently constructed Connection, or null after
		// disposeInternals.
		return httpClient;
	}

	/**
	 * Gets the internal json parser used to communicate with the Server
	 * 
	 * @return the json parser
	 */
	public static JSONApiParser getInternalJsonParser() {
		return jsonParser;
	}

	/**
	 * Gets the last error message (if any)
	 * 
	 * @return the last error string message (if any)
	 */
	public String getLastError() {
		return lastError;
	}

	/**
	 * Gets the connection status
	 * 
	 * @return is the connection established (true); otherwise (false)
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Gets the server address of the contacting Peldavia Server
	 * 
	 * @return the server IP address or hostname
	 */
	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * Gets the server port of the contacting Peldavia Server
	 * 
	 * @return the server port
	 */
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Gets the client address which is a Peldavia Client
	 * 
	 * @return the client IP address or hostname
	 */
	public String getClientAddress() {
		return clientAddress;
	}

	/**
	 * Gets the username used to access the Repository hosted by the Peldavia Server
	 * 
	 * @return the username string (if any)
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Gets the password used to access the Repository hosted by the Peldavia Server
	 * 
	 * @return the password string (if any)
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Logs in to the Repository.
	 * A null or empty username or password keeps the previously stored one.
	 * 
	 * @param username
	 *            username used to log in to the Repository
	 * @param password
	 *            password used to log in to the Repository
	 * @return true if the user has logged in successfully
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public boolean login(String username, String password) throws HttpException, IOException, ParseException {
		// A null or empty argument keeps the stored credential, so a second login can resend
		// earlier values by passing "".
		if (username != null && !username.equals("")) {
			this.username = username;
		}
		if (password != null && !password.equals("")) {
			this.password = password;
		}
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_Login).toString());
		request.setRequestHeader("content-type", "application/json");
		Login_Request req = new Login_Request();
		req.setAddress(clientAddress);
		req.setUsername(this.username);
		req.setPassword(this.password);
		String json = jsonParser.parse_LoginRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		Login_Response response = jsonParser.mapTo_LoginResponse(json);
		// lastError is reset to "" before parsing, so after a successful login it reads "" rather
		// than a stale message.
		lastError = "";
		boolean result = false;
		int rResult = response.getResult();
		// The server's numeric result is compared with the enum position, so LoginState constants
		// must stay in the server's order.
		if (rResult == LoginState.LoginAccepted.ordinal()) {
			result = true;
			// connected is set only here. A failed login or logout does not set it back to false.
			connected = true;
		} else {
			lastError = response.getMessage();
		}
		return result;
	}

	/**
	 * Logs out from a Repository session got through <b>login</b> method
	 * 
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 */
	public void logout() throws HttpException, IOException {
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_Logout).toString());
		request.setRequestHeader("content-type", "application/json");
		// Logout sends only the client address; the stored credentials stay in the instance.
		Login_Request req = new Login_Request();
		req.setAddress(clientAddress);
		String json = jsonParser.parse_LoginRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
	}

	/**
	 * Gets Folders from the Repository
	 * 
	 * @param parent
	 *            parent folder
	 * @param filter
	 *            filter condition
	 * @param reloadFromTheServer
	 *            reload Folders from the server
	 * @return a list of repository folders
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public List getFolders(int parent, String filter, boolean reloadFromTheServer) throws HttpException, IOException,
			ParseException {
		List foldersList = null;
		String key = parent + "/" + filter;
		// The cache is reused only when reloadFromTheServer is false and the parent/filter key
		// matches the last successful load. For example, parent 5 with a null filter gives the key
		// "5/null".
		if ((reloadFromTheServer) || (folders == null) || !key.equals(foldersKey)) {
			if (folders == null) {
				folders = new ArrayList();
			}
			PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_GetFolders).toString());
			request.setRequestHeader("content-type", "application/json");
			GetFolders_Request req = new GetFolders_Request();
			req.setAddress(clientAddress);
			req.setParent(parent);
			req.setFilter(filter);
			String json = jsonParser.parse_GetFoldersRequest(req);
			StringRequestEntity requestEntity = new StringRequestEntity(json);
			request.setRequestEntity(requestEntity);
			if (hostConfiguration != null) {
				httpClient.executeMethod(hostConfiguration, request);
			} else {
				httpClient.executeMethod(request);
			}
			json = request.getResponseBodyAsString();
			lastError = "";
			// A null body or a bare "[]" leaves foldersList null, so callers get null, not an
			// empty list, in that case. lastError stays "".
			if ((json != null) && (!json.equals("[]"))) {
				// The body counts as a success only when it contains the exact text "Message":null
				// with no whitespace, so the server's JSON must be serialized compactly.
				if (json.indexOf("\"Message\":null") > -1) {
					// An empty Items array returns a fresh empty list. The cache and foldersKey
					// are left untouched, so the next call with the same arguments asks the server
					// again.
					if (json.indexOf("{\"Items\":[]") > -1) {
						foldersList = new ArrayList();
					} else {
						// This unwraps the envelope to a bare array for the mapper. For example,
						// {"Items":[{..}],"Message":null} becomes [{..}]} after the two
						// replacements, and the trailing brace is then cut to leave [{..}].
						json = json.replace("{\"Items\":", "").replace(",\"Message\":null", "");
						if (json.startsWith("[") && json.endsWith("]}")) {
							json = json.substring(0, json.length() - 1);
						}
						// The previous array is disposed and its slots are nulled before it is
						// replaced. Any list returned earlier is a view over that array, so its
						// elements become null.
						if (internalFolders != null) {
							for (int i = 0; i < internalFolders.length; i++) {
								if (internalFolders[i] != null) {
									internalFolders[i].dispose();
								}
								internalFolders[i] = null;
							}
							internalFolders = null;
						}
						internalFolders = jsonParser.mapTo_RepositoryFolder(json);
						folders = null;
						// Arrays.asList gives a fixed-size list backed by internalFolders. Callers
						// cannot add or remove elements, and the list is only valid until the next
						// successful load or dispose.
						folders = Arrays.asList(internalFolders);
						foldersKey = key;
						foldersList = folders;
					}
				} else {
					// When Items is null, the body goes to the response mapper unchanged.
					// Otherwise the Items wrapper is rewritten before mapping, so that only the
					// Message is read.
					if (json.indexOf("\"Items\":null") == -1) {
						json = json.replace("{\"Items\":", "").replace(",\"Message\"", "},\"Message\"");
						if (json.startsWith("[") && json.endsWith("]}")) {
							json = json.substring(0, json.length() - 1);
						}
					}
					GetFolders_Response response = jsonParser.mapTo_GetFoldersResponse(json);
					lastError = response.getMessage();
					// On a server error the caller gets an empty list and the message in
					// lastError. The cached folders and key from the last success are kept.
					foldersList = new ArrayList();
				}
			}
		} else {
			foldersList = folders;
		}
		return foldersList;
	}

	/**
	 * Gets Files from the Repository
	 * 
	 * @param parent
	 *            parent folder
	 * @param filter
	 *            filter condition
	 * @param reloadFromTheServer
	 *            reload Files from the server
	 * @return a list of repository files
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public List getFiles(int parent, String filter, boolean reloadFromTheServer) throws HttpException, IOException,
			ParseException {
		List filesList = null;
		String key = parent + "/" + filter;
		// The files cache works like the folders cache: it is reused only when the key, parent +
		// "/" + filter, matches and no reload is requested.
		if ((reloadFromTheServer) || (files == null) || !key.equals(filesKey)) {
			if (files == null) {
				files = new ArrayList();
			}
			PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_GetFiles).toString());
			request.setRequestHeader("content-type", "application/json");
			GetFiles_Request req = new GetFiles_Request();
			req.setAddress(clientAddress);
			req.setParent(parent);
			req.setFilter(filter);
			String json = jsonParser.parse_GetFilesRequest(req);
			StringRequestEntity requestEntity = new StringRequestEntity(json);
			request.setRequestEntity(requestEntity);
			if (hostConfiguration != null) {
				httpClient.executeMethod(hostConfiguration, request);
			} else {
				httpClient.executeMethod(request);
			}
			json = request.getResponseBodyAsString();
			lastError = "";
			// A null or "[]" body returns null, not an empty list.
			if ((json != null) && (!json.equals("[]"))) {
				if (json.indexOf("\"Message\":null") > -1) {
					if (json.indexOf("{\"Items\":[]") > -1) {
						filesList = new ArrayList();
					} else {
						// Same unwrapping as in getFolders: {"Items":[..],"Message":null} is
						// reduced to [..] before mapping.
						json = json.replace("{\"Items\":", "").replace(",\"Message\":null", "");
						if (json.startsWith("[") && json.endsWith("]}")) {
							json = json.substring(0, json.length() - 1);
						}
						// Lists returned by earlier calls are backed by this array, so disposing
						// it empties their elements.
						if (internalFiles != null) {
							for (int i = 0; i < internalFiles.length; i++) {
								if (internalFiles[i] != null) {
									internalFiles[i].dispose();
								}
								internalFiles[i] = null;
							}
							internalFiles = null;
						}
						internalFiles = jsonParser.mapTo_RepositoryFile(json);
						files = null;
						// The result is a fixed-size view over internalFiles. It stays the cached
						// value until a different key or a reload replaces it.
						files = Arrays.asList(internalFiles);
						filesKey = key;
						filesList = files;
					}
				} else {
					if (json.indexOf("\"Items\":null") == -1) {
						json = json.replace("{\"Items\":", "").replace(",\"Message\"", "},\"Message\"");
						if (json.startsWith("[") && json.endsWith("]}")) {
							json = json.substring(0, json.length() - 1);
						}
					}
					GetFiles_Response response = jsonParser.mapTo_GetFilesResponse(json);
					lastError = response.getMessage();
					// An error yields an empty list plus lastError, while the earlier cache entry
					// survives.
					filesList = new ArrayList();
				}
			}
		} else {
			filesList = files;
		}
		return filesList;
	}

	/**
	 * Gets list of properties of a Repository object
	 * 
	 * @param id
	 *            object id
	 * @param documentTypeId
	 *            document type id
	 * @return a list of specific properties
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public List getProperties(int id, int documentTypeId) throws HttpException, IOException, ParseException {
		// Properties are not cached; every call goes to the server.
		List propertiesList = null;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_GetProperties).toString());
		request.setRequestHeader("content-type", "application/json");
		GetProperties_Request req = new GetProperties_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		req.setDocumentTypeId(documentTypeId);
		String json = jsonParser.parse_GetPropertiesRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		// A null or "[]" body returns null.
		if ((json != null) && (!json.equals("[]"))) {
			if (json.indexOf("\"Message\":null") > -1) {
				if (json.indexOf("{\"Items\":[]") > -1) {
					propertiesList = new ArrayList();
				} else {
					json = json.replace("{\"Items\":", "").replace(",\"Message\":null", "");
					if (json.startsWith("[") && json.endsWith("]}")) {
						json = json.substring(0, json.length() - 1);
					}
					// A list returned by the previous call shares this array and loses its
					// elements here.
					if (internalProperties != null) {
						for (int i = 0; i < internalProperties.length; i++) {
							if (internalProperties[i] != null) {
								internalProperties[i].dispose();
							}
							internalProperties[i] = null;
						}
						internalProperties = null;
					}
					// The unwrapped body is a bare array, as in getFolders.
					internalProperties = jsonParser.mapTo_RepositoryProperty(json);
					propertiesList = Arrays.asList(internalProperties);
				}
			} else {
				if (json.indexOf("\"Items\":null") == -1) {
					json = json.replace("{\"Items\":", "").replace(",\"Message\"", "},\"Message\"");
					if (json.startsWith("[") && json.endsWith("]}")) {
						json = json.substring(0, json.length() - 1);
					}
				}
				GetProperties_Response response = jsonParser.mapTo_GetPropertiesResponse(json);
				lastError = response.getMessage();
				propertiesList = new ArrayList();
			}
		}
		return propertiesList;
	}

	/**
	 * Search Repository documents by MetaData
	 * 
	 * @param query
	 *            search expression on MetaData
	 * @return a list of search results which contain informations about the Repository
	 *         Objects
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public List search(String query) throws HttpException, IOException, ParseException {
		// Search results are not cached, and a null or "[]" body returns null.
		List searchResults = null;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_Search).toString());
		request.setRequestHeader("content-type", "application/json");
		Search_Request req = new Search_Request();
		req.setAddress(clientAddress);
		req.setQuery(query);
		String json = jsonParser.parse_SearchRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			if (json.indexOf("\"Message\":null") > -1) {
				if (json.indexOf("{\"Items\":[]") > -1) {
					searchResults = new ArrayList();
				} else {
					json = json.replace("{\"Items\":", "").replace(",\"Message\":null", "");
					if (json.startsWith("[") && json.endsWith("]}")) {
						json = json.substring(0, json.length() - 1);
					}
					// The previous results array is disposed here, which also empties any list
					// handed out for it.
					if (internalSearch != null) {
						for (int i = 0; i < internalSearch.length; i++) {
							if (internalSearch[i] != null) {
								internalSearch[i].dispose();
							}
							internalSearch[i] = null;
						}
						internalSearch = null;
					}
					// internalSearch keeps the mapped objects so that dispose can release them
					// later.
					internalSearch = jsonParser.mapTo_RepositoryObject(json);
					searchResults = Arrays.asList(internalSearch);
				}
			} else {
				if (json.indexOf("\"Items\":null") == -1) {
					json = json.replace("{\"Items\":", "").replace(",\"Message\"", "},\"Message\"");
					if (json.startsWith("[") && json.endsWith("]}")) {
						json = json.substring(0, json.length() - 1);
					}
				}
				Search_Response response = jsonParser.mapTo_SearchResponse(json);
				lastError = response.getMessage();
				searchResults = new ArrayList();
			}
		}
		return searchResults;
	}

	/**
	 * Gets a thumbnail image for the Repository document
	 * 
	 * @param id
	 *            ID of the document we try to get thumbnail image for
	 * @param revision
	 *            the revision number of the document
	 * @param format
	 *            thumbnail image format
	 * @param width
	 *            image width
	 * @param height
	 *            image height
	 * @param page
	 *            page number
	 * @return the thumbnail response if the operation was successful; otherwise null
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public GetFileThumbnail_Response getThumbnail(int id, int revision, ImageFormat format, int width, int height,
			int page) throws HttpException, IOException, ParseException {
		// A null return means either an empty body or a server error. Only the second sets
		// lastError.
		GetFileThumbnail_Response result = null;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_GetThumbnail).toString());
		request.setRequestHeader("content-type", "application/json");
		GetFileThumbnail_Request req = new GetFileThumbnail_Request();
		req.setAddress(clientAddress);
		// The format is sent by ordinal, so reordering ImageFormat changes what the server
		// receives. A null format is not handled here.
		req.setFormat(format.ordinal());
		req.setId(id);
		req.setRevision(revision);
		req.setHeight(height);
		req.setWidth(width);
		req.setPage(page);
		String json = jsonParser.parse_GetThumbnailRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			// The response is mapped before checking for success because both outcomes read from
			// it: the payload on success, the message otherwise.
			GetFileThumbnail_Response response = jsonParser.mapTo_GetFileThumbnailResponse(json);
			if (json.indexOf("\"Message\":null") > -1) {
				result = response;
			} else {
				lastError = response.getMessage();
			}
		}
		return result;
	}

	/**
	 * Creates a new Folder inside a parent folder
	 * 
	 * @param name
	 *            folder name
	 * @param parent
	 *            parent folder
	 * @return the newly created folder ID
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public String createFolder(String name, int parent) throws HttpException, IOException, ParseException {
		String result = null;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_CreateFolder).toString());
		request.setRequestHeader("content-type", "application/json");
		CreateFolder_Request req = new CreateFolder_Request();
		req.setAddress(clientAddress);
		req.setName(name);
		req.setParent(parent);
		String json = jsonParser.parse_CreateFolderRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			CreateFolder_Response response = jsonParser.mapTo_CreateFolderResponse(json);
			if (json.indexOf("\"Message\":null") > -1) {
				// The numeric id is returned as text, for example 42 becomes "42". The result is
				// null on failure.
				result = new StringBuffer().append(response.getId()).toString();
			} else {
				lastError = response.getMessage();
			}
		}
		return result;
	}

	/**
	 * Deletes a folder
	 * 
	 * @param id
	 *            folder ID
	 * @return true if a folder is successfully deleted
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public boolean deleteFolder(int id) throws HttpException, IOException, ParseException {
		boolean result = false;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_DeleteFolder).toString());
		request.setRequestHeader("content-type", "application/json");
		DeleteFolder_Request req = new DeleteFolder_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		String json = jsonParser.parse_DeleteFolderRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			// Success is signalled only by a null Message. The body is mapped only to read the
			// error text.
			if (json.indexOf("\"Message\":null") > -1) {
				result = true;
			} else {
				lastError = jsonParser.mapTo_DeleteFolderResponse(json).getMessage();
			}
		}
		return result;
	}

	/**
	 * Deletes a file
	 * 
	 * @param id
	 *            file ID
	 * @return true if a file is successfully deleted
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public boolean deleteFile(int id) throws HttpException, IOException, ParseException {
		boolean result = false;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_DeleteFile).toString());
		request.setRequestHeader("content-type", "application/json");
		DeleteFile_Request req = new DeleteFile_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		String json = jsonParser.parse_DeleteFileRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			if (json.indexOf("\"Message\":null") > -1) {
				result = true;
			} else {
				lastError = jsonParser.mapTo_DeleteFileResponse(json).getMessage();
			}
		}
		return result;
	}

	/**
	 * Get a Share URL for viewing the file
	 * 
	 * @param id
	 *            the id of the file to share
	 * @return the Share URL if the operation was successful; otherwise null
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public String startShare(int id) throws HttpException, IOException, ParseException {
		String result = null;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_StartShare).toString());
		request.setRequestHeader("content-type", "application/json");
		StartShare_Request req = new StartShare_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		// startShare and getDownloadUrl share the StartShare endpoint and differ only in this
		// flag.
		req.setDownload(false);
		String json = jsonParser.parse_StartShareRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			StartShare_Response response = jsonParser.mapTo_StartShareResponse(json);
			if (json.indexOf("\"Message\":null") > -1) {
				result = response.getURL();
			} else {
				lastError = response.getMessage();
			}
		}
		return result;
	}

	/**
	 * Get a Download URL for the file
	 * 
	 * @param id
	 *            the id of the file to share
	 * @return the Download URL if the operation was successful; otherwise null
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public String getDownloadUrl(int id) throws HttpException, IOException, ParseException {
		String result = null;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_StartShare).toString());
		request.setRequestHeader("content-type", "application/json");
		StartShare_Request req = new StartShare_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		// true asks StartShare for a download URL rather than a viewing URL.
		req.setDownload(true);
		String json = jsonParser.parse_StartShareRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			StartShare_Response response = jsonParser.mapTo_StartShareResponse(json);
			if (json.indexOf("\"Message\":null") > -1) {
				result = response.getURL();
			} else {
				lastError = response.getMessage();
			}
		}
		return result;
	}

	/**
	 * Stops a Share URL obtained through <b>startShare</b>
	 * 
	 * @param id
	 *            the id of the shared file
	 * @param url
	 *            the url of the share
	 * @return true if the operation was successful; otherwise false
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public boolean stopShare(int id, String url) throws HttpException, IOException, ParseException {
		boolean result = false;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_StopShare).toString());
		request.setRequestHeader("content-type", "application/json");
		StopShare_Request req = new StopShare_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		req.setURL(url);
		// false matches URLs from startShare. cleanDownloadUrl sends true for URLs from
		// getDownloadUrl.
		req.setDownload(false);
		String json = jsonParser.parse_StopShareRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			if (json.indexOf("\"Message\":null") > -1) {
				result = true;
			} else {
				lastError = jsonParser.mapTo_StopShareResponse(json).getMessage();
			}
		}
		return result;
	}

	/**
	 * Cleans up a Download URL obtained through <b>getDownloadUrl</b>
	 * 
	 * @param id
	 *            the id of the file
	 * @param url
	 *            the download url
	 * @return true if the operation was successful; otherwise false
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 * @throws ParseException
	 *             JSON marshalling error
	 */
	public boolean cleanDownloadUrl(int id, String url) throws HttpException, IOException, ParseException {
		// Starts optimistic and is turned false by an error Message or by a null or "[]" body.
		boolean result = true;
		PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_StopShare).toString());
		request.setRequestHeader("content-type", "application/json");
		StopShare_Request req = new StopShare_Request();
		req.setAddress(clientAddress);
		req.setId(id);
		req.setURL(url);
		// true marks the URL as one obtained through getDownloadUrl.
		req.setDownload(true);
		String json = jsonParser.parse_StopShareRequest(req);
		StringRequestEntity requestEntity = new StringRequestEntity(json);
		request.setRequestEntity(requestEntity);
		if (hostConfiguration != null) {
			httpClient.executeMethod(hostConfiguration, request);
		} else {
			httpClient.executeMethod(request);
		}
		json = request.getResponseBodyAsString();
		lastError = "";
		if ((json != null) && (!json.equals("[]"))) {
			if (json.indexOf("\"Message\":null") <= -1) {
				lastError = jsonParser.mapTo_StopShareResponse(json).getMessage();
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Uploads a file
	 * 
	 * @param inputPath
	 *            file path
	 * @param name
	 *            file name with extension
	 * @param parent
	 *            parent folder to save the file in
	 * @return the uploaded file ID if the operation was successful; an error message
	 *         if the path is null or empty; otherwise null
	 * @throws HttpException
	 *             Http Error
	 * @throws IOException
	 *             General Server call error
	 */
	public String upload(String inputPath, String name, int parent) throws HttpException, IOException {
		// The return value is mixed. It holds the new file id on success, the literal "Path is
		// null!" for a null or empty path, and null for any other failure, with the reason in
		// lastError.
		String result = null;
		if (inputPath == null) {
			result = "Path is null!";
		} else if (inputPath.equals("")) {
			result = "Path is null!";
		} else {
			PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_Upload).toString());
			request.setRequestHeader("content-type", "application/json");
			// Upload metadata travels in request headers, because the body carries the raw file
			// bytes.
			request.setRequestHeader("address", clientAddress);
			request.setRequestHeader("name", name);
			// The parent id is sent as decimal text, for example 7 becomes "7".
			request.setRequestHeader("parent", new StringBuffer().append(parent).toString());
			InputStream fileStream = null;
			try {
				File fileToSend = new File(inputPath);
				fileStream = new FileInputStream(fileToSend);
				// The file is streamed from disk as the body, so the stream must stay open until
				// executeMethod returns.
				request.setRequestBody(fileStream);
				if (hostConfiguration != null) {
					httpClient.executeMethod(hostConfiguration, request);
				} else {
					httpClient.executeMethod(request);
				}
				String json = request.getResponseBodyAsString();
				lastError = "";
				if ((json != null) && (!json.equals("[]"))) {
					UploadFile_Response response = jsonParser.mapTo_UploadFileResponse(json);
					if (json.indexOf("\"Message\":null") > -1) {
						result = new StringBuffer().append(response.getId()).toString();
					} else {
						lastError = response.getMessage();
					}
				}
				fileStream.close();
				fileStream = null;
			} catch (Exception ee) {
				lastError = ee.getMessage();
				if (fileStream != null) {
					fileStream.close();
				}
			}
		}
		return result;
	}

	/**
	 * Downloads a file
	 * 
	 * @param id
	 *            file ID
	 * @param revision
	 *            the revision number of the file
	 * @param outputPath
	 *            the path to save the downloaded file to
	 * @return null if the operation was successful; otherwise an error message string
	 * @throws IOException
	 *             General Server call error
	 * @throws HttpException
	 *             Http Error
	 */
	public String download(int id, int revision, String outputPath) throws HttpException, IOException {
		// A null result means the file was written. Any other value is an error text.
		String result = null;
		if (outputPath == null) {
			result = "Path is null!";
		} else if (outputPath.equals("")) {
			result = "Path is null!";
		} else {
			PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_Download).toString());
			request.setRequestHeader("content-type", "application/json");
			DownloadFile_Request req = new DownloadFile_Request();
			req.setAddress(clientAddress);
			req.setId(id);
			req.setRevision(revision);
			// -1 requests no image format; getPrintDocument sends the same value when its format
			// is null.
			req.setFormat(-1);
			req.setPrint(false);
			String json = jsonParser.parse_DownloadFileRequest(req);
			StringRequestEntity requestEntity = new StringRequestEntity(json);
			request.setRequestEntity(requestEntity);
			File fIn = null;
			FileOutputStream fOut = null;
			InputStream httpIn = null;
			// The response is copied through a 64 KiB buffer, 65536 bytes, so the whole file is
			// never held in memory.
			byte[] b = new byte[65536];
			try {
				if (hostConfiguration != null) {
					httpClient.executeMethod(hostConfiguration, request);
				} else {
					httpClient.executeMethod(request);
				}
				// A non-200 reply is returned as its status line, for example "HTTP/1.1 404 Not
				// Found", and no output file is created.
				if (request.getStatusCode() != HttpStatus.SC_OK) {
					result = request.getStatusLine().toString();
				}
				httpIn = result == null ? request.getResponseBodyAsStream() : null;
				if (httpIn != null) {
					fIn = new File(outputPath);
					int bytesRead = 0;
					// Any existing file at outputPath is overwritten.
					fOut = new FileOutputStream(outputPath);
					// read returns -1 at the end of the stream, which ends the loop.
					while ((bytesRead = httpIn.read(b, 0, b.length)) > 0) {
						fOut.write(b, 0, bytesRead);
					}
					fOut.close();
					fOut = null;
					httpIn.close();
					httpIn = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (fOut != null) {
					fOut.close();
				}
				if (httpIn != null) {
					httpIn.close();
				}
				result = e.getMessage();
			}
		}
		return result;
	}

	/**
	 * Downloads a file for printing
	 * 
	 * @param id
	 *            file ID
	 * @param revision
	 *            the revision number of the file
	 * @param outputPath
	 *            the path to save the downloaded file to
	 * @param format
	 *            the requested image format (may be null)
	 * @return null if the operation was successful; otherwise an error message string
	 * @throws IOException
	 *             General Server call error
	 * @throws HttpException
	 *             Http Error
	 */
	public String getPrintDocument(int id, int revision, String outputPath, ImageFormat format) throws HttpException,
			IOException {
		String result = null;
		if (outputPath == null) {
			result = "Path is null!";
		} else if (outputPath.equals("")) {
			result = "Path is null!";
		} else {
			PostMethod request = new PostMethod(new StringBuffer(String.valueOf(apiUrl)).append(request_Download).toString());
			request.setRequestHeader("content-type", "application/json");
			DownloadFile_Request req = new DownloadFile_Request();
			req.setAddress(clientAddress);
			req.setId(id);
			req.setRevision(revision);
			if (format != null) {
				// The format goes out by ordinal, so the order of ImageFormat constants is part of
				// the request.
				req.setFormat(format.ordinal());
			} else {
				req.setFormat(-1);
			}
			// The print flag makes this the print variant of the Download call; otherwise it
			// matches download.
			req.setPrint(true);
			String json = jsonParser.parse_DownloadFileRequest(req);
			StringRequestEntity requestEntity = new StringRequestEntity(json);
			request.setRequestEntity(requestEntity);
			File fIn = null;
			FileOutputStream fOut = null;
			InputStream httpIn = null;
			byte[] b = new byte[65536];
			try {
				if (hostConfiguration != null) {
					httpClient.executeMethod(hostConfiguration, request);
				} else {
					httpClient.executeMethod(request);
				}
				// A non-200 status returns the status line, and nothing is written.
				if (request.getStatusCode() != HttpStatus.SC_OK) {
					result = request.getStatusLine().toString();
				}
				// The body is read only when the status check left result null.
				httpIn = result == null ? request.getResponseBodyAsStream() : null;
				if (httpIn != null) {
					fIn = new File(outputPath);
					int bytesRead = 0;
					fOut = new FileOutputStream(outputPath);
					while ((bytesRead = httpIn.read(b, 0, b.length)) > 0) {
						fOut.write(b, 0, bytesRead);
					}
					fOut.close();
					fOut = null;
					httpIn.close();
					httpIn = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (fOut != null) {
					fOut.close();
				}
				if (httpIn != null) {
					httpIn.close();
				}
				result = e.getMessage();
			}
		}
		return result;
	}

	private final String request_Login = "/api/Repository/Login";
	private final String request_Logout = "/api/Repository/Logout";
	private final String request_GetFolders = "/api/Repository/GetFolders";
	private final String request_GetFiles = "/api/Repository/GetFiles";
	private final String request_GetProperties = "/api/Repository/GetProperties";
	private final String request_Search = "/api/Repository/Search";
	private final String request_GetThumbnail = "/api/Repository/GetThumbnail";
	private final String request_CreateFolder = "/api/Repository/CreateFolder";
	private final String request_DeleteFolder = "/api/Repository/DeleteFolder";
	private final String request_DeleteFile = "/api/Repository/DeleteFile";
	private final String request_StartShare = "/api/Repository/StartShare";
	private final String request_StopShare = "/api/Repository/StopShare";
	private final String request_Upload = "/api/Repository/Upload";
	private final String request_Download = "/api/Repository/Download";
	/**
	 * Only login sets this to true. It is not set back to false by logout, dispose or a failed
	 * login.
	 */
	private boolean connected;
	private String serverAddress;
	private int serverPort;
	private String clientAddress;
	private String username;
	private String password;
	private String lastError;
	private String apiUrl;
	/**
	 * files and folders are the cached results of the last successful listing, keyed by filesKey
	 * and foldersKey.
	 */
	private List files;
	private List folders;
	private String filesKey;
	private String foldersKey;
	/**
	 * These arrays back the lists returned by the listing and search methods, and they are
	 * disposed when they are replaced.
	 */
	private RepositoryFile[] internalFiles;
	private RepositoryFolder[] internalFolders;
	private RepositoryProperty[] internalProperties;
	private RepositoryObject[] internalSearch;
	private static HttpClient httpClient;
	private static Protocol httpProtocol;
	private static HostConfiguration hostConfiguration;
	private static JSONApiParser jsonParser;

	/**
	 * Each construction rebuilds the static HTTP client, protocol, host configuration and JSON
	 * parser, so the most recently constructed Connection decides the transport settings used by
	 * every Connection instance.
	 */
	private void init(String serverAddress, int serverPort, String clientAddress, boolean ssl) {
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.apiUrl = new StringBuffer(ssl ? "https://" : "http://").append(serverAddress).append(":")
				.append(serverPort).toString();
		this.clientAddress = clientAddress;
		httpClient = new HttpClient();
		// The limit is 5000 milliseconds for opening a connection only. Once connected, reading a
		// response is not bounded by this setting.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
		if (ssl) {
			httpProtocol = new Protocol("https", new SSLProtocolSocketFactory(), serverPort);
			hostConfiguration = new HostConfiguration();
			hostConfiguration.setHost(new StringBuffer(ssl ? "https://" : "http://").append(serverAddress).toString(),
					serverPort, httpProtocol);
			// The "https" protocol is registered process-wide in Commons HttpClient, so this
			// registration also affects other HttpClient users in the same JVM.
			Protocol.registerProtocol("https", httpProtocol);
		} else {
			// With ssl off, the host configuration stays null, and every call takes the
			// executeMethod(request) branch using the absolute URL built from apiUrl.
			httpProtocol = null;
			hostConfiguration = null;
		}
		// Every response branch below depends on this parser. After disposeInternals it is null
		// until some Connection is constructed again.
		jsonParser = new JSONApiParser();
		this.connected = false;
		this.files = new ArrayList();
		this.folders = new ArrayList();
	}
}
