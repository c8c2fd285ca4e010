/*
 * Converts verification SDK requests to JSON text and server replies back into typed objects,
 * using the json-simple library. Each parse_ method copies a request's getters into a fresh
 * JSONObject and returns its serialized string. Each mapTo_ method runs the inherited
 * JSONParser.parse on a reply string and casts the result to the shape it expects. Object replies
 * are copied into a new response object, while mapTo_VerificationDocument and
 * mapTo_VerificationVariable turn a top-level JSON array into an entity array. The class keeps no
 * fields of its own, and every mapTo call runs on the JSONParser that this instance inherits.
 */
package com.peldavia.sdk.api.verification;

import org.apache.commons.codec.binary.Base64;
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

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Extending JSONParser lets the mapTo methods call super.parse on this same instance instead of
 * creating a parser for each reply.
 */
public class JSONApiParser extends JSONParser {

    public JSONApiParser() {

    }

    /**
     * LoginRequest
     */

    public String parse_LoginRequest(Login_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        // Keys go into a HashMap-backed JSONObject, so their order in the output text need not
        // match the order of these puts; a null getter value is written as JSON null.
        jsonRequest.put("Address", obj.getAddress());
        jsonRequest.put("Domain", obj.getDomain());
        jsonRequest.put("Password", obj.getPassword());
        jsonRequest.put("Username", obj.getUsername());

        return jsonRequest.toJSONString();

    }

    /**
     * LoginResponse
     */

    public Login_Response mapTo_LoginResponse(String data) throws ParseException {

        // Malformed text raises ParseException, and a top-level array fails this cast with
        // ClassCastException. The literal null parses to null, and the check below then returns a
        // response left at its defaults.
        JSONObject jsonResponse = (JSONObject) super.parse(data);

        Login_Response response = new Login_Response();

        if (jsonResponse != null) {

            // json-simple returns every integral JSON number as a Long, hence the cast and
            // intValue; for example "Result": 1 gives 1. If Result is absent, get returns null and
            // the unboxing throws NullPointerException.
            response.setResult(((Long) jsonResponse.get("Result")).intValue());
            response.setMessage((String) jsonResponse.get("Message"));
            response.setPassword((String) jsonResponse.get("Password"));
            response.setUsername((String) jsonResponse.get("Username"));
            response.setDomain((String) jsonResponse.get("Domain"));

        }

        return response;

    }

    /**
     * GetDocumentsRequest
     */

    public String parse_GetDocumentsRequest(GetDocuments_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        jsonRequest.put("Address", obj.getAddress());

        return jsonRequest.toJSONString();

    }

    /**
     * GetDocumentsResponse
     */

    public VerificationDocument[] mapTo_VerificationDocument(String data) throws ParseException {

        // The reply must be a top-level JSON array; unlike the object mappers there is no null
        // check, so a reply of null fails at size() below.
        JSONArray jsonResponse = (JSONArray) super.parse(data);

        // The array is sized to every element, including null elements that the loop skips.
        VerificationDocument[] array = new VerificationDocument[jsonResponse.size()];

        int i = 0;

        Iterator<JSONObject> iterator = jsonResponse.iterator();

        while (iterator.hasNext()) {

            JSONObject object = iterator.next();

            // Null elements are skipped and i advances only for filled slots, so results pack to
            // the front and the tail stays null: for [{...}, null, {...}] the array has length 3,
            // slots 0 and 1 hold documents and slot 2 is null.
            if (object != null) {

                array[i] = new VerificationDocument();

                array[i].setBroken((Boolean) object.get("Broken"));
                array[i].setDate((String) object.get("Date"));
                array[i].setFileName((String) object.get("FileName"));
                array[i].setFileSize((String) object.get("FileSize"));
                array[i].setName((String) object.get("Name"));
                // Id is read as a Long and narrowed to int; a missing Id throws
                // NullPointerException here.
                array[i].setId(((Long) object.get("Id")).intValue());
                array[i].setPath((String) object.get("Path"));
                array[i].setWorkflow((String) object.get("Workflow"));
                array[i].setWorkflowId((String) object.get("WorkflowId"));
                
                ++i;

            }

        }

        return array;

    }

    public GetDocuments_Response mapTo_GetDocumentsResponse(String data) throws ParseException {

        // Reads only Message from an object reply; the document list comes from
        // mapTo_VerificationDocument, which needs an array reply, so the two methods are applied
        // to different strings.
        JSONObject jsonResponse = (JSONObject) super.parse(data);

        GetDocuments_Response response = new GetDocuments_Response();

        if (jsonResponse != null) {

            response.setMessage((String) jsonResponse.get("Message"));

        }

        return response;

    }

    /**
     * GetThumbnailRequest
     */

    public String parse_GetThumbnailRequest(GetFileThumbnail_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        jsonRequest.put("Address", obj.getAddress());
        // Numeric fields are boxed as Long, the same type json-simple produces when it parses
        // integers.
        jsonRequest.put("Format", new Long(obj.getFormat()));
        jsonRequest.put("Height", new Long(obj.getHeight()));
        jsonRequest.put("Name", obj.getName());
        jsonRequest.put("Page", new Long(obj.getPage()));
        jsonRequest.put("Path", obj.getPath());
        // This request spells the key Filename, whereas the approve, reject and update-document
        // requests write FileName; JSON keys match case exactly.
        jsonRequest.put("Filename", obj.getFilename());
        jsonRequest.put("Width", new Long(obj.getWidth()));

        return jsonRequest.toJSONString();

    }

    /**
     * GetThumbnailResponse
     */

    public GetFileThumbnail_Response mapTo_GetFileThumbnailResponse(String data) throws ParseException {

        JSONObject jsonResponse = (JSONObject) super.parse(data);

        GetFileThumbnail_Response response = new GetFileThumbnail_Response();

        if (jsonResponse != null) {

            // Data is Base64-decoded only when present; if it is absent, the response's Data stays
            // null.
            String stringData = (String) jsonResponse.get("Data");

            if (stringData != null) {

                response.setData(Base64.decodeBase64(stringData));

            }

            // Length is narrowed to int before it widens back into the long field, so values
            // beyond int range wrap: 3000000000 becomes -1294967296. A missing Length throws
            // NullPointerException.
            response.setLength(((Long) jsonResponse.get("Length")).intValue());
            response.setMessage((String) jsonResponse.get("Message"));

        }

        return response;

    }

    /**
     * GetVariablesRequest
     */

    public String parse_GetVariablesRequest(GetVariables_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        jsonRequest.put("Address", obj.getAddress());
        // WorkflowId is boxed as Long so it is written as a JSON number, the same way the other
        // workflow requests send it.
        jsonRequest.put("WorkflowId", new Long(obj.getWorkflowId()));
        jsonRequest.put("Name", obj.getName());
        jsonRequest.put("Path", obj.getPath());

        return jsonRequest.toJSONString();

    }

    /**
     * GetVariablesResponse
     */

    public VerificationVariable[] mapTo_VerificationVariable(String data) throws ParseException {

        // The packing matches mapTo_VerificationDocument: null entries in the reply array are
        // skipped and leave null slots at the end of the returned array.
        JSONArray jsonResponse = (JSONArray) super.parse(data);

        VerificationVariable[] array = new VerificationVariable[jsonResponse.size()];

        int i = 0;

        Iterator<JSONObject> iterator = jsonResponse.iterator();

        while (iterator.hasNext()) {

            JSONObject object = iterator.next();

            if (object != null) {

                array[i] = new VerificationVariable();

                array[i].setKey((String) object.get("Key"));
                array[i].setValue((String) object.get("Value"));
                array[i].setUser((Boolean) object.get("User"));

                ++i;

            }

        }

        return array;

    }

    /**
     * As with the documents reply, only Message is read here; the variables come from
     * mapTo_VerificationVariable on an array reply.
     */
    public GetVariables_Response mapTo_GetVariablesResponse(String data) throws ParseException {

        JSONObject jsonResponse = (JSONObject) super.parse(data);

        GetVariables_Response response = new GetVariables_Response();

        if (jsonResponse != null) {

            response.setMessage((String) jsonResponse.get("Message"));

        }

        return response;

    }

    /**
     * UpdateVariablesRequest
     */

    public String parse_UpdateVariablesRequest(UpdateVariables_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        jsonRequest.put("Address", obj.getAddress());
        jsonRequest.put("WorkflowId", new Long(obj.getWorkflowId()));
        jsonRequest.put("Name", obj.getName());
        jsonRequest.put("Path", obj.getPath());
        jsonRequest.put("Data", obj.getData());

        return jsonRequest.toJSONString();

    }

    /**
     * UpdateVariablesResponse
     */

    public UpdateVariables_Response mapTo_UpdateVariablesResponse(String data) throws ParseException {

        JSONObject jsonResponse = (JSONObject) super.parse(data);

        UpdateVariables_Response response = new UpdateVariables_Response();

        if (jsonResponse != null) {

            // setUpdated takes a primitive boolean, so the Boolean is unboxed and a reply without
            // Updated throws NullPointerException.
            response.setUpdated((Boolean) jsonResponse.get("Updated"));
            response.setMessage((String) jsonResponse.get("Message"));

        }

        return response;

    }

    /**
     * ApproveRequest
     */

    public String parse_ApproveRequest(Approve_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        // Approve and reject requests are built with the same five keys, so in this class only
        // their response mapping differs.
        jsonRequest.put("Address", obj.getAddress());
        jsonRequest.put("WorkflowId", new Long(obj.getWorkflowId()));
        jsonRequest.put("Name", obj.getName());
        jsonRequest.put("Path", obj.getPath());
        jsonRequest.put("FileName", obj.getFileName());

        return jsonRequest.toJSONString();

    }

    /**
     * ApproveResponse
     */

    public Approve_Response mapTo_ApproveResponse(String data) throws ParseException {

        JSONObject jsonResponse = (JSONObject) super.parse(data);

        Approve_Response response = new Approve_Response();

        if (jsonResponse != null) {

            // setApproved takes a primitive boolean, so a missing or null Approved value throws
            // NullPointerException on unboxing.
            response.setApproved((Boolean) jsonResponse.get("Approved"));
            response.setMessage((String) jsonResponse.get("Message"));

        }

        return response;

    }

    /**
     * RejectRequest
     */

    public String parse_RejectRequest(Reject_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        jsonRequest.put("Address", obj.getAddress());
        jsonRequest.put("WorkflowId", new Long(obj.getWorkflowId()));
        jsonRequest.put("Name", obj.getName());
        jsonRequest.put("Path", obj.getPath());
        jsonRequest.put("FileName", obj.getFileName());

        return jsonRequest.toJSONString();

    }

    /**
     * RejectResponse
     */

    public Reject_Response mapTo_RejectResponse(String data) throws ParseException {

        JSONObject jsonResponse = (JSONObject) super.parse(data);

        Reject_Response response = new Reject_Response();

        if (jsonResponse != null) {

            // The unboxing rule of the approve reply applies: Rejected must be present or
            // NullPointerException is thrown.
            response.setRejected((Boolean) jsonResponse.get("Rejected"));
            response.setMessage((String) jsonResponse.get("Message"));

        }

        return response;

    }
    
    /**
     * UpdateDocumentRequest
     */

    public String parse_UpdateDocumentRequest(UpdateDocument_Request obj) {

        JSONObject jsonRequest = new JSONObject();

        // Unlike the approve and reject requests, this one sends no WorkflowId, only the file
        // location plus Data.
        jsonRequest.put("Address", obj.getAddress());
        jsonRequest.put("Name", obj.getName());
        jsonRequest.put("Path", obj.getPath());
        jsonRequest.put("FileName", obj.getFileName());
        jsonRequest.put("Data", obj.getData());

        return jsonRequest.toJSONString();

    }

    /**
     * UpdateDocumentResponse
     */

    public UpdateDocument_Response mapTo_UpdateDocumentResponse(String data) throws ParseException {

        JSONObject jsonResponse = (JSONObject) super.parse(data);

        UpdateDocument_Response response = new UpdateDocument_Response();

        if (jsonResponse != null) {

            response.setMessage((String) jsonResponse.get("Message"));
            // Updated is unboxed into a primitive boolean, so a reply lacking it throws
            // NullPointerException after Message has already been read.
            response.setUpdated((Boolean) jsonResponse.get("Updated"));

        }

        return response;

    }

}
