/*
 * Converts repository requests to JSON text and converts JSON replies back into result objects for
 * the PeldaVia API. Each parse_ method copies a request object's getters into a JSONObject and
 * serializes it. Each mapTo_ method parses a reply through the inherited JSONParser. Single
 * replies fill a *_Response object. Lists fill a fixed-size array of RepositoryFolder,
 * RepositoryFile, RepositoryProperty or RepositoryObject. The mapTo_ calls use the parser state
 * held in this instance, so one instance should not run them from several threads at once.
 */
package com.peldavia.sdk.api.repository;

import org.apache.commons.codec.binary.Base64;
import com.peldavia.sdk.api.repository.communication.CreateFolder_Request;
import com.peldavia.sdk.api.repository.communication.CreateFolder_Response;
import com.peldavia.sdk.api.repository.communication.DeleteFile_Request;
import com.peldavia.sdk.api.repository.communication.DeleteFile_Response;
import com.peldavia.sdk.api.repository.communication.DeleteFolder_Request;
import com.peldavia.sdk.api.repository.communication.DeleteFolder_Response;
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
import com.peldavia.sdk.api.repository.communication.StopShare_Response;
import com.peldavia.sdk.api.repository.communication.UploadFile_Response;

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** Internal parser for the PeldaVia JSON API. **/
public class JSONApiParser extends JSONParser
{
	/** Converts the login request object to a JSON string. **/
	public String parse_LoginRequest(Login_Request obj)
	{
		// JSONObject is a HashMap, so key order in the output text is not fixed. A null getter
		// value is written as JSON null, and a null obj throws NullPointerException.
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Domain", obj.getDomain());
		json.put("Password", obj.getPassword());
		json.put("Username", obj.getUsername());

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public Login_Response mapTo_LoginResponse(String json) throws ParseException
	{
		// The cast assumes the top-level value is an object, and any other type throws
		// ClassCastException. A literal JSON null gives null here, and the method then returns an
		// empty Login_Response.
		JSONObject responseObj = (JSONObject)super.parse(json);
		Login_Response response = new Login_Response();

		if (responseObj != null)
		{
			// Result is required. If it is missing, the null Long throws NullPointerException. A
			// decimal value parses as Double and fails the cast. A value past int range is cut to
			// its low 32 bits, so 4294967297 becomes 1.
			response.setResult(((Long)responseObj.get("Result")).intValue());
			response.setMessage((String)responseObj.get("Message"));
			response.setPassword((String)responseObj.get("Password"));
			response.setUsername((String)responseObj.get("Username"));
			response.setDomain((String)responseObj.get("Domain"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_GetFoldersRequest(GetFolders_Request obj)
	{
		// Parent is boxed as Long, the type json-simple's parser produces for integers, so parsed
		// and built objects hold the same numeric type.
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Filter", obj.getFilter());
		json.put("Parent", new Long(obj.getParent()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public RepositoryFolder[] mapTo_RepositoryFolder(String json) throws ParseException
	{
		// The reply must be a top-level JSON array. The result array is sized to the element count
		// before any element is checked.
		JSONArray responseObj = (JSONArray)super.parse(json);
		RepositoryFolder[] response = new RepositoryFolder[responseObj.size()];
		Iterator iterator = responseObj.iterator();
		JSONObject folder;
		int count = 0;

		while (iterator.hasNext())
		{
			// Every element must be an object, or this cast throws ClassCastException.
			folder = (JSONObject)iterator.next();

			// A null element is skipped without advancing count, so the filled entries stay packed
			// at the front. For [a, null, b] the size is 3, slots 0 and 1 hold a and b, and slot 2
			// stays null.
			if (folder != null)
			{
				response[count] = new RepositoryFolder();
				// Children, Hits, Id and ParentId must all be present integers, or the unboxing
				// throws. The string fields may be missing and are then stored as null.
				response[count].setChildren(((Long)folder.get("Children")).intValue());
				response[count].setCreatedDate((String)folder.get("CreatedDate"));
				response[count].setHits(((Long)folder.get("Hits")).intValue());
				response[count].setId(((Long)folder.get("Id")).intValue());
				// Folder replies carry no IsFolder key, so the flag is fixed to true here.
				response[count].setIsFolder(true);
				response[count].setModifiedDate((String)folder.get("ModifiedDate"));
				response[count].setName((String)folder.get("Name"));
				response[count].setParentId(((Long)folder.get("ParentId")).intValue());
				response[count].setParentName((String)folder.get("ParentName"));

				count++;
			}
		}

		return response;
	}

	/** Maps the response JSON string to an object. **/
	public GetFolders_Response mapTo_GetFoldersResponse(String json) throws ParseException
	{
		// Only Message is read, so the folder list itself has to come from mapTo_RepositoryFolder
		// on the reply text.
		JSONObject responseObj = (JSONObject)super.parse(json);
		GetFolders_Response response = new GetFolders_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_GetFilesRequest(GetFiles_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Filter", obj.getFilter());
		// Same key layout as parse_GetFoldersRequest: Address, Filter and a numeric Parent.
		json.put("Parent", new Long(obj.getParent()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public RepositoryFile[] mapTo_RepositoryFile(String json) throws ParseException
	{
		// Same sizing and null-skipping rules as mapTo_RepositoryFolder. Trailing slots stay null
		// when elements are null.
		JSONArray responseObj = (JSONArray)super.parse(json);
		RepositoryFile[] response = new RepositoryFile[responseObj.size()];
		Iterator iterator = responseObj.iterator();
		JSONObject file;
		int count = 0;

		while (iterator.hasNext())
		{
			file = (JSONObject)iterator.next();

			if (file != null)
			{
				response[count] = new RepositoryFile();
				response[count].setCreatedDate((String)file.get("CreatedDate"));
				response[count].setHits(((Long)file.get("Hits")).intValue());
				response[count].setId(((Long)file.get("Id")).intValue());
				// File replies carry no IsFolder key, so the flag is fixed to false. Unlike
				// folders, there is no Children read.
				response[count].setIsFolder(false);
				// Length passes through intValue, so a length above 2147483647 wraps. For example,
				// 3000000000 becomes -1294967296.
				response[count].setLength(((Long)file.get("Length")).intValue());
				response[count].setModifiedDate((String)file.get("ModifiedDate"));
				response[count].setName((String)file.get("Name"));
				response[count].setPages(((Long)file.get("Pages")).intValue());
				response[count].setParentId(((Long)file.get("ParentId")).intValue());
				response[count].setParentName((String)file.get("ParentName"));

				count++;
			}
		}

		return response;
	}

	/** Maps the response JSON string to an object. **/
	public GetFiles_Response mapTo_GetFilesResponse(String json) throws ParseException
	{
		// Only Message is read, so file entries are mapped separately by mapTo_RepositoryFile.
		JSONObject responseObj = (JSONObject)super.parse(json);
		GetFiles_Response response = new GetFiles_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_GetPropertiesRequest(GetProperties_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Id", new Long(obj.getId()));
		// Both Id and DocumentTypeId are sent as numbers, boxed as Long.
		json.put("DocumentTypeId", new Long(obj.getDocumentTypeId()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public RepositoryProperty[] mapTo_RepositoryProperty(String json) throws ParseException
	{
		JSONArray responseObj = (JSONArray)super.parse(json);
		RepositoryProperty[] response = new RepositoryProperty[responseObj.size()];
		Iterator iterator = responseObj.iterator();
		JSONObject property;
		int count = 0;

		while (iterator.hasNext())
		{
			// Each property needs a numeric Id. Name and Value are read as strings, and a numeric
			// Value would fail the String cast.
			property = (JSONObject)iterator.next();

			if (property != null)
			{
				response[count] = new RepositoryProperty();
				response[count].setId(((Long)property.get("Id")).intValue());
				response[count].setName((String)property.get("Name"));
				response[count].setValue((String)property.get("Value"));

				count++;
			}
		}

		return response;
	}

	/** Maps the response JSON string to an object. **/
	public GetProperties_Response mapTo_GetPropertiesResponse(String json) throws ParseException
	{
		// Only Message is read, so the property entries come from mapTo_RepositoryProperty.
		JSONObject responseObj = (JSONObject)super.parse(json);
		GetProperties_Response response = new GetProperties_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_SearchRequest(Search_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		// Query is sent as given, with no escaping beyond what toJSONString applies to string
		// values.
		json.put("Query", obj.getQuery());

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public RepositoryObject[] mapTo_RepositoryObject(String json) throws ParseException
	{
		JSONArray responseObj = (JSONArray)super.parse(json);
		RepositoryObject[] response = new RepositoryObject[responseObj.size()];
		Iterator iterator = responseObj.iterator();
		JSONObject obj;
		int count = 0;

		while (iterator.hasNext())
		{
			// Search results mix folders and files, so this mapping reads the union of both key
			// sets.
			obj = (JSONObject)iterator.next();

			if (obj != null)
			{
				response[count] = new RepositoryObject();
				response[count].setChildren(((Long)obj.get("Children")).intValue());
				response[count].setCreatedDate((String)obj.get("CreatedDate"));
				response[count].setHits(((Long)obj.get("Hits")).intValue());
				response[count].setId(((Long)obj.get("Id")).intValue());
				// Here IsFolder comes from the reply. A missing key passes a null Boolean to the
				// setter. Every numeric key, including Children, Length and Pages, must be present
				// for both kinds, or unboxing throws.
				response[count].setIsFolder((Boolean)obj.get("IsFolder"));
				response[count].setLength(((Long)obj.get("Length")).intValue());
				response[count].setModifiedDate((String)obj.get("ModifiedDate"));
				response[count].setName((String)obj.get("Name"));
				response[count].setPages(((Long)obj.get("Pages")).intValue());
				response[count].setParentId(((Long)obj.get("ParentId")).intValue());
				response[count].setParentName((String)obj.get("ParentName"));

				count++;
			}
		}

		return response;
	}

	/** Maps the response JSON string to an object. **/
	public Search_Response mapTo_SearchResponse(String json) throws ParseException
	{
		// Only Message is read, so the hits themselves come from mapTo_RepositoryObject.
		JSONObject responseObj = (JSONObject)super.parse(json);
		Search_Response response = new Search_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_GetThumbnailRequest(GetFileThumbnail_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		// Format, Height, Id, Page, Revision and Width are all sent as JSON numbers, boxed as
		// Long.
		json.put("Format", new Long(obj.getFormat()));
		json.put("Height", new Long(obj.getHeight()));
		json.put("Id", new Long(obj.getId()));
		json.put("Page", new Long(obj.getPage()));
		json.put("Revision", new Long(obj.getRevision()));
		json.put("Width", new Long(obj.getWidth()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public GetFileThumbnail_Response mapTo_GetFileThumbnailResponse(String json) throws ParseException
	{
		// Data is optional, but Length is required, so a reply without Length throws
		// NullPointerException even when Data is absent.
		JSONObject responseObj = (JSONObject)super.parse(json);
		GetFileThumbnail_Response response = new GetFileThumbnail_Response();
		String data;

		if (responseObj != null)
		{
			data = (String)responseObj.get("Data");

			// When Data is missing, setData is never called, and the response keeps whatever
			// default its class gives.
			if (data != null)
			{
				// Data travels as Base64 text, and decodeBase64 turns it back into raw image
				// bytes.
				response.setData(Base64.decodeBase64(data));
			}

			// Length is read from the reply, not derived from the decoded byte count, so the two
			// can differ.
			response.setLength(((Long)responseObj.get("Length")).intValue());
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_CreateFolderRequest(CreateFolder_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Name", obj.getName());
		// Parent is the numeric id of the folder that will contain the new one.
		json.put("Parent", new Long(obj.getParent()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public CreateFolder_Response mapTo_CreateFolderResponse(String json) throws ParseException
	{
		JSONObject responseObj = (JSONObject)super.parse(json);
		CreateFolder_Response response =  new CreateFolder_Response();

		if (responseObj != null)
		{
			// Id is read as a String here, although request ids are sent as numbers. A numeric Id
			// in the reply would throw ClassCastException.
			response.setId((String)responseObj.get("Id"));
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_DeleteFolderRequest(DeleteFolder_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		// Only the address and the numeric folder id are sent.
		json.put("Id", new Long(obj.getId()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public DeleteFolder_Response mapTo_DeleteFolderResponse(String json) throws ParseException
	{
		JSONObject responseObj = (JSONObject)super.parse(json);
		DeleteFolder_Response response = new DeleteFolder_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_DeleteFileRequest(DeleteFile_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		// Same shape as the folder delete: Address plus a numeric Id.
		json.put("Id", new Long(obj.getId()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public DeleteFile_Response mapTo_DeleteFileResponse(String json) throws ParseException
	{
		JSONObject responseObj = (JSONObject)super.parse(json);
		DeleteFile_Response response = new DeleteFile_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_StartShareRequest(StartShare_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Id", new Long(obj.getId()));
		// Download is sent as a JSON boolean. new Boolean wraps the getter's primitive value.
		json.put("Download", new Boolean(obj.getDownload()));

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public StartShare_Response mapTo_StartShareResponse(String json) throws ParseException
	{
		JSONObject responseObj = (JSONObject)super.parse(json);
		StartShare_Response response = new StartShare_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
			// URL uses the same key name that parse_StopShareRequest writes back out.
			response.setURL((String)responseObj.get("URL"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_StopShareRequest(StopShare_Request obj)
	{
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Id", new Long(obj.getId()));
		// Id, Download and URL are sent together. The URL goes under the same key that
		// mapTo_StartShareResponse reads.
		json.put("Download", new Boolean(obj.getDownload()));
		json.put("URL", obj.getURL());

		return json.toJSONString();
	}

	/** Maps the response JSON string to an object. **/
	public StopShare_Response mapTo_StopShareResponse(String json) throws ParseException
	{
		JSONObject responseObj = (JSONObject)super.parse(json);
		StopShare_Response response = new StopShare_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
		}

		return response;
	}

	/** Maps the response JSON string to an object. **/
	public UploadFile_Response mapTo_UploadFileResponse(String json) throws ParseException
	{
		// Message and Id are both read as strings. As in mapTo_CreateFolderResponse, a numeric Id
		// would fail the cast.
		JSONObject responseObj = (JSONObject)super.parse(json);
		UploadFile_Response response = new UploadFile_Response();

		if (responseObj != null)
		{
			response.setMessage((String)responseObj.get("Message"));
			// A missing key leaves the field null rather than throwing, because neither value is
			// unboxed.
			response.setId((String)responseObj.get("Id"));
		}

		return response;
	}

	/** Converts the request object to a JSON string. **/
	public String parse_DownloadFileRequest(DownloadFile_Request obj)
	{
		// The request is sent as JSON, but no mapTo_ method here turns a download reply into an
		// object.
		JSONObject json = new JSONObject();

		json.put("Address", obj.getAddress());
		json.put("Id", new Long(obj.getId()));
		// Print is a JSON boolean, while Format and Revision are sent as numbers boxed as Long.
		json.put("Print", new Boolean(obj.getPrint()));
		json.put("Format", new Long(obj.getFormat()));
		json.put("Revision", new Long(obj.getRevision()));

		return json.toJSONString();
	}
}
