package com.peldavia.sdk.api.clients;

import org.apache.commons.codec.binary.Base64;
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
import com.peldavia.sdk.api.clients.communication.Ping;
import com.peldavia.sdk.api.clients.communication.PrepareFtpStore_Request;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.sdk.api.clients.communication.SaveVariableValues_Request;
import com.peldavia.sdk.api.clients.communication.StoreVariable_Request;
import com.peldavia.sdk.api.clients.communication.TypedSettings;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Maps between the request and response classes and the JSON text exchanged with the server, using
 * json-simple. Serialising methods start with parse_ and return a JSON string; deserialising
 * methods start with mapTo_ and read a parsed object.
 */
public class JSONApiParser extends JSONParser {

    /**
     * Copies the four text fields of an error reply. If the text is the JSON literal null the
     * result comes back with every field unset; a top-level array or number fails the cast with
     * ClassCastException.
     */
    public Exception_Response mapTo_ExceptionResponse(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        Exception_Response response = new Exception_Response();
        if (responseObj != null) {
            response.setExceptionMessage((String)responseObj.get("ExceptionMessage"));
            response.setExceptionType((String)responseObj.get("ExceptionType"));
            response.setMessage((String)responseObj.get("Message"));
            response.setStackTrace((String)responseObj.get("StackTrace"));
        }
        return response;
    }

    /**
     * Reads only "Result" as a string; a numeric Result in the reply fails the cast.
     */
    public Ping mapTo_Ping(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        Ping response = new Ping();
        if (responseObj != null) {
            response.setResult((String)responseObj.get("Result"));
        }
        return response;
    }

    public String parse_LogLineRequest(LogLine_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Message", request.getMessage());
        // json-simple writes numbers by their boxed type, so the type is wrapped as a Long to go
        // out as a JSON integer.
        json.put("Type", new Long(request.getType()));
        return json.toJSONString();
    }

    public String parse_AllowedToConnect(AllowedToConnect_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("ClientType", request.getClientType());
        json.put("Email", request.getEmail());
        json.put("Password", request.getPassword());
        json.put("Username", request.getUsername());
        json.put("Name", request.getName());

        return json.toJSONString();
    }

    /**
     * "Result" is required: a missing key gives a NullPointerException on intValue, and
     * json-simple yields Long for every integer, so a value with a fraction fails the cast.
     */
    public AllowedToConnect_Response mapTo_AllowedToConnect(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        AllowedToConnect_Response response = new AllowedToConnect_Response();
        if (responseObj != null) {
            response.setResult(((Long)responseObj.get("Result")).intValue());
            response.setMessage((String)responseObj.get("Message"));
        }
        return response;
    }

    /**
     * Same rules as mapTo_AllowedToConnect, plus the credentials the server sends back.
     */
    public AllowedToConnect_Response2 mapTo_AllowedToConnect2(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        AllowedToConnect_Response2 response = new AllowedToConnect_Response2();
        if (responseObj != null) {
            response.setResult(((Long)responseObj.get("Result")).intValue());
            response.setMessage((String)responseObj.get("Message"));
            response.setPassword((String)responseObj.get("Password"));
            response.setUsername((String)responseObj.get("Username"));
        }
        return response;
    }

    public String parse_DisconnectRequest(Disconnect_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        return json.toJSONString();
    }

    public String parse_LoginRequest(Login_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Domain", request.getDomain());
        json.put("Password", request.getPassword());
        json.put("Username", request.getUsername());
        return json.toJSONString();
    }

    /**
     * "Result" must be present and an integer; the text fields may be absent and stay null.
     */
    public Login_Response mapTo_LoginResponse(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        Login_Response response = new Login_Response();
        if (responseObj != null) {
            response.setResult(((Long)responseObj.get("Result")).intValue());
            response.setMessage((String)responseObj.get("Message"));
            response.setPassword((String)responseObj.get("Password"));
            response.setUsername((String)responseObj.get("Username"));
            response.setDomain((String)responseObj.get("Domain"));
        }
        return response;
    }

    /**
     * Extends mapTo_LoginResponse with the user's email and home folder; "Result" is still
     * required.
     */
    public Login_Response2 mapTo_LoginResponse2(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        Login_Response2 response = new Login_Response2();
        if (responseObj != null) {
            response.setResult(((Long)responseObj.get("Result")).intValue());
            response.setMessage((String)responseObj.get("Message"));
            response.setPassword((String)responseObj.get("Password"));
            response.setUsername((String)responseObj.get("Username"));
            response.setDomain((String)responseObj.get("Domain"));
            response.setUserEmail((String)responseObj.get("UserEmail"));
            response.setUserHomeFolder((String)responseObj.get("UserHomeFolder"));
        }
        return response;
    }

    public String parse_LoginSilentRequest(Login_SilentRequest request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Domain", request.getDomain());
        json.put("Password", request.getPassword());
        json.put("Username", request.getUsername());
        return json.toJSONString();
    }

    public String parse_GetConfiguration(GetConfiguration_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("ClientType", request.getClientType());
        // Parameters goes out as whatever object the getter returns, so it must be something
        // json-simple can write, such as a String, number, Map or List.
        json.put("Parameters", request.getParameters());
        return json.toJSONString();
    }

    public GetConfiguration_Response mapTo_GetConfiguration_Response(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        GetConfiguration_Response response = new GetConfiguration_Response();
        if (responseObj != null) {
            response.setConfiguration((String)responseObj.get("Configuration"));
        }
        return response;
    }

    public String parse_GetWorkflowRequest(GetWorkflow_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        // Boxed as Long so the client id goes out as a JSON number.
        json.put("Client", new Long(request.getClient()));
        return json.toJSONString();
    }

    /**
     * Builds one WorkflowSettings per element of a top-level JSON array. A null in the array is
     * skipped and not counted, so the returned array keeps its full size and ends with null slots;
     * for example [w, null, w] gives {w, w, null}.
     */
    public WorkflowSettings[] mapTo_WorkflowSettings(String jsonString) throws ParseException {
        JSONArray responseObj = (JSONArray) super.parse(jsonString);
        WorkflowSettings[] response = new WorkflowSettings[responseObj.size()];
        int arrayCount1 = 0;
        Iterator arrayIterator1 = responseObj.iterator();
        while (arrayIterator1.hasNext()) {
            JSONObject arrayValue1 = (JSONObject)arrayIterator1.next();
            if (arrayValue1 != null) {
                response[arrayCount1] = new WorkflowSettings();
                // Required integer field: a missing key throws NullPointerException, the same for
                // Id, MaxPages, MinPages, Resolution, Side, Size and Type below.
                response[arrayCount1].setColor(((Long)arrayValue1.get("Color")).intValue());
                response[arrayCount1].setColorAuto((Boolean)arrayValue1.get("ColorAuto"));
                // Only the keys checked for null here and further down are optional; the server
                // may leave them out, and the object then keeps its own default. Every other
                // Boolean key is passed on as read, null included.
                if (arrayValue1.get("ColorAutoBlackWhite") != null) {
                    response[arrayCount1].setColorAutoBlackWhite((Boolean)arrayValue1.get("ColorAutoBlackWhite"));
                }
                response[arrayCount1].setColorBlackWhite((Boolean)arrayValue1.get("ColorBlackWhite"));
                response[arrayCount1].setColorColor((Boolean)arrayValue1.get("ColorColor"));
                response[arrayCount1].setColorGrayscale4((Boolean)arrayValue1.get("ColorGrayscale4"));
                response[arrayCount1].setColorGrayscale8((Boolean)arrayValue1.get("ColorGrayscale8"));
                response[arrayCount1].setColorLock((Boolean)arrayValue1.get("ColorLock"));
                response[arrayCount1].setContinuousScan((Boolean)arrayValue1.get("ContinuousScan"));
                response[arrayCount1].setGroup((String)arrayValue1.get("Group"));
                response[arrayCount1].setIconTimestamp((String)arrayValue1.get("IconTimestamp"));
                response[arrayCount1].setId(((Long)arrayValue1.get("Id")).intValue());
                response[arrayCount1].setMaxPages(((Long)arrayValue1.get("MaxPages")).intValue());
                response[arrayCount1].setMinPages(((Long)arrayValue1.get("MinPages")).intValue());
                response[arrayCount1].setName((String)arrayValue1.get("Name"));
                response[arrayCount1].setOneClickScan((Boolean)arrayValue1.get("OneClickScan"));
                // QuestionsJson must be present and an array, even if empty; a missing key stops
                // the whole mapping with NullPointerException.
                JSONArray arrayArrayValue3 = (JSONArray)arrayValue1.get("QuestionsJson");
                QuestionSettings[] response3 = new QuestionSettings[arrayArrayValue3.size()];
                int arrayCount3 = 0;
                Iterator arrayIterator3 = arrayArrayValue3.iterator();
                while (arrayIterator3.hasNext()) {
                    JSONObject arrayValue3 = (JSONObject)arrayIterator3.next();
                    // Null questions are skipped in the same way, leaving trailing null slots in
                    // response3.
                    if (arrayValue3 != null) {
                        response3[arrayCount3] = new QuestionSettings();
                        response3[arrayCount3].setButtonName((String)arrayValue3.get("ButtonName"));
                        response3[arrayCount3].setDefualtValue((String)arrayValue3.get("DefualtValue"));
                        response3[arrayCount3].setDynamic((Boolean)arrayValue3.get("Dynamic"));
                        response3[arrayCount3].setId(((Long)arrayValue3.get("Id")).intValue());
                        response3[arrayCount3].setName((String)arrayValue3.get("Name"));
                        response3[arrayCount3].setRequired((Boolean)arrayValue3.get("Required"));
                        response3[arrayCount3].setType(((Long)arrayValue3.get("Type")).intValue());
                        TypedSettings responseVar4 = new TypedSettings();
                        // TypedSettings is required on every question, and LengthMax and LengthMin
                        // inside it must be integers.
                        JSONObject objectValue4Obj = (JSONObject)arrayValue3.get("TypedSettings");
                        responseVar4.setDefault((String)objectValue4Obj.get("Default"));
                        responseVar4.setExample((String)objectValue4Obj.get("Example"));
                        responseVar4.setLengthMax(((Long)objectValue4Obj.get("LengthMax")).intValue());
                        responseVar4.setLengthMin(((Long)objectValue4Obj.get("LengthMin")).intValue());
                        responseVar4.setRegularExpression((String)objectValue4Obj.get("RegularExpression"));
                        response3[arrayCount3].setTypedSettings(responseVar4);
                        response3[arrayCount3].setVariableName((String)arrayValue3.get("VariableName"));
                        response3[arrayCount3].setVariableValue((String)arrayValue3.get("VariableValue"));

                        arrayCount3++;
                    }
                }
                response[arrayCount1].setQuestionsJson(response3);

                response[arrayCount1].setResolution(((Long)arrayValue1.get("Resolution")).intValue());
                response[arrayCount1].setResolution100((Boolean)arrayValue1.get("Resolution100"));
                response[arrayCount1].setResolution150((Boolean)arrayValue1.get("Resolution150"));
                response[arrayCount1].setResolution200((Boolean)arrayValue1.get("Resolution200"));
                if (arrayValue1.get("Resolution200x400") != null) {
                    response[arrayCount1].setResolution200x400((Boolean)arrayValue1.get("Resolution200x400"));
                }
                response[arrayCount1].setResolution300((Boolean)arrayValue1.get("Resolution300"));
                response[arrayCount1].setResolution400((Boolean)arrayValue1.get("Resolution400"));
                response[arrayCount1].setResolution600((Boolean)arrayValue1.get("Resolution600"));
                response[arrayCount1].setResolution75((Boolean)arrayValue1.get("Resolution75"));
                response[arrayCount1].setResolutionLock((Boolean)arrayValue1.get("ResolutionLock"));
                response[arrayCount1].setScanPreview((Boolean)arrayValue1.get("ScanPreview"));
                response[arrayCount1].setSide(((Long)arrayValue1.get("Side")).intValue());
                response[arrayCount1].setSideADF((Boolean)arrayValue1.get("SideADF"));
                response[arrayCount1].setSideADFDuplex((Boolean)arrayValue1.get("SideADFDuplex"));
                response[arrayCount1].setSideADFFront((Boolean)arrayValue1.get("SideADFFront"));
                response[arrayCount1].setSideADFRear((Boolean)arrayValue1.get("SideADFRear"));
                response[arrayCount1].setSideAuto((Boolean)arrayValue1.get("SideAuto"));
                response[arrayCount1].setSideAutoDuplex((Boolean)arrayValue1.get("SideAutoDuplex"));
                response[arrayCount1].setSideDuplexLong((Boolean)arrayValue1.get("SideDuplexLong"));
                response[arrayCount1].setSideDuplexShort((Boolean)arrayValue1.get("SideDuplexShort"));
                response[arrayCount1].setSideFlatbed((Boolean)arrayValue1.get("SideFlatbed"));
                response[arrayCount1].setSideLock((Boolean)arrayValue1.get("SideLock"));
                response[arrayCount1].setSidePlaten((Boolean)arrayValue1.get("SidePlaten"));
                response[arrayCount1].setSideSheetfed((Boolean)arrayValue1.get("SideSheetfed"));
                response[arrayCount1].setSideSimplex((Boolean)arrayValue1.get("SideSimplex"));
                if (arrayValue1.get("SideBook") != null) {
                    response[arrayCount1].setSideBook((Boolean)arrayValue1.get("SideBook"));
                }
                if (arrayValue1.get("SideDuplex") != null) {
                    response[arrayCount1].setSideDuplex((Boolean)arrayValue1.get("SideDuplex"));
                }
                if (arrayValue1.get("SideDuplexTumble") != null) {
                    response[arrayCount1].setSideDuplexTumble((Boolean)arrayValue1.get("SideDuplexTumble"));
                }
                response[arrayCount1].setSize(((Long)arrayValue1.get("Size")).intValue());
                response[arrayCount1].setSizeA3((Boolean)arrayValue1.get("SizeA3"));
                response[arrayCount1].setSizeA4((Boolean)arrayValue1.get("SizeA4"));
                response[arrayCount1].setSizeA4R((Boolean)arrayValue1.get("SizeA4R"));
                response[arrayCount1].setSizeA5((Boolean)arrayValue1.get("SizeA5"));
                response[arrayCount1].setSizeA5R((Boolean)arrayValue1.get("SizeA5R"));
                response[arrayCount1].setSizeA6((Boolean)arrayValue1.get("SizeA6"));
                response[arrayCount1].setSizeA6R((Boolean)arrayValue1.get("SizeA6R"));
                response[arrayCount1].setSizeAuto((Boolean)arrayValue1.get("SizeAuto"));
                response[arrayCount1].setSizeB4((Boolean)arrayValue1.get("SizeB4"));
                response[arrayCount1].setSizeB5((Boolean)arrayValue1.get("SizeB5"));
                response[arrayCount1].setSizeB5R((Boolean)arrayValue1.get("SizeB5R"));
                if (arrayValue1.get("SizeB6") != null) {
                    response[arrayCount1].setSizeB6((Boolean)arrayValue1.get("SizeB6"));
                }
                if (arrayValue1.get("SizeB6R") != null) {
                    response[arrayCount1].setSizeB6R((Boolean)arrayValue1.get("SizeB6R"));
                }
                response[arrayCount1].setSizeExecutive((Boolean)arrayValue1.get("SizeExecutive"));
                response[arrayCount1].setSizeFolio((Boolean)arrayValue1.get("SizeFolio"));
                response[arrayCount1].setSizeInvoice((Boolean)arrayValue1.get("SizeInvoice"));
                response[arrayCount1].setSizeLegal((Boolean)arrayValue1.get("SizeLegal"));
                response[arrayCount1].setSizeLetter((Boolean)arrayValue1.get("SizeLetter"));
                response[arrayCount1].setSizeLock((Boolean)arrayValue1.get("SizeLock"));
                response[arrayCount1].setSizeLongPaper((Boolean)arrayValue1.get("SizeLongPaper"));
                response[arrayCount1].setSizeMax((Boolean)arrayValue1.get("SizeMax"));
                response[arrayCount1].setSizeMixed((Boolean)arrayValue1.get("SizeMixed"));
                response[arrayCount1].setSizeMultiAuto((Boolean)arrayValue1.get("SizeMultiAuto"));
                if (arrayValue1.get("SizeStatement") != null) {
                    response[arrayCount1].setSizeStatement((Boolean)arrayValue1.get("SizeStatement"));
                }
                response[arrayCount1].setType(((Long)arrayValue1.get("Type")).intValue());
                response[arrayCount1].setTypeAuto((Boolean)arrayValue1.get("TypeAuto"));
                response[arrayCount1].setTypeGraphics((Boolean)arrayValue1.get("TypeGraphics"));
                response[arrayCount1].setTypeLock((Boolean)arrayValue1.get("TypeLock"));
                response[arrayCount1].setTypeMixed((Boolean)arrayValue1.get("TypeMixed"));
                response[arrayCount1].setTypePhoto((Boolean)arrayValue1.get("TypePhoto"));
                response[arrayCount1].setTypePrinted((Boolean)arrayValue1.get("TypePrinted"));
                response[arrayCount1].setTypeText((Boolean)arrayValue1.get("TypeText"));
                response[arrayCount1].setTypeTextAndPhoto((Boolean)arrayValue1.get("TypeTextAndPhoto"));

                // Advanced only for non-null elements, so the output has no gaps before the last
                // filled slot.
                arrayCount1 ++;
            }
        }
        return response;
    }

    public String parse_GetWorkflowImageRequest(GetWorkflowImage_Request request) {
        JSONObject json = new JSONObject();
        json.put("ClientType", request.getClientType());
        // Boxed as Long so the id goes out as a JSON number.
        json.put("WorkflowId", new Long(request.getWorkflowId()));
        return json.toJSONString();
    }

    /**
     * The icon arrives as a Base64 string and is stored decoded as bytes. Icon and Length are
     * optional, but WorkflowId is required.
     */
    public GetWorkflowImage_Response mapTo_GetWorkflowImageResponse(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        GetWorkflowImage_Response response = new GetWorkflowImage_Response();
        if (responseObj != null) {
            String base64String1 = (String)responseObj.get("Icon");
            if (base64String1 != null) {
                response.setIcon(Base64.decodeBase64(base64String1));
            }
            response.setLastWriteDate((String)responseObj.get("LastWriteDate"));
            if (responseObj.get("Length") != null) {
                // Length stays a Long, without narrowing to int as the other numbers are.
                response.setLength((Long)responseObj.get("Length"));
            }
            response.setName((String)responseObj.get("Name"));
            response.setWorkflowId(((Long)responseObj.get("WorkflowId")).intValue());
        }
        return response;
    }

    public String parse_GetItemListRequest(GetItemList_Request request) {
        JSONObject json = new JSONObject();
        json.put("ClientAddress", request.getClientAddress());
        // The ids are boxed as Long so they go out as JSON numbers; the key names keep their
        // lower-case "id" as written.
        json.put("Questionid", new Long(request.getQuestionid()));
        json.put("Workflowid", new Long(request.getWorkflowid()));
        return json.toJSONString();
    }

    /**
     * Key and value pairs from a top-level array. Null elements are skipped, which leaves trailing
     * null slots, as in mapTo_WorkflowSettings.
     */
    public ItemList[] mapTo_ItemList(String jsonString) throws ParseException {
        JSONArray responseObj = (JSONArray) super.parse(jsonString);
        ItemList[] response = new ItemList[responseObj.size()];
        int arrayCount1 = 0;
        Iterator arrayIterator1 = responseObj.iterator();
        while (arrayIterator1.hasNext()) {
            JSONObject arrayValue1 = (JSONObject)arrayIterator1.next();
            if (arrayValue1 != null) {
                response[arrayCount1] = new ItemList();
                response[arrayCount1].setKey((String)arrayValue1.get("Key"));
                response[arrayCount1].setValue((String)arrayValue1.get("Value"));
                arrayCount1 ++;
            }
        }
        return response;
    }

    /**
     * Sends only the workflow id and name and each question's id, name, default and variable
     * fields, not the scan settings. Workflow and its question array must not be null, or a
     * NullPointerException follows.
     */
    public String parse_SaveVariableValuesRequest(SaveVariableValues_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        JSONObject workflowObj = new JSONObject();
        WorkflowSettings workflow = request.getWorkflow();
        workflowObj.put("Id", new Long(workflow.getId()));
        workflowObj.put("Name", workflow.getName());
        JSONArray questionsObj = new JSONArray();
        QuestionSettings[] questions = workflow.getQuestionsJson();
        for (int i2=0; i2<questions.length;i2++) {
            JSONObject questionObj = new JSONObject();
            questionObj.put("Id", new Long(questions[i2].getId()));
            questionObj.put("Name", questions[i2].getName());
            // The key is spelled "DefualtValue" to match the field name used by
            // mapTo_WorkflowSettings.
            questionObj.put("DefualtValue", questions[i2].getDefualtValue());
            questionObj.put("VariableName", questions[i2].getVariableName());
            questionObj.put("VariableValue", questions[i2].getVariableValue());
            questionsObj.add(questionObj);
        }
        workflowObj.put("QuestionsJson", questionsObj);
        json.put("Workflow", workflowObj);
        return json.toJSONString();
    }

    public String parse_PrepareFtpStoreRequest(PrepareFtpStore_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("FtpBaseFile", request.getFtpBaseFile());
        json.put("Workflowid", new Long(request.getWorkflowid()));
        return json.toJSONString();
    }

    public String parse_StoreVariableRequest(StoreVariable_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("MACAddress", request.getMACAddress());
        json.put("Filename", request.getFilename());
        json.put("FtpBaseFile", request.getFtpBaseFile());
        json.put("FtpImageExtension", request.getFtpImageExtension());
        json.put("Workflowid", new Long(request.getWorkflowid()));
        // Booleans are boxed so they go out as JSON true or false.
        json.put("FtpTransfer", new Boolean(request.isFtpTransfer()));
        json.put("SinglePages", new Boolean(request.isSinglePages()));
        return json.toJSONString();
    }

}
