/*
 * Stand-in for the Peldavia server's Verification API (documents waiting for approval), part of
 * PeldaviaServer: each waiting document is a file in verification/queue/ with a <file>.json beside
 * it that holds its name, workflow, date and variables. Approve and Reject move both into
 * verification/approved/ or verification/rejected/.
 */
package com.peldavia.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class VerificationApi {

    private final File queue;
    private final File approved;
    private final File rejected;
    private final ClientsApi clients;

    VerificationApi(File root, ClientsApi clients) {
        this.queue = new File(root, "queue");
        this.approved = new File(root, "approved");
        this.rejected = new File(root, "rejected");
        this.clients = clients;
        queue.mkdirs();
        approved.mkdirs();
        rejected.mkdirs();
    }

    Object handle(String action, JSONObject body) throws IOException {
        switch (action) {
            case "Login":
                return clients.serviceLogin(body);
            case "Logout":
                return "{\"Message\":null}";
            case "GetDocuments":
                return documents();
            case "GetThumbnail": {
                File file = document(body, "Filename");
                return file == null ? "{\"Data\":null,\"Length\":0,\"Message\":\"No such document\"}"
                        : RepositoryApi.thumbnail(file, body);
            }
            case "GetVariables": {
                File file = document(body, null);
                if (file == null) {
                    return "{\"Items\":null,\"Message\":\"No such document\"}";
                }
                return "{\"Items\":" + ((JSONArray) meta(file).get("Variables")).toJSONString() + ",\"Message\":null}";
            }
            case "UpdateVariables": {
                File file = document(body, null);
                if (file == null) {
                    return "{\"Updated\":false,\"Message\":\"No such document\"}";
                }
                JSONObject meta = meta(file);
                for (Object o : (JSONArray) JSONValue.parse((String) body.get("Data"))) {
                    JSONObject change = (JSONObject) o;
                    for (Object v : (JSONArray) meta.get("Variables")) {
                        JSONObject variable = (JSONObject) v;
                        if (variable.get("Key").equals(change.get("name"))) {
                            variable.put("Value", change.get("value"));
                        }
                    }
                }
                Files.write(metaFile(file).toPath(), meta.toJSONString().getBytes(StandardCharsets.UTF_8));
                return "{\"Updated\":true,\"Message\":null}";
            }
            case "Approve":
            case "Reject": {
                String key = action.equals("Approve") ? "Approved" : "Rejected";
                File file = document(body, "FileName");
                if (file == null) {
                    return "{\"" + key + "\":false,\"Message\":\"No such document\"}";
                }
                File target = action.equals("Approve") ? approved : rejected;
                Files.move(metaFile(file).toPath(), new File(target, metaFile(file).getName()).toPath());
                Files.move(file.toPath(), new File(target, file.getName()).toPath());
                return "{\"" + key + "\":true,\"Message\":null}";
            }
            default:
                return null;
        }
    }

    /** The waiting documents as an Items envelope; WorkflowId and FileSize are text. */
    private String documents() throws IOException {
        JSONArray items = new JSONArray();
        File[] files = queue.listFiles((dir, name) -> !name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            JSONObject meta = meta(file);
            JSONObject item = new JSONObject();
            item.put("Id", (long) (file.getName().hashCode() & 0x7fffffff));
            item.put("Name", meta.get("Name"));
            item.put("FileName", file.getName());
            item.put("FileSize", String.valueOf(file.length()));
            item.put("Date", meta.get("Date"));
            item.put("Path", queue.getName());
            item.put("Workflow", meta.get("Workflow"));
            item.put("WorkflowId", String.valueOf(meta.get("WorkflowId")));
            item.put("Broken", Boolean.FALSE);
            items.add(item);
        }
        return "{\"Items\":" + items.toJSONString() + ",\"Message\":null}";
    }

    /** The waiting document a request names, by its file name, or by its name when none is sent. */
    private File document(JSONObject body, String fileKey) throws IOException {
        File[] files = queue.listFiles((dir, name) -> !name.endsWith(".json"));
        for (File file : files) {
            boolean match = fileKey != null ? file.getName().equals(body.get(fileKey))
                    : meta(file).get("Name").equals(body.get("Name"));
            if (match) {
                return file;
            }
        }
        return null;
    }

    private static File metaFile(File document) {
        return new File(document.getParentFile(), document.getName() + ".json");
    }

    private static JSONObject meta(File document) throws IOException {
        return (JSONObject) JSONValue.parse(new String(Files.readAllBytes(metaFile(document).toPath()),
                StandardCharsets.UTF_8));
    }
}
