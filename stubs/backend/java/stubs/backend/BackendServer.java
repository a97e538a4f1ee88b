/*
 * stubs/backend: a small working replacement for the REST backend that the app and both SDKs call
 * (the real one can't be had). Plain JDK HTTP server + Gson; it holds everything in memory.
 *
 * It serves only the endpoints the code calls, relative to url() (the base URL the app's
 * BaseUrl pref / the SDKs' setBaseUrls take), and answers in the AlrelioResponse form
 * {success, msg, message, data} with the field names of the app's models:
 *   GET  Consumer/appConfig                  Config from stubs/backend/app-config.json
 *   POST TempConsumer/initialize             TempConsumer, issues its tempAuth
 *   POST TempConsumer/getDiagnosisConfig     DiagnosisConfig (the config file's DiagnosisConfig)
 *   POST QrCode/generateQrCode               QrData, a new code and its session
 *   POST QrCode/fetchQrCodeData              QrData of a held, valid code
 *   POST Diagnosis/initiateDiagnosisProcess  marks the code's diagnosis started
 *   POST Diagnosis/feedDataToDeviceAtlas     holds the device data sent
 *   POST Diagnosis/addDeviceDiagnosis        DiagnosisResultData, stores the diagnosis
 *   POST QrCode/addDiagnosis                 the same, and marks the code's diagnosis done
 *   POST Diagnosis/fetchDiagnosisData        the stored diagnoses of a device (DiagnosisData list)
 *   POST Diagnosis/getPerformanceInfo        PerformanceConfig (hints.gpuimage: the image below)
 *   GET  files/image_gpu.jpg                  the performance test's GPU-load image (a JPEG it draws)
 *   POST Diagnosis/evaluateDevicePerformance PerformanceResult computed from the run sent
 *   POST ConsumerProduct/addDeviceEventLog   holds the event log
 *   POST FileUpload/getUrl                   an upload URL on this server (PUT uploads/<Key>)
 *   GET/POST crackd/get_config/, crackd/classify_v9/  see CrackClassifierStandIn
 * Every call but the first two needs the tempAuth header of a temp consumer it issued, or a
 * consumer token (consumertoken / Authorization header) of the host app, which it cannot check
 * further; the encrypted header (dr9se2q) is not read. No auth: 401; unknown path: 404; wrong
 * method: 405; a body that is not a JSON object: 400; a request the rules refuse: 200 with
 * success false and the reason in msg/message (the form the presenters show).
 *
 * Start: new BackendServer().start(port) (0 = a free port) from tests, or
 * `java stubs.backend.BackendServer [port] [config file]` (see README).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** Crack service paths under url(); both answer GET (config) and multipart POST (classify). */
    public static final String CRACKD_CONFIG_PATH = "crackd/get_config/";
    public static final String CRACKD_CLASSIFY_PATH = "crackd/classify_v9/";
    static final String GPU_IMAGE_PATH = "files/image_gpu.jpg";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<String> ALL_GROUPS = List.of(
            "BUTTONS", "SCREEN", "CAMERA", "SOUND", "PORTS", "CONNECTIVITY", "HARDWARE", "SENSORS");
    private static final long QR_VALIDITY_MS = 24L * 60 * 60 * 1000;
    /** Seconds a healthy battery lasts from 100 % under the test's CPU+GPU load (score 100). */
    private static final double REFERENCE_DRAIN_SECONDS = 3 * 60 * 60;
    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Path configFile;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private JsonObject config;
    private int nextId = 1;

    private final Map<String, JsonObject> tempConsumersByIdentifier = new HashMap<>();
    private final Map<String, JsonObject> tempConsumersByAuth = new HashMap<>();
    private final Map<String, JsonObject> qrCodesByCode = new HashMap<>();
    private final Map<Integer, JsonObject> qrCodesById = new HashMap<>();
    private final List<JsonObject> diagnoses = new ArrayList<>();
    private final Map<String, JsonObject> deviceAtlas = new HashMap<>();
    private final List<JsonObject> eventLogs = new ArrayList<>();
    private final Map<String, Long> uploadUrls = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> performanceDevices = new HashMap<>();
    private final Map<String, Integer> answered = new HashMap<>();

    public BackendServer() {
        this(Paths.get("stubs", "backend", "app-config.json"));
    }

    public BackendServer(Path configFile) {
        this.configFile = configFile;
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and loads the config file. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = Files.readString(configFile, StandardCharsets.UTF_8).replace("${baseUrl}", url());
        config = JsonParser.parseString(text).getAsJsonObject();
        config.remove("_about");
        // one dispatcher thread: requests are handled one at a time, so the state needs no locks
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        HttpServer running;
        // not under the lock: stopping waits for the handler thread, which takes the lock to count
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The base URL, with the trailing slash Retrofit needs. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many calls of the endpoint (e.g. "Diagnosis/feedDataToDeviceAtlas") were answered with success. */
    public synchronized int successCount(String path) {
        return answered.getOrDefault(path, 0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = args.length > 1 ? new BackendServer(Paths.get(args[1])) : new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend replacement listening at " + backend.url());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }

    /** A refusal: HTTP status 200 means a rule said no (success false), others are HTTP errors. */
    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonElement data = route(exchange, path, body);
            synchronized (this) {
                answered.merge(path, 1, Integer::sum);
            }
            if (data != null) {
                send(exchange, 200, successBody(data, ""));
            }
        } catch (ApiError e) {
            send(exchange, e.status, errorBody(e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, errorBody("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    /** A successful answer in the AlrelioResponse form, with the service's message. */
    static JsonObject successBody(JsonElement data, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("msg", message);
        response.addProperty("message", message);
        response.add("data", data);
        return response;
    }

    static JsonObject errorBody(String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("msg", message);
        response.addProperty("message", message);
        response.add("data", JsonNull.INSTANCE);
        return response;
    }

    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns the data of a successful answer, or null when the answer was already sent. */
    private JsonElement route(HttpExchange exchange, String path, byte[] body) throws ApiError, IOException {
        String method = exchange.getRequestMethod();
        if (path.equals(CRACKD_CONFIG_PATH) || path.equals(CRACKD_CLASSIFY_PATH)) {
            return CrackClassifierStandIn.handle(exchange, method, body, nextId());
        }
        if (path.startsWith("uploads/")) {
            expect(method, "PUT");
            receiveUpload(URLDecoder.decode(path.substring("uploads/".length()), StandardCharsets.UTF_8), body);
            exchange.sendResponseHeaders(200, -1);
            return null;
        }
        if (path.equals(GPU_IMAGE_PATH)) {
            expect(method, "GET");
            send(exchange, 200, "image/jpeg", gpuImage());
            return null;
        }
        if (path.equals("Consumer/appConfig")) {
            expect(method, "GET");
            return config;
        }
        if (!path.equals("TempConsumer/initialize") && !isJsonEndpoint(path)) {
            throw new ApiError(404, "No such endpoint: " + path);
        }
        expect(method, "POST");
        JsonObject request = parseBody(body, path.equals("TempConsumer/getDiagnosisConfig"));
        if (path.equals("TempConsumer/initialize")) {
            return initializeTempConsumer(request);
        }
        JsonObject caller = authorise(exchange);
        switch (path) {
            case "TempConsumer/getDiagnosisConfig": {
                JsonObject result = new JsonObject();
                result.add("diagnosisConfig", config.get("DiagnosisConfig"));
                return result;
            }
            case "QrCode/generateQrCode": return generateQrCode(request, caller);
            case "QrCode/fetchQrCodeData": return fetchQrCodeData(request);
            case "Diagnosis/initiateDiagnosisProcess": return initiateDiagnosis(request);
            case "Diagnosis/feedDataToDeviceAtlas": return feedDeviceAtlas(request);
            case "Diagnosis/addDeviceDiagnosis": return addDiagnosis(request, null);
            case "QrCode/addDiagnosis": return addDiagnosis(request, qrCodeOf(request));
            case "Diagnosis/fetchDiagnosisData": return fetchDiagnosisData(request);
            case "Diagnosis/getPerformanceInfo": return performanceInfo(request);
            case "Diagnosis/evaluateDevicePerformance": return evaluatePerformance(request);
            case "ConsumerProduct/addDeviceEventLog": return addDeviceEventLog(request);
            default: return uploadUrl(request); // FileUpload/getUrl
        }
    }

    private static boolean isJsonEndpoint(String path) {
        return List.of("TempConsumer/getDiagnosisConfig", "QrCode/generateQrCode", "QrCode/fetchQrCodeData",
                "Diagnosis/initiateDiagnosisProcess", "Diagnosis/feedDataToDeviceAtlas",
                "Diagnosis/addDeviceDiagnosis", "QrCode/addDiagnosis", "Diagnosis/fetchDiagnosisData",
                "Diagnosis/getPerformanceInfo", "Diagnosis/evaluateDevicePerformance",
                "ConsumerProduct/addDeviceEventLog", "FileUpload/getUrl").contains(path);
    }

    static void expect(String method, String wanted) throws ApiError {
        if (!method.equals(wanted)) {
            throw new ApiError(405, "Method " + method + " not allowed, use " + wanted);
        }
    }

    private static JsonObject parseBody(byte[] body, boolean mayBeEmpty) throws ApiError {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() && mayBeEmpty) {
            return new JsonObject();
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject()) {
                return parsed.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiError(400, "The request body must be a JSON object");
    }

    /** The temp consumer of the tempAuth header, or an empty object for a host consumer token. */
    private JsonObject authorise(HttpExchange exchange) throws ApiError {
        String tempAuth = exchange.getRequestHeaders().getFirst("tempAuth");
        if (!isEmpty(tempAuth)) {
            JsonObject consumer = tempConsumersByAuth.get(tempAuth);
            if (consumer == null) {
                throw new ApiError(401, "Session expired, please sign in again");
            }
            return consumer;
        }
        if (!isEmpty(exchange.getRequestHeaders().getFirst("consumertoken"))
                || !isEmpty(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return new JsonObject();
        }
        throw new ApiError(401, "Not authorised");
    }

    private JsonObject initializeTempConsumer(JsonObject request) throws ApiError {
        String identifier = string(request, "identifier");
        if (isEmpty(identifier)) {
            throw new ApiError(200, "identifier is required");
        }
        if ("CAPTCHA".equalsIgnoreCase(string(config, "ChallengeType")) && isEmpty(string(request, "challengeResponse"))) {
            throw new ApiError(200, "Please complete the captcha");
        }
        // one temp consumer per device identifier; each initialize issues a new tempAuth
        JsonObject consumer = tempConsumersByIdentifier.get(identifier);
        if (consumer == null) {
            consumer = new JsonObject();
            consumer.addProperty("tempConsumerID", nextId());
            consumer.addProperty("uniqueIdentity", identifier);
            consumer.add("deviceToken", JsonNull.INSTANCE);
            consumer.addProperty("createdDate", now());
            tempConsumersByIdentifier.put(identifier, consumer);
        } else {
            tempConsumersByAuth.remove(string(consumer, "tempAuth"));
        }
        consumer.addProperty("deviceType", string(request, "DeviceType"));
        consumer.addProperty("firstRegisteredFrom", string(request, "FirstRegisteredFrom"));
        String tempAuth = UUID.randomUUID().toString().replace("-", "");
        consumer.addProperty("tempAuth", tempAuth);
        tempConsumersByAuth.put(tempAuth, consumer);
        return consumer;
    }

    private JsonObject generateQrCode(JsonObject request, JsonObject caller) throws ApiError {
        if (isEmpty(string(request, "EntityID")) || isEmpty(string(request, "Entity"))) {
            throw new ApiError(200, "Entity and EntityID are required");
        }
        JsonArray groups = new JsonArray();
        JsonElement asked = request.get("DiagnosisList");
        if (asked != null && asked.isJsonArray()) {
            asked.getAsJsonArray().forEach(group -> groups.add(group.getAsString()));
        }
        if (groups.isEmpty()) {
            ALL_GROUPS.forEach(groups::add);
        }
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
            code = sb.toString();
        } while (qrCodesByCode.containsKey(code));
        int id = nextId();
        JsonObject qr = new JsonObject();
        qr.addProperty("QrCodeID", id);
        qr.addProperty("QrCode", code);
        qr.addProperty("FullOrCustom", integer(request, "Full", 1) == 1 ? 1 : 2);
        qr.addProperty("PromptOrSilent", integer(request, "Prompt", 1) == 1 ? 1 : 2);
        qr.add("DiagnosisTestList", new JsonArray());
        qr.add("DiagnosisList", groups);
        qr.addProperty("ValidityTill", format(new Date(System.currentTimeMillis() + QR_VALIDITY_MS)));
        qr.addProperty("Entity", string(request, "Entity"));
        qr.addProperty("EntityID", string(request, "EntityID"));
        qr.addProperty("DiagnosisStatus", 0);
        qr.addProperty("CreatedDate", now());
        qr.addProperty("UpdatedDate", now());
        qr.addProperty("UserID", integer(caller, "tempConsumerID", 0));
        qr.addProperty("ExternalReferenceID", string(request, "ExternalReferenceID"));
        qrCodesByCode.put(code, qr);
        qrCodesById.put(id, qr);
        return qr;
    }

    private JsonObject fetchQrCodeData(JsonObject request) throws ApiError {
        String code = string(request, "QrCode");
        JsonObject qr = isEmpty(code) ? null : qrCodesByCode.get(code.trim().toUpperCase(Locale.ROOT));
        if (qr == null) {
            throw new ApiError(200, "Invalid QR code");
        }
        checkUsable(qr);
        String device = string(request, "ProductUniqueID");
        if (!isEmpty(device) && !isEmpty(string(qr, "EntityID")) && !device.equals(string(qr, "EntityID"))) {
            throw new ApiError(200, "This QR code was generated for another device");
        }
        return qr;
    }

    private JsonObject qrCodeOf(JsonObject request) throws ApiError {
        JsonObject qr = qrCodesById.get(integer(request, "QrCodeID", -1));
        if (qr == null) {
            throw new ApiError(200, "Invalid QrCodeID");
        }
        return qr;
    }

    private void checkUsable(JsonObject qr) throws ApiError {
        if (parse(string(qr, "ValidityTill")).before(new Date())) {
            throw new ApiError(200, "This QR code has expired");
        }
        if (integer(qr, "DiagnosisStatus", 0) == 2) {
            throw new ApiError(200, "The diagnosis of this QR code is already done");
        }
    }

    private JsonObject initiateDiagnosis(JsonObject request) throws ApiError {
        JsonObject qr = qrCodeOf(request);
        checkUsable(qr);
        String entityId = string(request, "EntityID");
        if (!isEmpty(entityId) && !entityId.equals(string(qr, "EntityID"))) {
            throw new ApiError(200, "EntityID does not match the QR code");
        }
        qr.addProperty("DiagnosisStatus", 1);
        qr.addProperty("UpdatedDate", now());
        JsonObject result = new JsonObject();
        result.add("QrCodeID", qr.get("QrCodeID"));
        result.add("DiagnosisStatus", qr.get("DiagnosisStatus"));
        return result;
    }

    private JsonObject feedDeviceAtlas(JsonObject request) throws ApiError {
        if (!request.has("Props") || !request.get("Props").isJsonObject()) {
            throw new ApiError(200, "Props are required");
        }
        deviceAtlas.put(string(request, "ProductUniqueID"), request);
        JsonObject result = new JsonObject();
        result.addProperty("ProductUniqueID", string(request, "ProductUniqueID"));
        result.addProperty("Brand", string(request, "Brand"));
        result.addProperty("Model", string(request, "Model"));
        return result;
    }

    /**
     * Stores the diagnosis as a DiagnosisData: each result key that the config's DiagnosisConfig
     * names goes into the map of its ModelType (GPS, Charging, USB and Compass have fixed types).
     */
    private JsonObject addDiagnosis(JsonObject request, JsonObject qr) throws ApiError {
        String device = string(request, "ProductUniqueID");
        if (isEmpty(device) || isEmpty(string(request, "CreatedDate")) || !request.has("status")) {
            throw new ApiError(200, "ProductUniqueID, CreatedDate and status are required");
        }
        if (qr != null) {
            checkUsable(qr);
        }
        JsonObject eventConfig = config.getAsJsonObject("DiagnosisConfig");
        JsonObject data = new JsonObject();
        data.addProperty("type", string(request, "type"));
        data.addProperty("CreatedDate", string(request, "CreatedDate"));
        data.addProperty("status", integer(request, "status", 0));
        data.addProperty("IMEI", device);
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            String key = entry.getKey();
            if (eventConfig == null || !eventConfig.has(key) || !entry.getValue().isJsonObject()) {
                continue;
            }
            String modelType = string(eventConfig.getAsJsonObject(key), "ModelType");
            if (key.equalsIgnoreCase("GPS")) modelType = "GPSEvent";
            if (key.equalsIgnoreCase("Charging")) modelType = "ChargingEvent";
            if (key.equalsIgnoreCase("USB") || key.equalsIgnoreCase("Compass")) modelType = "StatusEvent";
            if (isEmpty(modelType)) {
                continue;
            }
            if (!data.has(modelType)) {
                data.add(modelType, new JsonObject());
            }
            data.getAsJsonObject(modelType).add(key, entry.getValue());
        }
        String uuid = UUID.randomUUID().toString();
        JsonObject stored = new JsonObject();
        stored.addProperty("ProductUniqueID", device);
        stored.addProperty("DownloadedDeviceUniqueKey", string(request, "DownloadedDeviceUniqueKey"));
        stored.add("data", data);
        diagnoses.add(0, stored);
        if (qr != null) {
            qr.addProperty("DiagnosisStatus", 2);
            qr.addProperty("UpdatedDate", now());
        }
        JsonObject result = new JsonObject();
        result.addProperty("Status", String.valueOf(integer(request, "status", 0)));
        result.addProperty("status", String.valueOf(integer(request, "status", 0)));
        result.addProperty("MirrorTestReferenceID", string(request, "MirrorTestReferenceID"));
        result.addProperty("DiagnosisUUID", uuid);
        return result;
    }

    /** The device's stored diagnoses, newest first, matched by ProductUniqueID or device key. */
    private JsonArray fetchDiagnosisData(JsonObject request) throws ApiError {
        String device = string(request, "ProductUniqueID");
        String deviceKey = string(request, "DownloadedDeviceUniqueKey");
        if (isEmpty(device) && isEmpty(deviceKey)) {
            throw new ApiError(200, "ProductUniqueID or DownloadedDeviceUniqueKey is required");
        }
        JsonArray list = new JsonArray();
        for (JsonObject stored : diagnoses) {
            if ((!isEmpty(device) && device.equals(string(stored, "ProductUniqueID")))
                    || (!isEmpty(deviceKey) && deviceKey.equals(string(stored, "DownloadedDeviceUniqueKey")))) {
                list.add(stored.get("data"));
            }
        }
        return list;
    }

    private JsonObject performanceInfo(JsonObject request) throws ApiError {
        if (isEmpty(string(request, "Brand")) || isEmpty(string(request, "ProductName"))) {
            throw new ApiError(200, "Brand and ProductName are required");
        }
        JsonObject hints = new JsonObject();
        hints.addProperty("percentage", 10);
        // the screen downloads it before the run and blurs it over and over as the GPU load
        hints.addProperty("gpuimage", url() + GPU_IMAGE_PATH);
        JsonObject result = new JsonObject();
        result.add("hints", hints);
        return result;
    }

    /** A 512x512 JPEG of colour gradients: detail enough that each blur pass does real work. */
    private static byte[] gpuImage() throws IOException {
        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                image.setRGB(x, y, (x / 2) << 16 | (y / 2) << 8 | ((x ^ y) & 0xff));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Scores the run (PerformanceComment) sent: the battery by the time 100 % would last under the
     * load against REFERENCE_DRAIN_SECONDS, CPU and GPU by whether their cycle rate held up (the
     * last third of the samples keeps at least half the rate of the first third).
     * Status 1 = good, 2 = failed.
     */
    private JsonObject evaluatePerformance(JsonObject request) throws ApiError {
        JsonElement runElement = request.get("Run");
        if (runElement == null || !runElement.isJsonObject()) {
            throw new ApiError(200, "Run is required");
        }
        JsonObject run = runElement.getAsJsonObject();
        long range = (long) number(run, "r");
        if (range <= 0 || number(run, "t") <= 0) {
            throw new ApiError(200, "The run has no battery depletion");
        }
        double drainSeconds = number(run, "t") * 100 / range;
        double batteryScore = Math.min(100, 100 * drainSeconds / REFERENCE_DRAIN_SECONDS);
        JsonArray batteryIssues = new JsonArray();
        if (batteryScore < 60) {
            batteryIssues.add("Battery drains faster than expected");
        }
        JsonObject osInfo = run.has("osinfo") && run.get("osinfo").isJsonObject() ? run.getAsJsonObject("osinfo") : new JsonObject();
        String health = string(osInfo, "health");
        if (!isEmpty(health) && !health.equalsIgnoreCase("good")) {
            batteryIssues.add("Battery health: " + health);
        }
        JsonObject evaluation = new JsonObject();
        evaluation.add("battery", details(batteryIssues.isEmpty() ? 1 : 2, batteryScore, batteryIssues));
        JsonObject cpu = cycleDetails(run.get("c"), "CPU");
        JsonObject gpu = cycleDetails(run.get("g"), "GPU");
        if (cpu != null) evaluation.add("cpu", cpu);
        if (gpu != null) evaluation.add("gpu", gpu);
        boolean failed = !batteryIssues.isEmpty() || (cpu != null && integer(cpu, "status", 0) == 2)
                || (gpu != null && integer(gpu, "status", 0) == 2);
        evaluation.addProperty("status", failed ? 2 : 1);

        String model = string(request, "Brand") + "/" + string(request, "ProductName");
        JsonObject wtg = new JsonObject();
        wtg.addProperty("devid", performanceDevices.computeIfAbsent(model, m -> nextId()));
        wtg.addProperty("testid", nextId());
        JsonObject result = new JsonObject();
        result.add("wtg", wtg);
        result.add("evaluation", evaluation);
        return result;
    }

    private static JsonObject cycleDetails(JsonElement samples, String name) {
        if (samples == null || !samples.isJsonArray() || samples.getAsJsonArray().size() < 3) {
            return null;
        }
        List<Double> rates = new ArrayList<>();
        for (JsonElement sample : samples.getAsJsonArray()) {
            JsonObject s = sample.getAsJsonObject();
            double dt = number(s, "dt");
            if (dt > 0) {
                rates.add(number(s, "cc") / dt);
            }
        }
        if (rates.size() < 3) {
            return null;
        }
        int third = rates.size() / 3;
        double first = rates.subList(0, third).stream().mapToDouble(Double::doubleValue).average().orElse(0);
        double last = rates.subList(rates.size() - third, rates.size()).stream().mapToDouble(Double::doubleValue).average().orElse(0);
        double held = first > 0 ? Math.min(1, last / first) : 0;
        JsonArray issues = new JsonArray();
        if (held < 0.5) {
            issues.add(name + " slows down under load");
        }
        return details(issues.isEmpty() ? 1 : 2, held * 100, issues);
    }

    private static JsonObject details(int status, double score, JsonArray issues) {
        JsonObject details = new JsonObject();
        details.addProperty("status", status);
        details.addProperty("score", Math.round(score * 10) / 10.0);
        details.add("issues", issues);
        return details;
    }

    /** The device is named at the top or, as the monitoring upload sends it, in its "device" details. */
    private JsonObject addDeviceEventLog(JsonObject request) throws ApiError {
        String device = string(request, "ProductUniqueID");
        if (isEmpty(device) && request.has("device") && request.get("device").isJsonObject()) {
            device = string(request.getAsJsonObject("device"), "ProductUniqueID");
        }
        if (isEmpty(string(request, "CreatedDate")) || isEmpty(device)) {
            throw new ApiError(200, "ProductUniqueID and CreatedDate are required");
        }
        int id = nextId();
        eventLogs.add(request);
        JsonObject result = new JsonObject();
        result.addProperty("DeviceEventLogID", id);
        return result;
    }

    /** A URL on this server that takes one PUT of the file within 15 minutes. */
    private JsonPrimitive uploadUrl(JsonObject request) throws ApiError {
        String key = string(request, "Key");
        if (isEmpty(key)) {
            throw new ApiError(200, "Key is required");
        }
        long expires = System.currentTimeMillis() + 15 * 60 * 1000;
        uploadUrls.put(key, expires);
        return new JsonPrimitive(url() + "uploads/" + URLEncoder.encode(key, StandardCharsets.UTF_8) + "?Expires=" + expires / 1000);
    }

    private void receiveUpload(String key, byte[] body) throws ApiError {
        Long expires = uploadUrls.remove(key);
        if (expires == null || expires < System.currentTimeMillis() || body.length == 0) {
            throw new ApiError(403, "No valid upload URL for " + key);
        }
        uploads.put(key, body);
    }

    private int nextId() {
        return nextId++;
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int integer(JsonObject object, String key, int fallback) {
        try {
            return (int) Double.parseDouble(string(object, key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double number(JsonObject object, String key) {
        try {
            return Double.parseDouble(string(object, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).format(date);
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).parse(date);
        } catch (Exception e) {
            return new Date(0);
        }
    }
}
