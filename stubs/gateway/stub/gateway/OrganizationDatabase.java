// Stand-in for the groupware's organization database export (part of the gateway stand-in, GatewayServer): builds
// the plain SQLite file the app downloads at P014's orgChartURL / orgChartZipURL, with the tables and columns of
// stubs/gateway-data/organize-schema.sql filled from gateway-data.json (one *_multi row per language code).
package stub.gateway;

import com.fasterxml.jackson.databind.JsonNode;

import org.sqlite.SQLiteDataSource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class OrganizationDatabase {
    final String chartDt;
    final byte[] sqlite;
    final byte[] zip;

    private final JsonNode data;
    private final String group;
    private final String nativeLang;
    private final List<String> langs = new ArrayList<>();
    private final Map<String, JsonNode> depts = new LinkedHashMap<>();
    private final Map<String, String> paths = new LinkedHashMap<>();
    private Connection c;

    OrganizationDatabase(JsonNode data, Path schema, String chartDt) throws Exception {
        this.data = data;
        this.chartDt = chartDt;
        group = data.path("groupSeq").asText();
        nativeLang = data.path("nativeLangCode").asText();
        for (JsonNode l : data.path("langCodes")) langs.add(l.asText());
        for (JsonNode d : data.path("departments")) depts.put(d.path("deptSeq").asText(), d);
        for (String seq : depts.keySet()) paths.put(seq, path(seq));

        Path dir = Files.createTempDirectory("gateway-org");
        Path db = dir.resolve("organize.sqlite");
        SQLiteDataSource source = new SQLiteDataSource();
        source.setUrl("jdbc:sqlite:" + db);
        try (Connection connection = source.getConnection(); Statement st = connection.createStatement()) {
            c = connection;
            c.setAutoCommit(false);
            String sql = new String(Files.readAllBytes(schema), StandardCharsets.UTF_8).replaceAll("(?m)--.*$", "");
            for (String create : sql.split(";")) if (!create.isBlank()) st.execute(create);
            fill();
            c.commit();
        }
        sqlite = Files.readAllBytes(db);
        Files.delete(db);
        Files.delete(dir);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("orgchart/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("orgchart/organize_" + chartDt + ".sqlite"));
            out.write(sqlite);
            out.closeEntry();
        }
        zip = bytes.toByteArray();
    }

    /** "|top|...|seq|": the department and its ancestors, pipe-bounded as the app's path searches expect. */
    private String path(String seq) {
        String path = "|";
        for (JsonNode d = depts.get(seq); d != null; d = depts.get(d.path("parentDeptSeq").asText())) {
            path = "|" + d.path("deptSeq").asText() + path;
        }
        return path;
    }

    private void fill() throws Exception {
        for (JsonNode comp : data.path("companies")) {
            String seq = comp.path("compSeq").asText();
            insert("t_co_comp", "comp_seq", seq, "parent_comp_seq", "0", "group_seq", group, "tel_num", comp.path("telNum").asText(),
                    "comp_domain", comp.path("compDomain").asText(), "email_domain", comp.path("emailDomain").asText(),
                    "native_lang_code", nativeLang, "order_num", comp.path("orderNum").asInt(), "use_yn", "Y");
            for (String lang : langs) {
                String name = GatewayServer.name(comp.path("name"), lang);
                insert("t_co_comp_multi", "comp_seq", seq, "lang_code", lang, "group_seq", group, "comp_name", name,
                        "comp_display_name", name, "use_yn", "Y");
            }
        }
        for (JsonNode biz : data.path("businesses")) {
            String seq = biz.path("bizSeq").asText(), comp = biz.path("compSeq").asText();
            insert("t_co_biz", "biz_seq", seq, "comp_seq", comp, "group_seq", group, "display_yn", biz.path("displayYn").asText("Y"),
                    "native_lang_code", nativeLang, "order_num", biz.path("orderNum").asInt(), "use_yn", "Y");
            for (String lang : langs) {
                insert("t_co_biz_multi", "biz_seq", seq, "lang_code", lang, "comp_seq", comp, "group_seq", group,
                        "biz_name", GatewayServer.name(biz.path("name"), lang), "use_yn", "Y");
            }
        }
        for (JsonNode d : depts.values()) {
            String seq = d.path("deptSeq").asText(), path = paths.get(seq);
            boolean parent = false;
            for (JsonNode child : depts.values()) parent |= child.path("parentDeptSeq").asText().equals(seq);
            Set<String> members = new LinkedHashSet<>();
            for (JsonNode emp : data.path("employees")) {
                if (!GatewayServer.active(emp)) continue;
                for (JsonNode ed : emp.path("depts")) {
                    if (paths.getOrDefault(ed.path("deptSeq").asText(), "").startsWith(path)) members.add(emp.path("empSeq").asText());
                }
            }
            int count = members.size();
            insert("t_co_dept", "dept_seq", seq, "comp_seq", d.path("compSeq").asText(), "biz_seq", d.path("bizSeq").asText(),
                    "group_seq", group, "parent_dept_seq", d.path("parentDeptSeq").asText("0"), "dept_level", path.split("\\|").length - 1,
                    "path", path, "ptype", parent ? 1 : 0, "susin_yn", "Y", "team_yn", parent ? "N" : "Y", "display_yn", "Y", "ea_yn", "N",
                    "native_lang_code", nativeLang, "member", count, "member_orgchart", count, "member_orgchart_display", count,
                    "member_messenger_display", count, "member_ea_display", count, "member_display", count, "member_mail_display", count,
                    "order_num", d.path("orderNum").asInt(), "use_yn", "Y");
            for (String lang : langs) {
                insert("t_co_dept_multi", "dept_seq", seq, "lang_code", lang, "comp_seq", d.path("compSeq").asText(),
                        "biz_seq", d.path("bizSeq").asText(), "group_seq", group, "dept_name", GatewayServer.name(d.path("name"), lang),
                        "dept_display_name", GatewayServer.name(d.path("name"), lang), "path_name", pathName(path, lang), "use_yn", "Y");
            }
        }
        Map<String, Integer> order = new LinkedHashMap<>();
        for (JsonNode dp : data.path("dutyPositions")) {
            String seq = dp.path("dpSeq").asText(), comp = dp.path("compSeq").asText(), type = dp.path("dpType").asText();
            order.put(type + seq, dp.path("orderNum").asInt());
            insert("t_co_comp_duty_position", "dp_seq", seq, "comp_seq", comp, "dp_type", type, "order_num", dp.path("orderNum").asInt(), "use_yn", "Y");
            for (String lang : langs) {
                insert("t_co_comp_duty_position_multi", "dp_seq", seq, "comp_seq", comp, "dp_type", type, "lang_code", lang,
                        "dp_name", GatewayServer.name(dp.path("name"), lang), "use_yn", "Y");
            }
        }
        for (JsonNode emp : data.path("employees")) employee(emp, order);
        for (JsonNode g : data.path("groupings")) {
            String seq = g.path("grouppingSeq").asText();
            insert("t_co_groupping", "groupping_seq", seq, "group_seq", group, "groupping_name", g.path("name").asText(), "use_yn", "Y");
            for (JsonNode comp : g.path("compSeqs")) insert("t_co_groupping_comp", "groupping_seq", seq, "comp_seq", comp.asText(), "use_yn", "Y");
        }
    }

    private void employee(JsonNode emp, Map<String, Integer> order) throws Exception {
        String seq = emp.path("empSeq").asText(), use = GatewayServer.active(emp) ? "Y" : "N";
        String work = GatewayServer.active(emp) ? emp.path("workStatus").asText("999") : "001";
        String resign = emp.path("resignDay").asText(null);
        JsonNode main = emp.path("depts").path(0);
        for (JsonNode ed : emp.path("depts")) if ("Y".equals(ed.path("mainDeptYn").asText())) { main = ed; break; }
        insert("t_co_emp", "emp_seq", seq, "login_id", emp.path("loginId").asText(), "main_comp_seq", emp.path("mainCompSeq").asText(),
                "email_addr", emp.path("emailAddr").asText(), "mobile_tel_num", emp.path("mobileTelNum").asText(),
                "join_day", emp.path("joinDay").asText(), "resign_day", resign, "bday", emp.path("bday").asText(),
                "pic_file_id", emp.path("picFileId").asText(), "duty_code", main.path("dutyCode").asText(),
                "position_code", main.path("positionCode").asText(), "work_status", work, "messenger_use_yn", "Y", "mobile_use_yn", "Y",
                "private_yn", "N", "native_lang_code", nativeLang, "use_yn", use);
        for (String lang : langs) {
            insert("t_co_emp_multi", "emp_seq", seq, "lang_code", lang, "emp_name", GatewayServer.name(emp.path("name"), lang),
                    "main_work", GatewayServer.name(emp.path("mainWork"), lang), "use_yn", "Y");
        }
        Map<String, JsonNode> perComp = new LinkedHashMap<>();
        int n = 0;
        for (JsonNode ed : emp.path("depts")) {
            String deptSeq = ed.path("deptSeq").asText();
            JsonNode d = depts.get(deptSeq);
            String comp = d.path("compSeq").asText(), biz = d.path("bizSeq").asText();
            if (!perComp.containsKey(comp) || "Y".equals(ed.path("mainDeptYn").asText())) perComp.put(comp, ed);
            String orderText = String.format("%03d%03d%s", order.getOrDefault("POSITION" + ed.path("positionCode").asText(), 999),
                    order.getOrDefault("DUTY" + ed.path("dutyCode").asText(), 999), seq);
            insert("t_co_emp_dept", "emp_seq", seq, "dept_seq", deptSeq, "comp_seq", comp, "biz_seq", biz, "group_seq", group,
                    "duty_code", ed.path("dutyCode").asText(), "position_code", ed.path("positionCode").asText(),
                    "main_dept_yn", ed.path("mainDeptYn").asText("N"), "orgchart_display_yn", "Y", "messenger_display_yn", "Y",
                    "ea_display_yn", "Y", "tel_num", ed.path("telNum").asText(), "fax_num", ed.path("faxNum").asText(),
                    "order_num", ++n, "order_text", orderText, "use_yn", use);
            for (String lang : langs) {
                insert("t_co_emp_dept_multi", "emp_seq", seq, "dept_seq", deptSeq, "lang_code", lang, "comp_seq", comp, "biz_seq", biz,
                        "group_seq", group, "addr", ed.path("addr").asText(), "detail_addr", ed.path("detailAddr").asText(), "use_yn", "Y");
                if (use.equals("N") && ed == main) {
                    insert("t_co_emp_resign", "emp_seq", seq, "lang_code", lang, "emp_name", GatewayServer.name(emp.path("name"), lang),
                            "dept_seq", deptSeq, "dept_name", GatewayServer.name(d.path("name"), lang),
                            "path_name", pathName(paths.get(deptSeq), lang), "join_day", emp.path("joinDay").asText(),
                            "resign_day", resign, "work_status", work);
                }
            }
        }
        for (Map.Entry<String, JsonNode> e : perComp.entrySet()) {
            String deptSeq = e.getValue().path("deptSeq").asText();
            insert("t_co_emp_comp", "emp_seq", seq, "comp_seq", e.getKey(), "group_seq", group, "biz_seq", depts.get(deptSeq).path("bizSeq").asText(),
                    "dept_seq", deptSeq, "work_status", work, "resign_day", resign, "use_yn", use);
        }
    }

    private String pathName(String path, String lang) {
        List<String> names = new ArrayList<>();
        for (String seq : path.split("\\|")) if (!seq.isEmpty()) names.add(GatewayServer.name(depts.get(seq).path("name"), lang));
        return String.join("|", names);
    }

    private void insert(String table, Object... columnsAndValues) throws Exception {
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cols.append(i == 0 ? "" : ",").append(columnsAndValues[i]);
            marks.append(i == 0 ? "?" : ",?");
        }
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")")) {
            for (int i = 1; i < columnsAndValues.length; i += 2) ps.setObject(i / 2 + 1, columnsAndValues[i]);
            ps.executeUpdate();
        }
    }
}
