/*
 * stubs/backend: a PLAIN STAND-IN for the crack-detection service (CrackD) of the mirror test. The
 * real classifier's model can't be had, so this classifies nothing: it checks the multipart upload
 * the SDK sends (the x-access-token header, a "file" image part that is a PNG or JPEG, or an
 * "img_url" part, the three Screen_Red/Blue/Green parts all or none, the text parts) and answers
 * an uncracked, device-detected CrackDetectionResponse with a new unique_file_index, and a message
 * of its own that says so, as the service's answer has. GET answers the CrackDConfig the intro
 * screen loads.
 *
 * Served by BackendServer under BackendServer.CRACKD_CONFIG_PATH and CRACKD_CLASSIFY_PATH, each
 * answering both methods: the SDK sends GET to its config URL and the classify POST to its crackd
 * URL, and a host may pass the two URLs either way round.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CrackClassifierStandIn {

    private static final int GRID_ROWS = 6;
    private static final int GRID_COLS = 4;

    private CrackClassifierStandIn() {
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String filename;
        byte[] content;
    }

    /** The message of an uncracked result. */
    static final String NO_CRACKS_MESSAGE = "No cracks were found on your screen.";

    /** Returns the config; the classify answer (with its message) is sent here and null returned. */
    static JsonElement handle(HttpExchange exchange, String method, byte[] body, int referenceId)
            throws BackendServer.ApiError, IOException {
        if (BackendServer.isEmpty(exchange.getRequestHeaders().getFirst("x-access-token"))) {
            throw new BackendServer.ApiError(401, "x-access-token is required");
        }
        if (method.equals("GET")) {
            return config();
        }
        BackendServer.expect(method, "POST");
        Map<String, Part> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        Part image = parts.get("file");
        if (image == null && !parts.containsKey("img_url")) {
            throw new BackendServer.ApiError(400, "A \"file\" image part or an \"img_url\" part is required");
        }
        List<String> screens = List.of("Screen_Red", "Screen_Blue", "Screen_Green");
        long colourParts = screens.stream().filter(parts::containsKey).count();
        if (colourParts != 0 && colourParts != screens.size()) {
            throw new BackendServer.ApiError(400, "Screen_Red, Screen_Blue and Screen_Green go together");
        }
        for (String name : List.of("metadata", "deviceSize", "ProductUniqueID", "source")) {
            if (!parts.containsKey(name)) {
                throw new BackendServer.ApiError(400, "The \"" + name + "\" part is required");
            }
        }
        for (Map.Entry<String, Part> entry : parts.entrySet()) {
            Part part = entry.getValue();
            if (part.filename != null && !isImage(part.content)) {
                throw new BackendServer.ApiError(400, "The \"" + entry.getKey() + "\" part is not a PNG or JPEG image");
            }
        }
        BackendServer.send(exchange, 200, BackendServer.successBody(result(referenceId), NO_CRACKS_MESSAGE));
        return null;
    }

    private static JsonObject config() {
        JsonObject config = new JsonObject();
        config.addProperty("captureTimeDelayInMillis", 1000);
        config.addProperty("coloredImages", false);
        config.addProperty("crackDScreenBg", "#000000");
        config.addProperty("enableFingerDetection", false);
        config.addProperty("fingerDetectionThreshold", 0.863);
        JsonArray instructions = new JsonArray();
        instructions.add("Stand in front of a mirror in a well-lit room.");
        instructions.add("Hold the phone with its screen facing the mirror.");
        instructions.add("Keep the phone still until the test finishes.");
        config.add("intructions", instructions);
        config.addProperty("screenBrightnessValue", -1);
        config.addProperty("shouldReDownloadModel", false);
        config.addProperty("qrGenerationGapInMillis", 5000);
        config.addProperty("qrRefreshIntervalInMillis", 2000);
        return config;
    }

    private static JsonObject result(int referenceId) {
        JsonArray grids = new JsonArray();
        for (int row = 0; row < GRID_ROWS; row++) {
            JsonArray cells = new JsonArray();
            for (int col = 0; col < GRID_COLS; col++) {
                cells.add(0);
            }
            grids.add(cells);
        }
        JsonObject result = new JsonObject();
        result.addProperty("num_cracked_areas", 0);
        result.addProperty("num_non_cracked_areas", GRID_ROWS * GRID_COLS);
        result.addProperty("probability_cracked", 0.0);
        result.addProperty("probability_non_cracked", 1.0);
        result.add("grids", grids);
        result.addProperty("screeenTestPassed", true);
        result.addProperty("deviceDetected", true);
        result.addProperty("unique_file_index", "MT" + referenceId);
        result.add("showUserInstructionsList", new JsonArray());
        return result;
    }

    private static boolean isImage(byte[] content) {
        boolean png = content.length > 8 && (content[0] & 0xff) == 0x89 && content[1] == 'P' && content[2] == 'N' && content[3] == 'G';
        boolean jpeg = content.length > 3 && (content[0] & 0xff) == 0xff && (content[1] & 0xff) == 0xd8;
        return png || jpeg;
    }

    private static Map<String, Part> parseMultipart(String contentType, byte[] body) throws BackendServer.ApiError {
        String boundary = null;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        if (boundary == null) {
            throw new BackendServer.ApiError(400, "The request must be multipart/form-data");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                return parts; // closing delimiter
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = dispositionValue(headers, "name");
            if (name != null) {
                Part part = new Part();
                part.filename = dispositionValue(headers, "filename");
                part.content = Arrays.copyOfRange(body, headersEnd + 4, next);
                parts.put(name, part);
            }
            start = next + 2;
        }
        throw new BackendServer.ApiError(400, "The multipart body is malformed");
    }

    private static String dispositionValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String param : line.split(";")) {
                String p = param.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
