// Stand-in for the groupware's mobile gateway, which can't be had here: an HTTP server on 127.0.0.1:8940 that
// speaks the app's GatewayRequest {header, body} / GatewayResponse {resultCode, resultMessage, result} JSON and
// answers from stubs/gateway-data (gateway-data.json, organize-schema.sql, web/): the protocol check, login
// (P414/P572), web content (P338 and its zips), main count with the organization database (P014), my-groups
// (P070), presence (P316, P317 with the MQTT 300 notice), logout (P329) and profile images (P232).
// Runs by itself (main) or from tests and the app's start (start()).
package stub.gateway;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class GatewayServer {
    public static final int PORT = 8940;
    static final String PROTOCOL_CHECK_PATH = "/BizboxMobileGateway/Intro/GetProtocolCheck";
    static final String PROFILE_PATH = "/gw/P232/img/profile/";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Map<String, String> PROTOCOLS = new LinkedHashMap<>();
    static {
        PROTOCOLS.put("P414", "token login");
        PROTOCOLS.put("P572", "public device token login");
        PROTOCOLS.put("P338", "contents list");
        PROTOCOLS.put("P014", "main count");
        PROTOCOLS.put("P070", "my group list");
        PROTOCOLS.put("P316", "client info list");
        PROTOCOLS.put("P317", "client info update");
        PROTOCOLS.put("P329", "logout");
        PROTOCOLS.put("P232", "direct download");
    }
    private static final String MSG_PARAM = "Invalid Parameter";
    private static final String MSG_TOKEN = "토큰 접근 오류";
    private static final String MSG_GROUPWARE = "그룹웨어 접속 오류";
    private static final String MSG_UNKNOWN_USER = "등록되지 않은 사용자입니다.";
    private static final String MSG_ID_PW = "아이디/비밀번호를 확인해주세요.\n(5회이상 실패 하시는 경우 보안상 계정이 잠기게 됩니다.)";
    private static final String MSG_RESET = "Password를 초기화하오니,\n메일로 발송된 Password로 로그인해주시기 바랍니다.";
    private static final String MSG_NO_AUTH = "인증 정보가 없습니다.";

    private static GatewayServer running;

    private final ObjectMapper json = new ObjectMapper();
    private final Path web;
    private final JsonNode data;
    private final String groupSeq;
    private final OrganizationDatabase orgDb;
    /** Sessions by mobileId|loginId. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Presence by empSeq: connect, connectTime, state, stateTime, stateMsg. */
    private final Map<String, Map<String, String>> presence = new ConcurrentHashMap<>();
    private final ExecutorService notices = Executors.newSingleThreadExecutor(r -> daemon(r, "gateway-mqtt"));
    private MqttClient mqtt;
    private HttpServer server;

    private static class Session {
        String token, hashKey, loginId, mobileId;
        JsonNode emp;
    }

    public static void main(String[] args) throws Exception {
        if (start(Paths.get(args.length > 0 ? args[0] : "stubs/gateway-data")) == null) {
            System.exit(1);
        }
    }

    /** Starts the stand-in on stubs/gateway-data (or -Dgateway.data) once per JVM. */
    public static GatewayServer start() throws Exception {
        return start(Paths.get(System.getProperty("gateway.data", "stubs/gateway-data")));
    }

    /** Returns null when the port is held by another process (e.g. a stand-in started by itself). */
    public static synchronized GatewayServer start(Path dataDir) throws Exception {
        if (running != null) return running;
        GatewayServer gateway = new GatewayServer(dataDir);
        try {
            gateway.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            System.err.println("gateway stand-in: 127.0.0.1:" + PORT + " is in use, taking it as already running");
            return null;
        }
        gateway.server.createContext("/", gateway::handle);
        gateway.server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "gateway-http")));
        gateway.server.start();
        System.out.println("gateway stand-in listening on http://127.0.0.1:" + PORT + " (data " + dataDir.toAbsolutePath() + ")");
        return running = gateway;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    GatewayServer(Path dataDir) throws Exception {
        Path dataFile = dataDir.resolve("gateway-data.json");
        web = dataDir.resolve("web").toAbsolutePath().normalize();
        data = json.readTree(dataFile.toFile());
        groupSeq = data.path("groupSeq").asText();
        String chartDt = LocalDateTime.ofInstant(Files.getLastModifiedTime(dataFile).toInstant(), ZoneId.systemDefault()).format(DT);
        orgDb = new OrganizationDatabase(data, dataDir.resolve("organize-schema.sql"), chartDt);
        String now = LocalDateTime.now().format(DT);
        for (JsonNode emp : data.path("employees")) {
            if (emp.has("state")) {
                Map<String, String> p = new ConcurrentHashMap<>();
                p.put("connect", "Y");
                p.put("connectTime", now);
                p.put("state", emp.get("state").asText());
                p.put("stateTime", now);
                p.put("stateMsg", emp.path("stateMsg").asText(""));
                presence.put(emp.path("empSeq").asText(), p);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String host = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + PORT : host);
            if (path.equals(PROTOCOL_CHECK_PATH)) {
                reply(x, protocolCheck(query(x), base));
            } else if (path.startsWith(PROFILE_PATH)) {
                profileImage(x, path, query(x));
            } else if (path.startsWith("/gw/") && "POST".equals(x.getRequestMethod())) {
                JsonNode request = json.readTree(x.getRequestBody());
                reply(x, call(path.substring(4), request.path("header"), request.path("body"), base));
            } else if (path.startsWith("/content/")) {
                contentZip(x, path.substring(9).split("/"));
            } else if (path.startsWith("/orgchart/")) {
                String[] p = path.substring(10).split("/");
                boolean current = p.length == 2 && p[0].equals(orgDb.chartDt);
                byte[] body = !current ? null : p[1].equals("organize.zip") ? orgDb.zip : p[1].equals("organize.sqlite") ? orgDb.sqlite : null;
                send(x, body == null ? 404 : 200, "application/octet-stream", body);
            } else {
                send(x, 404, "text/plain", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void reply(HttpExchange x, Map<String, Object> response) throws IOException {
        send(x, 200, "application/json; charset=utf-8", json.writeValueAsBytes(response), " resultCode " + response.get("resultCode"));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        send(x, status, type, body, "");
    }

    private static void send(HttpExchange x, int status, String type, byte[] body, String note) throws IOException {
        System.out.println("gateway stand-in: " + x.getRequestMethod() + " " + x.getRequestURI().getPath() + " -> " + status + note);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange x) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", "0");
        r.put("resultMessage", "SUCCESS");
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> fail(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        r.put("resultMessage", message);
        return r;
    }

    // ---------------------------------------------------------------- protocols

    private Map<String, Object> protocolCheck(Map<String, String> q, String base) {
        if (empty(q.get("mobileId"))) return fail("UC0001", MSG_PARAM);
        List<Map<String, String>> list = new ArrayList<>();
        PROTOCOLS.forEach((id, name) -> list.add(protocol(id, name, base + "/gw/" + id)));
        list.add(protocol("E000", "hybrid home", data.path("hybridHome").asText()));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("appVer", data.path("appVer"));
        result.put("protocolList", list);
        return ok(result);
    }

    private static Map<String, String> protocol(String id, String name, String url) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("protocolId", id);
        p.put("protocolNm", name);
        p.put("protocolUrl", url);
        return p;
    }

    private Map<String, Object> call(String pid, JsonNode header, JsonNode body, String base) throws Exception {
        if (pid.equals("P414") || pid.equals("P572")) return login(body, base);
        Session s = sessions.get(header.path("mobileId").asText() + "|" + header.path("loginId").asText());
        if (s == null || (header.hasNonNull("token") && !header.get("token").asText().equals(s.token))) {
            return fail("UC6000", MSG_TOKEN);
        }
        switch (pid) {
            case "P338":
                return ok(Collections.singletonMap("contentList", contentList(body.hasNonNull("moduleType") ? body.get("moduleType").asText() : null, base)));
            case "P014":
                return ok(mainCount(s, body, base));
            case "P070":
                return ok(Collections.singletonMap("myGroupList", myGroups(s, body.path("companyInfo").path("compSeq").asText(null))));
            case "P316":
                return ok(Collections.singletonMap("clientInfoList", clientInfos(body.path("empSeqs"))));
            case "P317":
                String type = body.path("type").asText();
                if (!type.equals("stateMsg") && !type.equals("state")) return fail("UC0001", MSG_PARAM);
                Map<String, String> p = connect(s.emp.path("empSeq").asText(), "Y");
                p.put(type, body.path("value").asText(""));
                p.put("stateTime", LocalDateTime.now().format(DT));
                notice(s.emp.path("empSeq").asText());
                return ok(Collections.emptyMap());
            case "P329":
                sessions.remove(s.mobileId + "|" + s.loginId);
                connect(s.emp.path("empSeq").asText(), "N");
                notice(s.emp.path("empSeq").asText());
                return ok(Collections.emptyMap());
            default:
                return fail("UC0001", MSG_PARAM);
        }
    }

    /** P414/P572: the login id with its password, or the partner app's token, against the users of the data file. */
    private Map<String, Object> login(JsonNode body, String base) throws Exception {
        String loginId = body.path("loginId").asText(""), mobileId = body.path("mobileId").asText("");
        String passwd = body.hasNonNull("passwd") ? body.get("passwd").asText() : body.path("loginPassword").asText("");
        String token = body.path("token").asText("");
        if (loginId.isEmpty() || mobileId.isEmpty()) return fail("UC0001", MSG_PARAM);
        JsonNode user = null;
        for (JsonNode u : data.path("users")) if (u.path("loginId").asText().equalsIgnoreCase(loginId)) user = u;
        if (user == null) return fail("LOGIN001", MSG_UNKNOWN_USER);
        loginId = user.path("loginId").asText();
        JsonNode emp = find("employees", "loginId", loginId);
        if (emp == null) return fail("UC6001", MSG_GROUPWARE);
        if (!active(emp)) return fail("LOGIN002", MSG_ID_PW);
        if (!passwd.isEmpty()) {
            if (user.path("passwordReset").asBoolean()) return fail("LOGIN003", MSG_RESET);
            if (!passwd.equals(user.path("password").asText())) return fail("LOGIN002", MSG_ID_PW);
        } else if (token.isEmpty()) {
            return fail("LOGIN005", MSG_NO_AUTH);
        } else if (!token.equals(user.path("partnerToken").asText())) {
            return fail("UC6000", MSG_TOKEN);
        }

        Session s = new Session();
        s.token = UUID.randomUUID().toString();
        s.hashKey = UUID.randomUUID().toString().replace("-", "");
        s.loginId = loginId;
        s.mobileId = mobileId;
        s.emp = emp;
        sessions.put(mobileId + "|" + loginId, s);
        connect(emp.path("empSeq").asText(), "Y");
        notice(emp.path("empSeq").asText());

        String lang = lang(body.path("langCode").asText());
        JsonNode dept = mainDept(emp, emp.path("mainCompSeq").asText());
        JsonNode comp = find("companies", "compSeq", compOf(dept));
        JsonNode position = find("dutyPositions", "dpSeq", dept.path("positionCode").asText());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", s.token);
        r.put("hashKey", s.hashKey);
        r.put("groupSeq", groupSeq);
        r.putAll(companyData(emp, dept, lang));
        r.remove("logoData");
        r.put("empSeq", emp.path("empSeq").asText());
        r.put("empName", name(emp.path("name"), lang));
        r.put("positionName", position == null ? "" : name(position.path("name"), lang));
        r.put("email", emp.path("emailAddr").asText() + "@" + comp.path("emailDomain").asText());
        r.put("compDomain", comp.path("compDomain").asText());
        r.put("nativeLangCode", data.path("nativeLangCode").asText());
        r.put("pushRegIdNormalYn", body.path("pushRegId").asText("").isEmpty() ? "N" : "Y");
        r.put("password_yn", passwd.isEmpty() ? "N" : "Y");
        r.put("eaType", data.path("eaType").asText());
        r.put("localDataInitYn", "N");
        r.put("setupVersionSeq", data.path("setupVersionSeq").asText());
        r.put("passwdStatusCode", "P");
        List<Map<String, Object>> companyList = new ArrayList<>();
        companyList.add(companyData(emp, dept, lang));
        for (JsonNode d : emp.path("depts")) if (d != dept) companyList.add(companyData(emp, d, lang));
        r.put("companyList", companyList);
        for (String key : new String[]{"pushData", "functionList", "optionList", "customBtnList", "mqttInfo", "gwServerUrl"}) {
            r.put(key, data.path(key));
        }
        r.put("contentList", contentList("FUND", base));
        return ok(r);
    }

    private Map<String, Object> companyData(JsonNode emp, JsonNode dept, String lang) {
        JsonNode d = find("departments", "deptSeq", dept.path("deptSeq").asText());
        JsonNode comp = find("companies", "compSeq", d.path("compSeq").asText());
        JsonNode biz = find("businesses", "bizSeq", d.path("bizSeq").asText());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("compSeq", comp.path("compSeq").asText());
        c.put("compName", name(comp.path("name"), lang));
        c.put("bizSeq", biz.path("bizSeq").asText());
        c.put("bizName", name(biz.path("name"), lang));
        c.put("deptSeq", d.path("deptSeq").asText());
        c.put("deptName", name(d.path("name"), lang));
        c.put("emailAddr", emp.path("emailAddr").asText());
        c.put("emailDomain", comp.path("emailDomain").asText());
        c.put("logoData", Collections.emptyList());
        return c;
    }

    /** P338: one zip per folder of web/<module>, versioned by a digest of its files (all modules when none is named). */
    private List<Map<String, Object>> contentList(String module, String base) throws IOException {
        List<String> modules = new ArrayList<>();
        if (module != null) modules.add(module);
        else try (Stream<Path> s = Files.list(web)) {
            s.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().forEach(modules::add);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String m : modules) {
            Path dir = web.resolve(m);
            if (!m.matches("\\w+") || !Files.isDirectory(dir)) continue;
            List<Path> parts;
            try (Stream<Path> s = Files.list(dir)) {
                parts = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
            }
            for (Path part : parts) {
                String name = part.getFileName().toString(), version = digest(part);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("name", name);
                c.put("path", (module == null ? "/" + m : "") + "/" + name);
                c.put("url", base + "/content/" + m + "/" + name + "/" + version + "/" + name + ".zip");
                c.put("version", version);
                list.add(c);
            }
        }
        return list;
    }

    private void contentZip(HttpExchange x, String[] p) throws Exception {
        // <module>/<part>/<version>/<part>.zip, served only for the current version
        Path dir = p.length == 4 && p[0].matches("\\w+") && p[1].matches("[\\w.-]+") && !p[1].startsWith(".") ? web.resolve(p[0]).resolve(p[1]) : null;
        if (dir == null || !Files.isDirectory(dir) || !p[2].equals(digest(dir)) || !p[3].equals(p[1] + ".zip")) {
            send(x, 404, "text/plain", null);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
            for (Path f : files.sorted().collect(Collectors.toList())) {
                if (f.equals(dir)) continue;
                String entry = dir.relativize(f).toString().replace('\\', '/');
                zip.putNextEntry(new ZipEntry(Files.isDirectory(f) ? entry + "/" : entry));
                if (Files.isRegularFile(f)) Files.copy(f, zip);
                zip.closeEntry();
            }
        }
        send(x, 200, "application/zip", bytes.toByteArray());
    }

    private static String digest(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            for (Path f : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                sha.update(dir.relativize(f).toString().getBytes(StandardCharsets.UTF_8));
                sha.update(Files.readAllBytes(f));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : sha.digest()) hex.append(String.format("%02x", b));
            return hex.substring(0, 12);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** P014: the user's counts, and the organization database when the client's orgChartDt is older. */
    private Map<String, Object> mainCount(Session s, JsonNode body, String base) {
        Map<String, Object> r = new LinkedHashMap<>();
        JsonNode user = find("users", "loginId", s.loginId);
        user.path("counts").fields().forEachRemaining(e -> r.put(e.getKey(), e.getValue().asInt()));
        String have = body.path("orgChartDt").asText("");
        if (have.isEmpty() || have.compareTo(orgDb.chartDt) < 0) {
            r.put("orgChartDt", orgDb.chartDt);
            r.put("orgChartURL", base + "/orgchart/" + orgDb.chartDt + "/organize.sqlite");
            r.put("orgChartZipURL", base + "/orgchart/" + orgDb.chartDt + "/organize.zip");
        }
        return r;
    }

    /** P070: the user's my-groups; each member with its department in the asked company (else its main one). */
    private List<Map<String, Object>> myGroups(Session s, String compSeq) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode g : data.path("myGroups")) {
            if (!g.path("ownerLoginId").asText().equals(s.loginId)) continue;
            List<Map<String, String>> members = new ArrayList<>();
            for (JsonNode m : g.path("members")) {
                JsonNode emp = find("employees", "empSeq", m.asText());
                if (emp == null || !active(emp)) continue;
                JsonNode dept = mainDept(emp, compSeq);
                Map<String, String> member = new LinkedHashMap<>();
                member.put("empSeq", m.asText());
                member.put("deptSeq", dept.path("deptSeq").asText());
                members.add(member);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("myGroupId", g.path("myGroupId").asText());
            group.put("myGroupName", g.path("myGroupName").asText());
            group.put("members", members);
            list.add(group);
        }
        return list;
    }

    /** P316: presence of the asked employees, of every working employee when none is named. */
    private List<Map<String, String>> clientInfos(JsonNode empSeqs) {
        List<String> ids = new ArrayList<>();
        for (JsonNode id : empSeqs) ids.add(id.asText());
        if (ids.isEmpty()) {
            for (JsonNode emp : data.path("employees")) if (active(emp)) ids.add(emp.path("empSeq").asText());
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : ids) {
            if (find("employees", "empSeq", id) == null) continue;
            list.add(clientInfo(id));
        }
        return list;
    }

    private Map<String, String> clientInfo(String empSeq) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("empSeq", empSeq);
        c.put("connect", "N");
        Map<String, String> p = presence.get(empSeq);
        if (p != null) c.putAll(p);
        return c;
    }

    private Map<String, String> connect(String empSeq, String connect) {
        Map<String, String> p = presence.computeIfAbsent(empSeq, k -> {
            Map<String, String> m = new ConcurrentHashMap<>();
            m.put("state", "0");
            m.put("stateMsg", "");
            return m;
        });
        String now = LocalDateTime.now().format(DT);
        p.put("connect", connect);
        p.put("connectTime", now);
        p.putIfAbsent("stateTime", now);
        return p;
    }

    /** The MQTT 300 notice of an employee's presence, to /<groupSeq>/State on the broker of mqttInfo. */
    private void notice(String empSeq) throws Exception {
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("type", "300");
        payload.putAll(clientInfo(empSeq));
        byte[] bytes = json.writeValueAsBytes(payload);
        notices.submit(() -> publish("/" + groupSeq + "/State", bytes));
    }

    private void publish(String topic, byte[] payload) {
        try {
            if (mqtt == null || !mqtt.isConnected()) {
                JsonNode info = data.path("mqttInfo");
                mqtt = new MqttClient("tcp://" + info.path("ip").asText() + ":" + info.path("port").asText(),
                        "gateway-standin-" + UUID.randomUUID(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setConnectionTimeout(3);
                mqtt.connect(options);
            }
            mqtt.publish(topic, payload, 0, false);
        } catch (Exception e) {
            System.err.println("gateway stand-in: MQTT notice to " + topic + " not sent: " + e);
            mqtt = null;
        }
    }

    /** P232: a profile picture (one solid colour per person) for a known employee whose fileId matches. */
    private void profileImage(HttpExchange x, String path, Map<String, String> q) throws IOException {
        String[] p = path.substring(PROFILE_PATH.length()).split("/");
        JsonNode emp = p.length == 2 && p[0].equals(groupSeq) && p[1].endsWith("_thum.jpg")
                ? find("employees", "empSeq", p[1].substring(0, p[1].length() - 9)) : null;
        boolean loggedIn = sessions.values().stream().anyMatch(s -> s.mobileId.equals(q.get("mobileId")));
        if (emp == null || !loggedIn || emp.path("picFileId").asText().isEmpty() || !emp.path("picFileId").asText().equals(q.get("fileId"))) {
            send(x, 404, "text/plain", null);
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((emp.path("empSeq").asText().hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int i = 0; i < 96; i++) image.setRGB(i, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(x, 200, "image/jpeg", out.toByteArray());
    }

    // ---------------------------------------------------------------- data

    private JsonNode find(String list, String key, String value) {
        for (JsonNode n : data.path(list)) if (n.path(key).asText().equals(value)) return n;
        return null;
    }

    static boolean active(JsonNode emp) {
        return emp.path("resignDay").asText("").isEmpty() && !"001".equals(emp.path("workStatus").asText());
    }

    /** The employee's main department in the company, else its first there, else its main one overall. */
    private JsonNode mainDept(JsonNode emp, String compSeq) {
        JsonNode first = null, main = null;
        for (JsonNode d : emp.path("depts")) {
            boolean isMain = "Y".equals(d.path("mainDeptYn").asText());
            if (compOf(d).equals(compSeq)) {
                if (isMain) return d;
                if (first == null) first = d;
            }
            if (isMain && main == null) main = d;
        }
        return first != null ? first : main != null ? main : emp.path("depts").path(0);
    }

    private String compOf(JsonNode empDept) {
        JsonNode d = find("departments", "deptSeq", empDept.path("deptSeq").asText());
        return d == null ? "" : d.path("compSeq").asText();
    }

    private String lang(String asked) {
        for (JsonNode l : data.path("langCodes")) if (l.asText().equals(asked)) return asked;
        return data.path("nativeLangCode").asText();
    }

    static String name(JsonNode name, String lang) {
        if (name.isTextual()) return name.asText();
        return name.has(lang) ? name.get(lang).asText() : name.elements().hasNext() ? name.elements().next().asText() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
