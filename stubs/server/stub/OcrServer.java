/*
 * Replacement for the recognition and conversion services that HttpUtils calls: the OCR market hosts
 * and paths of URLUtils (advanced and general OCR, table, picture to PDF, translation), upload.example
 * and ai.ocr.example (office to PDF, plant, animal). OCR hands the picture to Debian's tesseract
 * (chi_sim+eng); a table's lines become rows of an .xls (POI); PDFs are made with PDFBox and served
 * back by URL. Plant, animal and translation are stand-ins (no served package does them): their answer
 * is made from the request, the picture's own text or the text sent. Plain http on port 80, https on
 * 443 with the certificate the build makes (target/stubs.jks).
 */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OcrServer implements HttpHandler {

    /** Files the services made or received, served under /files/. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    /** A status that the next request is refused with, set only by a test. */
    private static volatile int refuseNext;
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", new OcrServer());
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(tls());
        https.createContext("/", new OcrServer());
        https.start();
        started = true;
    }

    /** TLS with the certificate the build makes for the hosts of stubs/hosts (target/stubs.jks). */
    static HttpsConfigurator tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/stubs.jks")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return new HttpsConfigurator(ssl);
    }

    /** A test's own call: the next request is refused with this HTTP status, as a market API refuses. */
    public static void refuseNext(int status) {
        refuseNext = status;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                ApiServer.reply(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            int refuse = refuseNext;
            refuseNext = 0;
            if (refuse != 0) {
                ApiServer.reply(exchange, refuse, "application/json", "{\"message\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = read(exchange.getRequestBody());
            Object answer;
            if (path.equals("/upload")) {
                Multipart.Part file = Multipart.parts(exchange, body).get("file");
                answer = ApiServer.ok("", ApiServer.map("url", base + store(file.filename, file.data)));
            } else {
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                byte[] img = json.has("img") ? Base64.getDecoder().decode(json.get("img").getAsString()) : null;
                answer = answer(path, json, img, base);
            }
            if (answer == null) {
                ApiServer.reply(exchange, 404, "text/plain", ("no service at " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                ApiServer.reply(exchange, 200, "application/json; charset=utf-8", ApiServer.gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiServer.reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object answer(String path, JsonObject json, byte[] img, String base) throws Exception {
        switch (path) {
            case "/ocrservice/advanced":
                return ApiServer.map("prism_wordsInfo", words(ocr(img)));
            case "/api/predict/ocr_general":
                return ApiServer.map("ret", words(ocr(img)));
            case "/api/predict/ocr_table_parse":
                return ApiServer.map("success", true, "tables", Base64.getEncoder().encodeToString(table(tesseract(img, "tsv"))));
            case "/picToPDF":
                return ApiServer.map("value", base + store("picture.pdf", Converter.imagePdf(img)));
            case "/office2pdf": {
                String url = json.get("url").getAsString();
                byte[] file = files.get(url.substring(url.lastIndexOf("/files/") + 7));
                return ApiServer.map("data", ApiServer.map("pdfUrl", base + store("office.pdf", Converter.imagePdf(file))));
            }
            case "/plant":
                return ApiServer.map("name", first(ocr(img), "非植物"));
            case "/animal":
                return ApiServer.map("animalType", first(ocr(img), "非动物"));
            case "/trans": {
                String text = json.get("text").getAsString();
                return ApiServer.map("text", "[" + json.get("to").getAsString() + "] " + text);
            }
            default:
                return null;
        }
    }

    /** Stores a file to serve and gives its name under /files/. */
    static String store(String name, byte[] data) {
        String stored = ids.incrementAndGet() + "-" + name.replaceAll("[^\\w.\\-]", "_");
        files.put(stored, data);
        return stored;
    }

    /** The picture's text lines, read by tesseract in Chinese and English. */
    static List<String> ocr(byte[] img) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : tesseract(img).split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /** Runs tesseract on the picture; "tsv" as config gives each word with its place. */
    private static String tesseract(byte[] img, String... config) throws Exception {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), img);
            List<String> command = new ArrayList<>(Arrays.asList("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng"));
            command.addAll(Arrays.asList(config));
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(read(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("tesseract failed");
            }
            return out;
        } finally {
            in.delete();
        }
    }

    private static List<Object> words(List<String> lines) {
        List<Object> words = new ArrayList<>();
        for (String line : lines) {
            words.add(ApiServer.map("word", line));
        }
        return words;
    }

    private static String first(List<String> lines, String none) {
        return lines.isEmpty() ? none : lines.get(0).replace(" ", "");
    }

    /**
     * Each text line a row; a new cell starts where the gap before a word is wider than the word's
     * height. tsv columns: level page block par line word left top width height conf text.
     */
    private static byte[] table(String tsv) throws IOException {
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            Sheet sheet = book.createSheet("表格");
            Row row = null;
            String line = null;
            StringBuilder cell = null;
            int cells = 0;
            int right = 0;
            for (String entry : tsv.split("\n")) {
                String[] f = entry.split("\t");
                if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty()) {
                    continue;
                }
                int left = Integer.parseInt(f[6]);
                if (!(f[2] + "." + f[3] + "." + f[4]).equals(line)) {
                    line = f[2] + "." + f[3] + "." + f[4];
                    row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                    cells = 0;
                    cell = null;
                } else if (left - right <= Integer.parseInt(f[9])) {
                    cell.append(' ').append(f[11]);
                    row.getCell(cells - 1).setCellValue(cell.toString());
                    right = left + Integer.parseInt(f[8]);
                    continue;
                }
                cell = new StringBuilder(f[11]);
                row.createCell(cells++).setCellValue(cell.toString());
                right = left + Integer.parseInt(f[8]);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            return out.toByteArray();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
