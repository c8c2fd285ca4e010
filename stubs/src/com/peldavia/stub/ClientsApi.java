/*
 * Stand-in for the Peldavia server's Clients API (capture workflows), part of PeldaviaServer: it
 * reads configuration.json, users.json, denied-clients.json and workflows.json from the working
 * folder and keeps the captured files and answers under ftp/.
 */
package com.peldavia.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class ClientsApi {

    /** ConnectionState numbers, as the SDK's ConnectionState class holds them. */
    static final long CLIENT_ALLOWED = 1, CLIENT_ALLOWED_LOGIN_REQUIRED = 2, CLIENT_NOT_ALLOWED = 3;

    private static final String[] SCAN_FLAGS = ("ContinuousScan OneClickScan ScanPreview ColorAuto ColorBlackWhite"
            + " ColorColor ColorGrayscale4 ColorGrayscale8 ColorLock Resolution75 Resolution100 Resolution150"
            + " Resolution200 Resolution300 Resolution400 Resolution600 ResolutionLock SideADF SideADFDuplex"
            + " SideADFFront SideADFRear SideAuto SideAutoDuplex SideDuplexLong SideDuplexShort SideFlatbed SideLock"
            + " SidePlaten SideSheetfed SideSimplex SizeA3 SizeA4 SizeA4R SizeA5 SizeA5R SizeA6 SizeA6R SizeAuto"
            + " SizeB4 SizeB5 SizeB5R SizeExecutive SizeFolio SizeInvoice SizeLegal SizeLetter SizeLock"
            + " SizeLongPaper SizeMax SizeMixed SizeMultiAuto TypeAuto TypeGraphics TypeLock TypeMixed TypePhoto"
            + " TypePrinted TypeText TypeTextAndPhoto").split(" ");

    private final File work;
    final File ftpRoot;
    /** The answers SaveVariableValues kept, by client address and workflow id. */
    private final Map<String, JSONArray> answers = new HashMap<>();

    ClientsApi(File work) {
        this.work = work;
        this.ftpRoot = new File(work, "ftp");
        ftpRoot.mkdirs();
    }

    Object handle(String action, JSONObject body) throws IOException {
        switch (action) {
            case "Ping":
                return "{\"Result\":\"PONG\"}";
            case "GetConfiguration": {
                JSONObject answer = new JSONObject();
                answer.put("Configuration", read("configuration.json").trim());
                return answer.toJSONString();
            }
            case "AllowedToConnect":
                return allowedToConnect(body);
            case "UserLogin":
            case "UserLoginSilent":
                return login(body);
            case "GetWorkflowList":
                return workflowList();
            case "GetWorkflowImage":
                return workflowImage(number(body, "WorkflowId"));
            case "GetItemList":
                return itemList(number(body, "Workflowid"), number(body, "Questionid"));
            case "SaveVariableValues": {
                JSONObject workflow = (JSONObject) body.get("Workflow");
                answers.put(body.get("Address") + "/" + workflow.get("Id"), (JSONArray) workflow.get("QuestionsJson"));
                return "true";
            }
            case "PrepareFtpStore":
                folder(body).mkdirs();
                return "true";
            case "StoreVariableFile": {
                JSONArray kept = answers.get(body.get("Address") + "/" + body.get("Workflowid"));
                File file = new File(folder(body), body.get("Filename") + ".json");
                Files.write(file.toPath(), (kept == null ? "[]" : kept.toJSONString()).getBytes(StandardCharsets.UTF_8));
                return "true";
            }
            default:
                return null;
        }
    }

    private File folder(JSONObject body) {
        return new File(ftpRoot, "Workflow-" + body.get("Workflowid") + "/" + body.get("FtpBaseFile"));
    }

    private String allowedToConnect(JSONObject body) throws IOException {
        JSONObject answer = new JSONObject();
        JSONArray denied = (JSONArray) JSONValue.parse(read("denied-clients.json"));
        if (denied.contains(body.get("Address"))) {
            answer.put("Result", CLIENT_NOT_ALLOWED);
            answer.put("Message", "This device is not allowed to connect");
        } else {
            JSONArray users = (JSONArray) JSONValue.parse(read("users.json"));
            answer.put("Result", users.isEmpty() ? CLIENT_ALLOWED : CLIENT_ALLOWED_LOGIN_REQUIRED);
            answer.put("Message", null);
        }
        // Result first: an answer that starts with "Message" reads as an error.
        return "{\"Result\":" + answer.get("Result") + ",\"Message\":" + JSONValue.toJSONString(answer.get("Message")) + "}";
    }

    /** The user of these credentials, or null. */
    JSONObject user(Object name, Object password) throws IOException {
        for (Object o : (JSONArray) JSONValue.parse(read("users.json"))) {
            JSONObject user = (JSONObject) o;
            if (user.get("Username").equals(name) && user.get("Password").equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The Repository and Verification Login answer: Result 0 for a known user, 1 otherwise. */
    String serviceLogin(JSONObject body) throws IOException {
        boolean known = user(body.get("Username"), body.get("Password")) != null;
        return "{\"Result\":" + (known ? 0 : 1) + ",\"Message\":"
                + (known ? "null" : "\"Wrong user or password\"") + "}";
    }

    private String login(JSONObject body) throws IOException {
        JSONObject user = user(body.get("Username"), body.get("Password"));
        // Result first, as in AllowedToConnect.
        return "{\"Result\":" + (user == null ? 1 : 0) + ",\"Message\":"
                + JSONValue.toJSONString(user == null ? "Wrong user or password" : null)
                + ",\"Username\":" + JSONValue.toJSONString(body.get("Username"))
                + ",\"Password\":" + JSONValue.toJSONString(body.get("Password"))
                + ",\"Domain\":" + JSONValue.toJSONString(body.get("Domain")) + "}";
    }

    private JSONArray workflows() throws IOException {
        return (JSONArray) JSONValue.parse(read("workflows.json"));
    }

    private JSONObject workflow(long id) throws IOException {
        for (Object o : workflows()) {
            if (((Number) ((JSONObject) o).get("Id")).longValue() == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Every workflow in the wire form: the scan settings the app requires, and its questions. */
    private String workflowList() throws IOException {
        JSONArray list = new JSONArray();
        for (Object o : workflows()) {
            JSONObject plain = (JSONObject) o;
            JSONObject w = new JSONObject();
            for (String flag : SCAN_FLAGS) {
                w.put(flag, Boolean.FALSE);
            }
            w.put("ColorAuto", Boolean.TRUE);
            w.put("SizeAuto", Boolean.TRUE);
            for (String number : new String[]{"Color", "Resolution", "Side", "Size", "Type", "MinPages"}) {
                w.put(number, 1L);
            }
            w.put("MaxPages", 100L);
            w.put("Id", plain.get("Id"));
            w.put("Name", plain.get("Name"));
            w.put("Group", plain.get("Group"));
            w.put("IconTimestamp", String.valueOf(new File(work, (String) plain.get("Icon")).lastModified()));
            JSONArray questions = new JSONArray();
            for (Object q : (JSONArray) plain.get("Questions")) {
                JSONObject question = (JSONObject) q;
                JSONObject typed = new JSONObject();
                typed.put("Default", question.get("Default"));
                typed.put("Example", question.get("Example"));
                typed.put("LengthMin", question.containsKey("LengthMin") ? question.get("LengthMin") : 0L);
                typed.put("LengthMax", question.containsKey("LengthMax") ? question.get("LengthMax") : 255L);
                typed.put("RegularExpression", question.get("RegularExpression"));
                JSONObject wire = new JSONObject();
                wire.put("Id", question.get("Id"));
                wire.put("Type", question.get("Type"));
                wire.put("Name", question.get("Name"));
                wire.put("Required", Boolean.TRUE.equals(question.get("Required")));
                wire.put("Dynamic", question.containsKey("Items"));
                wire.put("ButtonName", question.get("Name"));
                wire.put("DefualtValue", question.get("Default"));
                wire.put("VariableName", question.get("VariableName"));
                wire.put("VariableValue", null);
                wire.put("TypedSettings", typed);
                questions.add(wire);
            }
            w.put("QuestionsJson", questions);
            list.add(w);
        }
        return list.toJSONString();
    }

    private String workflowImage(long id) throws IOException {
        JSONObject plain = workflow(id);
        if (plain == null) {
            return error("No workflow " + id);
        }
        File icon = new File(work, (String) plain.get("Icon"));
        byte[] data = Files.readAllBytes(icon.toPath());
        JSONObject answer = new JSONObject();
        answer.put("WorkflowId", id);
        answer.put("Name", icon.getName());
        answer.put("Icon", Base64.getEncoder().encodeToString(data));
        answer.put("Length", (long) data.length);
        answer.put("LastWriteDate", new Date(icon.lastModified()).toString());
        return answer.toJSONString();
    }

    private String itemList(long workflowId, long questionId) throws IOException {
        JSONArray items = new JSONArray();
        JSONObject plain = workflow(workflowId);
        if (plain != null) {
            for (Object q : (JSONArray) plain.get("Questions")) {
                JSONObject question = (JSONObject) q;
                if (((Number) question.get("Id")).longValue() == questionId && question.containsKey("Items")) {
                    items.addAll((JSONArray) question.get("Items"));
                }
            }
        }
        return items.toJSONString();
    }

    static long number(JSONObject body, String key) {
        return ((Number) body.get(key)).longValue();
    }

    /** The Clients API's error form, read by the app as Message + ": " + ExceptionMessage. */
    static String error(String message) {
        return "{\"Message\":\"An error has occurred.\",\"ExceptionMessage\":" + JSONValue.toJSONString(message)
                + ",\"ExceptionType\":\"Stub\",\"StackTrace\":null}";
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(work, name).toPath()), StandardCharsets.UTF_8);
    }
}
