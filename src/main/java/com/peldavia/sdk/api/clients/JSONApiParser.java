/*
 * Converts between the SDK's request and response objects and the JSON text exchanged with the
 * server, using json-simple. Each parse_ method copies a request object's getters into a fresh
 * JSONObject and returns its text. Each mapTo_ method parses a text with the inherited parser,
 * casts the result to the expected object or array shape, and copies keys into a new response
 * object. Most methods keep no state between calls; they only share the inherited parse(String)
 * used by every mapTo_ method. Both array mappers pack non-null elements at the front of an array
 * sized to the whole JSON array.
 */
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
 * The parse(String) inherited from json-simple's JSONParser is called once per mapTo_ method. It
 * yields JSONObject, JSONArray, String, Long, Boolean or null values, which explains the casts
 * below.
 */
public class JSONApiParser extends JSONParser {

    /**
     * All four keys are read as strings, so a missing key leaves that field null. A non-string
     * value throws ClassCastException.
     */
    public Exception_Response mapTo_ExceptionResponse(String jsonString) throws ParseException {
        // The cast needs a top-level JSON object, and an array throws ClassCastException. The text
        // null parses to a Java null, so the check below then returns an empty response.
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
     * Reads only Result as a string. Input of null or {} yields a Ping whose result was never set.
     */
    public Ping mapTo_Ping(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        Ping response = new Ping();
        if (responseObj != null) {
            response.setResult((String)responseObj.get("Result"));
        }
        return response;
    }

    /**
     * Builds the payload for a log line. The int type is boxed to Long and written as a bare
     * number, so a type of 2 gives "Type":2.
     */
    public String parse_LogLineRequest(LogLine_Request request) {
        // JSONObject is a HashMap, so the order of keys in the output text is not fixed and
        // callers must not depend on it.
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Message", request.getMessage());
        json.put("Type", new Long(request.getType()));
        return json.toJSONString();
    }

    /**
     * Six string fields are written as given. A getter that returns null is written as a JSON null
     * value, not left out.
     */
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
     * Result is required and must be a JSON integer. A missing key makes the cast yield null, and
     * intValue then throws NullPointerException.
     */
    public AllowedToConnect_Response mapTo_AllowedToConnect(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        AllowedToConnect_Response response = new AllowedToConnect_Response();
        if (responseObj != null) {
            // Integer values arrive as Long and are narrowed with intValue, so they must fit in an
            // int. For example, 4294967297 becomes 1.
            response.setResult(((Long)responseObj.get("Result")).intValue());
            response.setMessage((String)responseObj.get("Message"));
        }
        return response;
    }

    /**
     * Same as mapTo_AllowedToConnect, plus two optional string keys, Password and Username, that
     * stay null when absent.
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

    /**
     * The only key is Address, so a null address gives {"Address":null}.
     */
    public String parse_DisconnectRequest(Disconnect_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        return json.toJSONString();
    }

    /**
     * Builds the login payload with credentials written into the JSON text exactly as the request
     * holds them.
     */
    public String parse_LoginRequest(Login_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Domain", request.getDomain());
        json.put("Password", request.getPassword());
        json.put("Username", request.getUsername());
        return json.toJSONString();
    }

    /**
     * Result is the only required key. The four string keys stay null when the server leaves them
     * out.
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
     * Extends mapTo_LoginResponse with UserEmail and UserHomeFolder and keeps the same rule that
     * Result is required.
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

    /**
     * Writes the same four keys as parse_LoginRequest, so the server sees the same shape from both
     * request types.
     */
    public String parse_LoginSilentRequest(Login_SilentRequest request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Domain", request.getDomain());
        json.put("Password", request.getPassword());
        json.put("Username", request.getUsername());
        return json.toJSONString();
    }

    /**
     * Parameters is put exactly as the request returns it, so its JSON form follows the runtime
     * type of that value.
     */
    public String parse_GetConfiguration(GetConfiguration_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("ClientType", request.getClientType());
        json.put("Parameters", request.getParameters());
        return json.toJSONString();
    }

    /**
     * Reads only Configuration as a string. Any other key in the response is ignored.
     */
    public GetConfiguration_Response mapTo_GetConfiguration_Response(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        GetConfiguration_Response response = new GetConfiguration_Response();
        if (responseObj != null) {
            response.setConfiguration((String)responseObj.get("Configuration"));
        }
        return response;
    }

    /**
     * Client is boxed from int to Long, so it is written as a bare JSON number.
     */
    public String parse_GetWorkflowRequest(GetWorkflow_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("Client", new Long(request.getClient()));
        return json.toJSONString();
    }

    /**
     * Maps a JSON array of workflow objects, each with a nested QuestionsJson array of question
     * objects, into WorkflowSettings. Integer keys (Color, Id, MaxPages, MinPages, Resolution,
     * Side, Size, Type) and nested objects are required, and a missing one throws
     * NullPointerException. Eight boolean keys are checked for presence before being set. All
     * other booleans are cast straight from get, so an absent one is passed on as a null Boolean.
     */
    public WorkflowSettings[] mapTo_WorkflowSettings(String jsonString) throws ParseException {
        // The top level must be a JSON array. The text null yields null, and the size() call below
        // then throws NullPointerException.
        JSONArray responseObj = (JSONArray) super.parse(jsonString);
        // The array is sized to every element, including JSON nulls, so its length is always the
        // input array's length.
        WorkflowSettings[] response = new WorkflowSettings[responseObj.size()];
        int workflowCount = 0;
        Iterator workflowIterator = responseObj.iterator();
        while (workflowIterator.hasNext()) {
            // Each element must be an object or null. Another value, such as a number, throws
            // ClassCastException.
            JSONObject workflowObj = (JSONObject)workflowIterator.next();
            if (workflowObj != null) {
                response[workflowCount] = new WorkflowSettings();
                response[workflowCount].setColor(((Long)workflowObj.get("Color")).intValue());
                response[workflowCount].setColorAuto((Boolean)workflowObj.get("ColorAuto"));
                // Setters for guarded keys run only when the key is present, so an absent key
                // leaves whatever value the new WorkflowSettings starts with.
                if (workflowObj.get("ColorAutoBlackWhite") != null) {
                    response[workflowCount].setColorAutoBlackWhite((Boolean)workflowObj.get("ColorAutoBlackWhite"));
                }
                response[workflowCount].setColorBlackWhite((Boolean)workflowObj.get("ColorBlackWhite"));
                response[workflowCount].setColorColor((Boolean)workflowObj.get("ColorColor"));
                response[workflowCount].setColorGrayscale4((Boolean)workflowObj.get("ColorGrayscale4"));
                response[workflowCount].setColorGrayscale8((Boolean)workflowObj.get("ColorGrayscale8"));
                response[workflowCount].setColorLock((Boolean)workflowObj.get("ColorLock"));
                response[workflowCount].setContinuousScan((Boolean)workflowObj.get("ContinuousScan"));
                response[workflowCount].setGroup((String)workflowObj.get("Group"));
                response[workflowCount].setIconTimestamp((String)workflowObj.get("IconTimestamp"));
                response[workflowCount].setId(((Long)workflowObj.get("Id")).intValue());
                response[workflowCount].setMaxPages(((Long)workflowObj.get("MaxPages")).intValue());
                response[workflowCount].setMinPages(((Long)workflowObj.get("MinPages")).intValue());
                response[workflowCount].setName((String)workflowObj.get("Name"));
                response[workflowCount].setOneClickScan((Boolean)workflowObj.get("OneClickScan"));
                // QuestionsJson must be present and must be an array. Otherwise size() below
                // throws NullPointerException or the cast throws ClassCastException.
                JSONArray questionsArray = (JSONArray)workflowObj.get("QuestionsJson");
                QuestionSettings[] questions = new QuestionSettings[questionsArray.size()];
                int questionCount = 0;
                Iterator questionIterator = questionsArray.iterator();
                while (questionIterator.hasNext()) {
                    JSONObject questionObj = (JSONObject)questionIterator.next();
                    // Null questions are skipped in the same way, leaving trailing null slots in
                    // questions.
                    if (questionObj != null) {
                        questions[questionCount] = new QuestionSettings();
                        questions[questionCount].setButtonName((String)questionObj.get("ButtonName"));
                        questions[questionCount].setDefualtValue((String)questionObj.get("DefualtValue"));
                        questions[questionCount].setDynamic((Boolean)questionObj.get("Dynamic"));
                        questions[questionCount].setId(((Long)questionObj.get("Id")).intValue());
                        questions[questionCount].setName((String)questionObj.get("Name"));
                        questions[questionCount].setRequired((Boolean)questionObj.get("Required"));
                        questions[questionCount].setType(((Long)questionObj.get("Type")).intValue());
                        TypedSettings typedSettings = new TypedSettings();
                        // TypedSettings must be an object on every non-null question. Its
                        // LengthMax and LengthMin must be integers, or the get calls below throw.
                        JSONObject typedSettingsObj = (JSONObject)questionObj.get("TypedSettings");
                        typedSettings.setDefault((String)typedSettingsObj.get("Default"));
                        typedSettings.setExample((String)typedSettingsObj.get("Example"));
                        typedSettings.setLengthMax(((Long)typedSettingsObj.get("LengthMax")).intValue());
                        typedSettings.setLengthMin(((Long)typedSettingsObj.get("LengthMin")).intValue());
                        typedSettings.setRegularExpression((String)typedSettingsObj.get("RegularExpression"));
                        questions[questionCount].setTypedSettings(typedSettings);
                        questions[questionCount].setVariableName((String)questionObj.get("VariableName"));
                        questions[questionCount].setVariableValue((String)questionObj.get("VariableValue"));

                        questionCount++;
                    }
                }
                // The array is attached at full length, including any trailing null slots left by
                // skipped questions.
                response[workflowCount].setQuestionsJson(questions);

                response[workflowCount].setResolution(((Long)workflowObj.get("Resolution")).intValue());
                response[workflowCount].setResolution100((Boolean)workflowObj.get("Resolution100"));
                response[workflowCount].setResolution150((Boolean)workflowObj.get("Resolution150"));
                response[workflowCount].setResolution200((Boolean)workflowObj.get("Resolution200"));
                // Resolution200x400 is optional, like ColorAutoBlackWhite above, and is only set
                // when present.
                if (workflowObj.get("Resolution200x400") != null) {
                    response[workflowCount].setResolution200x400((Boolean)workflowObj.get("Resolution200x400"));
                }
                response[workflowCount].setResolution300((Boolean)workflowObj.get("Resolution300"));
                response[workflowCount].setResolution400((Boolean)workflowObj.get("Resolution400"));
                response[workflowCount].setResolution600((Boolean)workflowObj.get("Resolution600"));
                response[workflowCount].setResolution75((Boolean)workflowObj.get("Resolution75"));
                response[workflowCount].setResolutionLock((Boolean)workflowObj.get("ResolutionLock"));
                response[workflowCount].setScanPreview((Boolean)workflowObj.get("ScanPreview"));
                response[workflowCount].setSide(((Long)workflowObj.get("Side")).intValue());
                response[workflowCount].setSideADF((Boolean)workflowObj.get("SideADF"));
                response[workflowCount].setSideADFDuplex((Boolean)workflowObj.get("SideADFDuplex"));
                response[workflowCount].setSideADFFront((Boolean)workflowObj.get("SideADFFront"));
                response[workflowCount].setSideADFRear((Boolean)workflowObj.get("SideADFRear"));
                response[workflowCount].setSideAuto((Boolean)workflowObj.get("SideAuto"));
                response[workflowCount].setSideAutoDuplex((Boolean)workflowObj.get("SideAutoDuplex"));
                response[workflowCount].setSideDuplexLong((Boolean)workflowObj.get("SideDuplexLong"));
                response[workflowCount].setSideDuplexShort((Boolean)workflowObj.get("SideDuplexShort"));
                response[workflowCount].setSideFlatbed((Boolean)workflowObj.get("SideFlatbed"));
                response[workflowCount].setSideLock((Boolean)workflowObj.get("SideLock"));
                response[workflowCount].setSidePlaten((Boolean)workflowObj.get("SidePlaten"));
                response[workflowCount].setSideSheetfed((Boolean)workflowObj.get("SideSheetfed"));
                response[workflowCount].setSideSimplex((Boolean)workflowObj.get("SideSimplex"));
                // SideBook, SideDuplex and SideDuplexTumble are optional. Each is set only when
                // its key exists.
                if (workflowObj.get("SideBook") != null) {
                    response[workflowCount].setSideBook((Boolean)workflowObj.get("SideBook"));
                }
                if (workflowObj.get("SideDuplex") != null) {
                    response[workflowCount].setSideDuplex((Boolean)workflowObj.get("SideDuplex"));
                }
                if (workflowObj.get("SideDuplexTumble") != null) {
                    response[workflowCount].setSideDuplexTumble((Boolean)workflowObj.get("SideDuplexTumble"));
                }
                // Size is a required integer, unlike the optional SizeB6, SizeB6R and
                // SizeStatement flags further down.
                response[workflowCount].setSize(((Long)workflowObj.get("Size")).intValue());
                response[workflowCount].setSizeA3((Boolean)workflowObj.get("SizeA3"));
                response[workflowCount].setSizeA4((Boolean)workflowObj.get("SizeA4"));
                response[workflowCount].setSizeA4R((Boolean)workflowObj.get("SizeA4R"));
                response[workflowCount].setSizeA5((Boolean)workflowObj.get("SizeA5"));
                response[workflowCount].setSizeA5R((Boolean)workflowObj.get("SizeA5R"));
                response[workflowCount].setSizeA6((Boolean)workflowObj.get("SizeA6"));
                response[workflowCount].setSizeA6R((Boolean)workflowObj.get("SizeA6R"));
                response[workflowCount].setSizeAuto((Boolean)workflowObj.get("SizeAuto"));
                response[workflowCount].setSizeB4((Boolean)workflowObj.get("SizeB4"));
                response[workflowCount].setSizeB5((Boolean)workflowObj.get("SizeB5"));
                response[workflowCount].setSizeB5R((Boolean)workflowObj.get("SizeB5R"));
                if (workflowObj.get("SizeB6") != null) {
                    response[workflowCount].setSizeB6((Boolean)workflowObj.get("SizeB6"));
                }
                if (workflowObj.get("SizeB6R") != null) {
                    response[workflowCount].setSizeB6R((Boolean)workflowObj.get("SizeB6R"));
                }
                response[workflowCount].setSizeExecutive((Boolean)workflowObj.get("SizeExecutive"));
                response[workflowCount].setSizeFolio((Boolean)workflowObj.get("SizeFolio"));
                response[workflowCount].setSizeInvoice((Boolean)workflowObj.get("SizeInvoice"));
                response[workflowCount].setSizeLegal((Boolean)workflowObj.get("SizeLegal"));
                response[workflowCount].setSizeLetter((Boolean)workflowObj.get("SizeLetter"));
                response[workflowCount].setSizeLock((Boolean)workflowObj.get("SizeLock"));
                response[workflowCount].setSizeLongPaper((Boolean)workflowObj.get("SizeLongPaper"));
                response[workflowCount].setSizeMax((Boolean)workflowObj.get("SizeMax"));
                response[workflowCount].setSizeMixed((Boolean)workflowObj.get("SizeMixed"));
                response[workflowCount].setSizeMultiAuto((Boolean)workflowObj.get("SizeMultiAuto"));
                if (workflowObj.get("SizeStatement") != null) {
                    response[workflowCount].setSizeStatement((Boolean)workflowObj.get("SizeStatement"));
                }
                // Type is the last required integer, followed by eight boolean type flags read
                // without presence checks.
                response[workflowCount].setType(((Long)workflowObj.get("Type")).intValue());
                response[workflowCount].setTypeAuto((Boolean)workflowObj.get("TypeAuto"));
                response[workflowCount].setTypeGraphics((Boolean)workflowObj.get("TypeGraphics"));
                response[workflowCount].setTypeLock((Boolean)workflowObj.get("TypeLock"));
                response[workflowCount].setTypeMixed((Boolean)workflowObj.get("TypeMixed"));
                response[workflowCount].setTypePhoto((Boolean)workflowObj.get("TypePhoto"));
                response[workflowCount].setTypePrinted((Boolean)workflowObj.get("TypePrinted"));
                response[workflowCount].setTypeText((Boolean)workflowObj.get("TypeText"));
                response[workflowCount].setTypeTextAndPhoto((Boolean)workflowObj.get("TypeTextAndPhoto"));

                // The counter grows only for non-null elements, so filled entries are packed at
                // the front. For input [w1, null, w2], the result is {w1, w2, null}.
                workflowCount ++;
            }
        }
        return response;
    }

    /**
     * Writes ClientType and WorkflowId, with no Address key, unlike most other requests here.
     */
    public String parse_GetWorkflowImageRequest(GetWorkflowImage_Request request) {
        JSONObject json = new JSONObject();
        json.put("ClientType", request.getClientType());
        json.put("WorkflowId", new Long(request.getWorkflowId()));
        return json.toJSONString();
    }

    /**
     * Icon and Length are optional. WorkflowId is required and must be an integer.
     */
    public GetWorkflowImage_Response mapTo_GetWorkflowImageResponse(String jsonString) throws ParseException {
        JSONObject responseObj = (JSONObject) super.parse(jsonString);
        GetWorkflowImage_Response response = new GetWorkflowImage_Response();
        if (responseObj != null) {
            String iconBase64 = (String)responseObj.get("Icon");
            // The icon arrives as Base64 text and is decoded to raw bytes. When the key is absent,
            // the icon is not set.
            if (iconBase64 != null) {
                response.setIcon(Base64.decodeBase64(iconBase64));
            }
            response.setLastWriteDate((String)responseObj.get("LastWriteDate"));
            // Length is handed over as the Long that json-simple produced, with no narrowing to
            // int.
            if (responseObj.get("Length") != null) {
                response.setLength((Long)responseObj.get("Length"));
            }
            response.setName((String)responseObj.get("Name"));
            response.setWorkflowId(((Long)responseObj.get("WorkflowId")).intValue());
        }
        return response;
    }

    /**
     * The key spellings Questionid and Workflowid, with a lowercase id, are written exactly as
     * shown. Both ids are boxed to Long.
     */
    public String parse_GetItemListRequest(GetItemList_Request request) {
        JSONObject json = new JSONObject();
        json.put("ClientAddress", request.getClientAddress());
        json.put("Questionid", new Long(request.getQuestionid()));
        json.put("Workflowid", new Long(request.getWorkflowid()));
        return json.toJSONString();
    }

    /**
     * Maps a top-level JSON array of Key/Value string pairs. It uses the same packing as
     * mapTo_WorkflowSettings, so nulls in the input become trailing null slots.
     */
    public ItemList[] mapTo_ItemList(String jsonString) throws ParseException {
        JSONArray responseObj = (JSONArray) super.parse(jsonString);
        ItemList[] response = new ItemList[responseObj.size()];
        int itemCount = 0;
        Iterator itemIterator = responseObj.iterator();
        while (itemIterator.hasNext()) {
            JSONObject itemObj = (JSONObject)itemIterator.next();
            if (itemObj != null) {
                response[itemCount] = new ItemList();
                response[itemCount].setKey((String)itemObj.get("Key"));
                response[itemCount].setValue((String)itemObj.get("Value"));
                itemCount ++;
            }
        }
        return response;
    }

    /**
     * Serializes a nested payload: Address at the top, plus a Workflow object holding Id, Name and
     * a QuestionsJson array. Each question keeps only Id, Name, DefualtValue, VariableName and
     * VariableValue. The workflow's scan settings and each question's other fields are not sent.
     */
    public String parse_SaveVariableValuesRequest(SaveVariableValues_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        JSONObject workflowObj = new JSONObject();
        // The request's workflow must be non-null, and so must its questions array, or the calls
        // below throw NullPointerException.
        WorkflowSettings workflow = request.getWorkflow();
        workflowObj.put("Id", new Long(workflow.getId()));
        workflowObj.put("Name", workflow.getName());
        JSONArray questionsObj = new JSONArray();
        QuestionSettings[] questions = workflow.getQuestionsJson();
        // Every element of questions must be non-null. An array from mapTo_WorkflowSettings has
        // null tail slots only when the server sent null questions.
        for (int i=0; i<questions.length;i++) {
            JSONObject questionObj = new JSONObject();
            questionObj.put("Id", new Long(questions[i].getId()));
            questionObj.put("Name", questions[i].getName());
            questionObj.put("DefualtValue", questions[i].getDefualtValue());
            questionObj.put("VariableName", questions[i].getVariableName());
            questionObj.put("VariableValue", questions[i].getVariableValue());
            questionsObj.add(questionObj);
        }
        workflowObj.put("QuestionsJson", questionsObj);
        // The workflow object is added after its question array is filled, so the output nests as
        // {"Address":..,"Workflow":{"Id":..,"Name":..,"QuestionsJson":[..]}}.
        json.put("Workflow", workflowObj);
        return json.toJSONString();
    }

    /**
     * Writes Address, FtpBaseFile and Workflowid, using the same lowercase-id spelling as
     * parse_GetItemListRequest.
     */
    public String parse_PrepareFtpStoreRequest(PrepareFtpStore_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("FtpBaseFile", request.getFtpBaseFile());
        json.put("Workflowid", new Long(request.getWorkflowid()));
        return json.toJSONString();
    }

    /**
     * Builds the store request from five strings, a workflow id and two flags.
     */
    public String parse_StoreVariableRequest(StoreVariable_Request request) {
        JSONObject json = new JSONObject();
        json.put("Address", request.getAddress());
        json.put("MACAddress", request.getMACAddress());
        json.put("Filename", request.getFilename());
        json.put("FtpBaseFile", request.getFtpBaseFile());
        json.put("FtpImageExtension", request.getFtpImageExtension());
        json.put("Workflowid", new Long(request.getWorkflowid()));
        // The two flags are boxed to Boolean so they are written as the JSON literals true and
        // false.
        json.put("FtpTransfer", new Boolean(request.isFtpTransfer()));
        json.put("SinglePages", new Boolean(request.isSinglePages()));
        return json.toJSONString();
    }

}
