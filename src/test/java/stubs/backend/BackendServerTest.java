package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of the replacement backend in stubs/backend, through HTTP as the app calls it. */
public class BackendServerTest {

    private final BackendServer server = new BackendServer();
    private int status;

    @Before
    public void setUp() throws IOException {
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject call(String method, String path, String body, String... headers) throws IOException {
        return call(method, path, body == null ? null : body.getBytes(StandardCharsets.UTF_8), "application/json", headers);
    }

    private JsonObject call(String method, String path, byte[] body, String contentType, String... headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String tempAuth(String identifier) throws IOException {
        JsonObject response = call("POST", "TempConsumer/initialize",
                "{\"DeviceType\":\"android\",\"FirstRegisteredFrom\":\"test\",\"identifier\":\"" + identifier + "\"}");
        return response.getAsJsonObject("data").get("tempAuth").getAsString();
    }

    @Test
    public void appConfigPointsCountriesAtThisServer() throws IOException {
        JsonObject config = call("GET", "Consumer/appConfig", (String) null).getAsJsonObject("data");
        JsonObject country = config.getAsJsonArray("Countries").get(0).getAsJsonObject();
        assertEquals(server.url(), country.getAsJsonObject("baseUrls").get("core").getAsString());
        assertFalse(config.has("_about"));
    }

    @Test
    public void onlyTheLatestIssuedTempAuthIsAccepted() throws IOException {
        call("POST", "TempConsumer/getDiagnosisConfig", "");
        assertEquals(401, status);
        String first = tempAuth("device-1");
        JsonObject config = call("POST", "TempConsumer/getDiagnosisConfig", "", "tempAuth", first);
        assertEquals("BatteryEvent", config.getAsJsonObject("data").getAsJsonObject("diagnosisConfig")
                .getAsJsonObject("Battery").get("ModelType").getAsString());

        String second = tempAuth("device-1");
        call("POST", "TempConsumer/getDiagnosisConfig", "", "tempAuth", first);
        assertEquals(401, status);
        call("POST", "TempConsumer/getDiagnosisConfig", "", "tempAuth", second);
        assertEquals(200, status);
    }

    @Test
    public void qrCodeSessionIsFetchedStartedAndClosedByItsDiagnosis() throws IOException {
        String auth = tempAuth("device-2");
        JsonObject generated = call("POST", "QrCode/generateQrCode", "{\"EntityID\":\"356938035643809\",\"Entity\":"
                + "\"Diagnosis Request\",\"DiagnosisList\":[],\"Prompt\":1,\"Full\":1,\"ExternalReferenceID\":\"order-7\"}",
                "tempAuth", auth).getAsJsonObject("data");
        String code = generated.get("QrCode").getAsString();

        JsonObject fetched = call("POST", "QrCode/fetchQrCodeData",
                "{\"QrCode\":\"" + code + "\",\"ProductUniqueID\":\"356938035643809\"}", "tempAuth", auth);
        assertEquals(generated, fetched.getAsJsonObject("data"));
        assertEquals("order-7", fetched.getAsJsonObject("data").get("ExternalReferenceID").getAsString());
        assertEquals(8, fetched.getAsJsonObject("data").getAsJsonArray("DiagnosisList").size());

        JsonObject otherDevice = call("POST", "QrCode/fetchQrCodeData",
                "{\"QrCode\":\"" + code + "\",\"ProductUniqueID\":\"490154203237518\"}", "tempAuth", auth);
        assertFalse(otherDevice.get("success").getAsBoolean());

        int id = generated.get("QrCodeID").getAsInt();
        JsonObject started = call("POST", "Diagnosis/initiateDiagnosisProcess",
                "{\"QrCodeID\":" + id + ",\"Entity\":\"Diagnosis Request\",\"EntityID\":\"356938035643809\"}", "tempAuth", auth);
        assertEquals(1, started.getAsJsonObject("data").get("DiagnosisStatus").getAsInt());
        call("POST", "QrCode/addDiagnosis", "{\"QrCodeID\":" + id + ",\"ProductUniqueID\":\"356938035643809\","
                + "\"CreatedDate\":\"2024-05-01T10:00:00.000+0000\",\"type\":\"Full Diagnosis\",\"status\":1}", "tempAuth", auth);
        JsonObject done = call("POST", "QrCode/fetchQrCodeData", "{\"QrCode\":\"" + code + "\"}", "tempAuth", auth);
        assertEquals("The diagnosis of this QR code is already done", done.get("msg").getAsString());
    }

    @Test
    public void storedDiagnosisIsFetchedGroupedByModelType() throws IOException {
        String auth = tempAuth("device-3");
        JsonObject result = call("POST", "Diagnosis/addDeviceDiagnosis", "{\"ProductUniqueID\":\"356938035643809\","
                + "\"DownloadedDeviceUniqueKey\":\"serial-1\",\"CreatedDate\":\"2024-05-01T10:00:00.000+0000\","
                + "\"type\":\"Custom Diagnosis\",\"status\":2,\"Battery\":{\"Status\":1,\"Health\":\"Good\"},"
                + "\"Touch\":{\"Status\":2},\"Unknown\":{\"Status\":1}}", "tempAuth", auth).getAsJsonObject("data");
        assertFalse(result.get("DiagnosisUUID").getAsString().isEmpty());

        JsonArray list = call("POST", "Diagnosis/fetchDiagnosisData", "{\"DownloadedDeviceUniqueKey\":\"serial-1\"}",
                "tempAuth", auth).getAsJsonArray("data");
        assertEquals(1, list.size());
        JsonObject diagnosis = list.get(0).getAsJsonObject();
        assertEquals("356938035643809", diagnosis.get("IMEI").getAsString());
        assertEquals(2, diagnosis.get("status").getAsInt());
        assertEquals("Good", diagnosis.getAsJsonObject("BatteryEvent").getAsJsonObject("Battery").get("Health").getAsString());
        assertEquals(2, diagnosis.getAsJsonObject("StatusEvent").getAsJsonObject("Touch").get("Status").getAsInt());
        assertFalse(diagnosis.toString().contains("Unknown"));

        JsonObject other = call("POST", "Diagnosis/fetchDiagnosisData", "{\"ProductUniqueID\":\"490154203237518\"}",
                "tempAuth", auth);
        assertEquals(0, other.getAsJsonArray("data").size());
    }

    @Test
    public void performanceIsScoredFromTheRun() throws IOException {
        String auth = tempAuth("device-4");
        // 100 % would last 600 s under load; the CPU rate falls to a quarter, the GPU rate holds
        String run = "{\"osinfo\":{\"health\":\"Good\"},\"t\":60,\"r\":10,"
                + "\"c\":[{\"cc\":400,\"dt\":1},{\"cc\":400,\"dt\":1},{\"cc\":200,\"dt\":1},{\"cc\":100,\"dt\":1},{\"cc\":100,\"dt\":1},{\"cc\":100,\"dt\":1}],"
                + "\"g\":[{\"cc\":50,\"dt\":1},{\"cc\":50,\"dt\":1},{\"cc\":50,\"dt\":1}]}";
        JsonObject result = call("POST", "Diagnosis/evaluateDevicePerformance",
                "{\"Brand\":\"acme\",\"ProductName\":\"p1\",\"ProductUniqueID\":\"1\",\"Run\":" + run + "}",
                "tempAuth", auth).getAsJsonObject("data");
        JsonObject evaluation = result.getAsJsonObject("evaluation");
        assertEquals(2, evaluation.get("status").getAsInt());
        assertEquals(2, evaluation.getAsJsonObject("battery").get("status").getAsInt());
        assertEquals(5.6, evaluation.getAsJsonObject("battery").get("score").getAsDouble(), 0.01);
        assertEquals(2, evaluation.getAsJsonObject("cpu").get("status").getAsInt());
        assertEquals(1, evaluation.getAsJsonObject("gpu").get("status").getAsInt());
        assertTrue(result.getAsJsonObject("wtg").get("testid").getAsInt() > 0);
    }

    @Test
    public void badRequestsAnswerTheErrorForm() throws IOException {
        String auth = tempAuth("device-5");
        JsonObject notJson = call("POST", "QrCode/generateQrCode", "EntityID=1", "tempAuth", auth);
        assertEquals(400, status);
        assertFalse(notJson.get("success").getAsBoolean());
        assertFalse(notJson.get("msg").getAsString().isEmpty());
        call("GET", "QrCode/generateQrCode", (String) null, "tempAuth", auth);
        assertEquals(405, status);
        call("POST", "Consumer/unknown", "{}", "tempAuth", auth);
        assertEquals(404, status);
        JsonObject refused = call("POST", "QrCode/fetchQrCodeData", "{\"QrCode\":\"NOSUCH\"}", "tempAuth", auth);
        assertEquals(200, status);
        assertEquals("Invalid QR code", refused.get("message").getAsString());
    }

    @Test
    public void crackStandInChecksTheMultipartUpload() throws IOException {
        String boundary = "b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] texts = {{"metadata", "{}"}, {"deviceSize", "(0.0, 0.0, 375.0, 667.0)"}, {"ProductUniqueID", "1"}, {"source", "test"}};
        for (String[] text : texts) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + text[0] + "\"\r\n\r\n"
                    + text[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] withoutFile = (body + "--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0});
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        String type = "multipart/form-data; boundary=" + boundary;

        call("POST", BackendServer.CRACKD_CONFIG_PATH, body.toByteArray(), type);
        assertEquals(401, status);
        call("POST", BackendServer.CRACKD_CONFIG_PATH, withoutFile, type, "x-access-token", "token");
        assertEquals(400, status);
        JsonObject result = call("POST", BackendServer.CRACKD_CONFIG_PATH, body.toByteArray(), type,
                "x-access-token", "token").getAsJsonObject("data");
        assertTrue(result.get("deviceDetected").getAsBoolean());
        assertFalse(result.get("unique_file_index").getAsString().isEmpty());
    }
}
