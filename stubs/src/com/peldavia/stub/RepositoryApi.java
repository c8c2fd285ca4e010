/*
 * Stand-in for the Peldavia server's Repository API (a document store), part of PeldaviaServer:
 * the store is the folder tree under repository/ in the working folder. An object's id is a hash
 * of its path, so it stays the same from one listing to the next; the root is -1.
 */
package com.peldavia.stub;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class RepositoryApi {

    private final File root;
    /** Open shares: token to file. */
    private final Map<String, File> shares = new ConcurrentHashMap<>();

    RepositoryApi(File root) {
        this.root = root;
        root.mkdirs();
    }

    Object handle(String action, JSONObject body, ClientsApi clients) throws IOException {
        switch (action) {
            case "Login":
                return clients.serviceLogin(body);
            case "Logout":
                return "{\"Message\":null}";
            case "GetFolders":
            case "GetFiles": {
                File folder = byId(ClientsApi.number(body, "Parent"));
                if (folder == null || !folder.isDirectory()) {
                    return "{\"Items\":null,\"Message\":\"No such folder\"}";
                }
                JSONArray items = new JSONArray();
                for (File f : children(folder)) {
                    if (f.isDirectory() == action.equals("GetFolders")) {
                        items.add(describe(f, false));
                    }
                }
                return items(items);
            }
            case "Search": {
                String query = ((String) body.get("Query")).toLowerCase();
                JSONArray items = new JSONArray();
                search(root, query, items);
                return items(items);
            }
            case "GetThumbnail": {
                File file = byId(ClientsApi.number(body, "Id"));
                if (file == null || !file.isFile()) {
                    return "{\"Data\":null,\"Length\":0,\"Message\":\"No such file\"}";
                }
                return thumbnail(file, body);
            }
            case "StartShare": {
                File file = byId(ClientsApi.number(body, "Id"));
                if (file == null || !file.isFile()) {
                    return "{\"URL\":null,\"Message\":\"No such file\"}";
                }
                String token = UUID.randomUUID().toString();
                shares.put(token, file);
                return "{\"URL\":\"" + token + "\",\"Message\":null}";
            }
            case "StopShare": {
                File shared = shares.get(body.get("URL"));
                if (shared == null || id(shared) != ClientsApi.number(body, "Id")) {
                    return "{\"Message\":\"No such share of this file\"}";
                }
                shares.remove(body.get("URL"));
                return "{\"Message\":null}";
            }
            case "DeleteFile": {
                File file = byId(ClientsApi.number(body, "Id"));
                return file != null && file.isFile() && file.delete() ? "{\"Message\":null}" : "{\"Message\":\"No such file\"}";
            }
            case "Download": {
                File file = byId(ClientsApi.number(body, "Id"));
                if (file == null || !file.isFile()) {
                    return "{\"Message\":\"No such file\"}";
                }
                return Boolean.TRUE.equals(body.get("Print")) ? asPdf(file) : Files.readAllBytes(file.toPath());
            }
            default:
                return null;
        }
    }

    /** Writes the body as a new file in the parent folder and answers its id as text. */
    String upload(String name, int parent, byte[] data) throws IOException {
        File folder = byId(parent);
        if (folder == null || !folder.isDirectory() || name == null || name.contains("/")) {
            return "{\"Id\":null,\"Message\":\"No such folder\"}";
        }
        File file = new File(folder, name);
        Files.write(file.toPath(), data);
        return "{\"Id\":\"" + id(file) + "\",\"Message\":null}";
    }

    File sharedFile(String token) {
        return shares.get(token);
    }

    /** An Items envelope exactly as the app strips it: Items first, Message last. */
    private static String items(JSONArray items) {
        return "{\"Items\":" + items.toJSONString() + ",\"Message\":null}";
    }

    int id(File f) {
        String path = root.toPath().relativize(f.toPath()).toString();
        return path.isEmpty() ? -1 : path.hashCode() & 0x7fffffff;
    }

    private File byId(long id) {
        if (id == -1) {
            return root;
        }
        List<File> all = new ArrayList<>();
        collect(root, all);
        for (File f : all) {
            if (id(f) == id) {
                return f;
            }
        }
        return null;
    }

    private static void collect(File folder, List<File> into) {
        for (File f : children(folder)) {
            into.add(f);
            if (f.isDirectory()) {
                collect(f, into);
            }
        }
    }

    private static List<File> children(File folder) {
        File[] files = folder.listFiles();
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        list.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    private void search(File folder, String query, JSONArray items) throws IOException {
        for (File f : children(folder)) {
            if (f.getName().toLowerCase().contains(query)) {
                items.add(describe(f, true));
            }
            if (f.isDirectory()) {
                search(f, query, items);
            }
        }
    }

    private JSONObject describe(File f, boolean all) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        File parent = f.getParentFile();
        JSONObject o = new JSONObject();
        o.put("Id", (long) id(f));
        o.put("Name", f.getName());
        o.put("ParentId", (long) id(parent));
        o.put("ParentName", parent.equals(root) ? "" : parent.getName());
        o.put("Hits", 0L);
        o.put("CreatedDate", format.format(new Date(f.lastModified())));
        o.put("ModifiedDate", format.format(new Date(f.lastModified())));
        if (f.isDirectory() || all) {
            o.put("Children", f.isDirectory() ? (long) children(f).size() : 0L);
        }
        if (!f.isDirectory() || all) {
            o.put("Length", f.isDirectory() ? 0L : f.length());
            o.put("Pages", f.isDirectory() ? 0L : (long) pages(f));
        }
        if (all) {
            o.put("IsFolder", f.isDirectory());
        }
        return o;
    }

    static boolean isPdf(File f) {
        return f.getName().toLowerCase().endsWith(".pdf");
    }

    /** A PDF's page count; any other file, or a .pdf that PDFBox can't read, counts as one page. */
    static int pages(File f) {
        if (!isPdf(f)) {
            return 1;
        }
        try (PDDocument document = Loader.loadPDF(f)) {
            return document.getNumberOfPages();
        } catch (IOException unreadable) {
            return 1;
        }
    }

    /** The page (from 1) of a PDF, or the image itself; null when the file is neither. */
    static BufferedImage render(File f, int page) throws IOException {
        if (isPdf(f)) {
            try (PDDocument document = Loader.loadPDF(f)) {
                int index = Math.max(0, Math.min(page, document.getNumberOfPages()) - 1);
                return new PDFRenderer(document).renderImageWithDPI(index, 72);
            }
        }
        return ImageIO.read(f);
    }

    /** GetThumbnail's answer: the file rendered to fit Width x Height, as JPEG or PNG. */
    static String thumbnail(File file, JSONObject body) throws IOException {
        BufferedImage image = render(file, (int) ClientsApi.number(body, "Page"));
        if (image == null) {
            return "{\"Data\":null,\"Length\":0,\"Message\":\"No preview for this file\"}";
        }
        double scale = Math.min(ClientsApi.number(body, "Width") / (double) image.getWidth(),
                ClientsApi.number(body, "Height") / (double) image.getHeight());
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, ClientsApi.number(body, "Format") == 0 ? "png" : "jpg", out);
        byte[] data = out.toByteArray();
        return "{\"Data\":" + JSONValue.toJSONString(Base64.getEncoder().encodeToString(data)) + ",\"Length\":"
                + data.length + ",\"Message\":null}";
    }

    /** The document as PDF: a PDF as it is, an image placed on a page of its size. */
    static byte[] asPdf(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        if (isPdf(file)) {
            return data;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            return "{\"Message\":\"This file cannot be printed\"}".getBytes();
        }
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            document.addPage(page);
            PDImageXObject picture = PDImageXObject.createFromByteArray(document, data, file.getName());
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(picture, 0, 0, image.getWidth(), image.getHeight());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
