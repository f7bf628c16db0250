/*
 * Stand-in for the remote inspection web service the app talks to (Service.ashx: Method plus fields,
 * JSON replies), with the update list and package it offers. State lives in memory, seeded from
 * seed.json; field names and choice labels are the texts of the app's strings.xml.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InspectionServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Resource names of the company fields, in GlobalHelper.basicinformationtext2 order. */
	private static final String[] FIELDS = {"sshy", "fddbr", "companyname", "companyaddress", "gszch", "lxrdh",
			"zgrs", "zycp", "ptzy", "qygm", "yazl", "zdwxy", "sflrhmd", "zybwhfxcd", "bzhdj", "cxdj", "shhfw", "jsxmqk"};
	/** Multiple-choice groups; their choices are the resources named group + number. */
	private static final String[] GROUPS = {"rbfclb", "yxkjlb", "zybwhys", "wxgy"};
	private static InspectionServer instance;

	private final String base;
	private Map<String, String> str;
	private List<Map<String, String>> users, library, notices;
	private final List<Co> companies = new ArrayList<>();
	private final List<Insp> insps = new ArrayList<>();
	private int seq, verCode;
	private String description;
	private byte[] apk;
	/** The query string of the last service call, which the tests read. */
	public volatile String lastQuery;

	static class Co {
		String id, pid, grid;
		final Map<String, String> data = new LinkedHashMap<>();
	}

	static class Insp {
		String id, cid, jcr, jcsj, zgqx;
		final List<Haz> haz = new ArrayList<>();
	}

	static class Haz {
		String id, lib, sb, zgzt = "未整改", zgsj = "";
		int count;
	}

	private InspectionServer() throws IOException {
		reset();
		URI u = URI.create(text("normal_urlstring"));
		base = "http://" + u.getHost() + ":" + u.getPort();
		HttpServer s = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort()), 0);
		s.createContext("/", this::serve);
		s.start();
	}

	public static synchronized InspectionServer start() {
		try {
			if (instance == null)
				instance = new InspectionServer();
			return instance;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void reset() {
		try {
			str = new LinkedHashMap<>();
			NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(
					System.getProperty("standin.strings", "src/main/res/values/strings.xml"))).getElementsByTagName("string");
			for (int k = 0; k < l.getLength(); k++)
				str.put(((Element) l.item(k)).getAttribute("name"), l.item(k).getTextContent());
			JsonObject root = JsonParser.parseReader(new InputStreamReader(
					InspectionServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
			java.lang.reflect.Type t = new TypeToken<List<Map<String, String>>>() {}.getType();
			users = GSON.fromJson(root.get("users"), t);
			library = GSON.fromJson(root.get("library"), t);
			notices = GSON.fromJson(root.get("notices"), t);
			companies.clear();
			insps.clear();
			seq = 1000;
			for (JsonElement e : root.getAsJsonArray("companies")) {
				JsonObject o = e.getAsJsonObject(), f = o.getAsJsonObject("fields");
				Co c = new Co();
				c.id = s(o, "ID");
				c.pid = s(o, "PID");
				c.grid = s(o, "网格");
				for (String n : FIELDS)
					c.data.put(text(n), str.getOrDefault(s(f, n), s(f, n)));
				for (String g : GROUPS) {
					List<String> v = new ArrayList<>();
					if (f.has(g))
						for (JsonElement x : f.getAsJsonArray(g))
							v.add(text(x.getAsString()));
					c.data.put(text(g), String.join(",", v));
				}
				companies.add(c);
			}
			for (JsonElement e : root.getAsJsonArray("inspections")) {
				JsonObject o = e.getAsJsonObject();
				Insp i = new Insp();
				i.id = "" + ++seq;
				i.cid = s(o, "cid");
				i.jcr = s(o, "检查人");
				i.jcsj = o.has("jcsj") ? s(o, "jcsj") : now();
				i.zgqx = o.has("zgqx") ? s(o, "zgqx") : LocalDate.now().plusDays(15).toString();
				for (JsonElement x : o.getAsJsonArray("hazards")) {
					JsonObject h = x.getAsJsonObject();
					Haz z = haz(s(h, "lib"), h.has("上报情况") ? s(h, "上报情况") : "0");
					if (h.has("done")) {
						z.zgzt = "已整改";
						z.zgsj = s(h, "done");
						z.count = 1;
					}
					i.haz.add(z);
				}
				insps.add(i);
			}
			verCode = root.getAsJsonObject("update").get("verCode").getAsInt();
			description = s(root.getAsJsonObject("update"), "description");
			apk = null;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in service seed", e);
		}
	}

	public synchronized void setUpdate(int verCode, String description, byte[] apk) {
		this.verCode = verCode;
		this.description = description;
		this.apk = apk;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] out;
		synchronized (this) {
			if ("/update.json".equals(path)) {
				out = GSON.toJson(List.of(row("verCode", "" + verCode, "url", base + "/update.apk",
						"description", description))).getBytes(StandardCharsets.UTF_8);
			} else if ("/update.apk".equals(path)) {
				out = apk;
				type = "application/vnd.android.package-archive";
			} else {
				Map<String, String> p = new HashMap<>();
				lastQuery = ex.getRequestURI().getRawQuery();
				parse(lastQuery, p);
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				out = handle(p).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		if (out != null)
			ex.getResponseBody().write(out);
		ex.close();
	}

	private static void parse(String s, Map<String, String> p) {
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
	}

	public synchronized String handle(Map<String, String> p) {
		String m = p.getOrDefault("Method", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		switch (m) {
		case "Login":
			for (Map<String, String> u : users)
				if (u.get("Uid").equals(p.get("uid"))) {
					if (!u.get("pwd").equals(p.get("pwd")))
						return fail("密码错误");
					if (!u.get("权限").equals(p.get("qx")))
						return fail("用户类型不符");
					return ok("Message", row("Uid", u.get("Uid"), "UserName", u.get("UserName"), "权限", u.get("权限"), "ID", u.get("ID")));
				}
			return fail("用户不存在");
		case "Get_Bjdwjc":
			for (Co c : companies)
				if (c.pid.equals(p.get("PID"))) {
					String last = "";
					for (Insp i : insps)
						if (i.cid.equals(c.id) && i.jcsj.compareTo(last) > 0)
							last = i.jcsj;
					if (!last.startsWith(YearMonth.now().toString()))
						rows.add(row("ID", c.id, "企业名称", name(c), "上次排查时间", last.replace('T', ' '), "所属网格", c.grid));
				}
			return GSON.toJson(row("total", rows.size(), "rows", page(rows, p)));
		case "Get_Company":
		case "GetCompanyByShiQuX":
			for (Co c : companies)
				if ((m.equals("GetCompanyByShiQuX") || c.pid.equals(p.get("PID")))
						&& name(c).contains(p.getOrDefault("companyname", "")))
					rows.add(row("id", c.id, "name", name(c)));
			return GSON.toJson(row("total", rows.size(), "rows", page(rows, p)));
		case "Get_Company_InformationByCID": {
			Co c = company(p.get("CID"));
			if (c == null)
				return GSON.toJson(row("Result", "False", "Message", "企业不存在", "Data", "企业不存在"));
			return ok("Data", c.data);
		}
		case "Add_Company": {
			String n = p.get(text("companyname"));
			if (n == null || n.trim().isEmpty())
				return fail("企业名称不能为空");
			Co c = new Co();
			c.id = "" + ++seq;
			c.pid = p.getOrDefault("PID", "");
			c.grid = "";
			for (Map<String, String> u : users)
				if (u.get("ID").equals(c.pid))
					c.grid = u.getOrDefault("网格", "");
			for (String f : FIELDS) {
				String v = p.getOrDefault(text(f.equals("sflrhmd") ? "lrhmd" : f), "");
				c.data.put(text(f), v.equalsIgnoreCase("true") ? "True" : v.equalsIgnoreCase("false") ? "False" : v);
			}
			for (String g : GROUPS) {
				List<String> v = new ArrayList<>();
				for (String k : str.keySet())
					if (k.matches(g + "\\d+") && p.containsKey(text(k)))
						v.add(text(k));
				c.data.put(text(g), String.join(",", v));
			}
			companies.add(c);
			return ok("Message", c.id);
		}
		case "Get_HiddenLibrary_List":
			for (Map<String, String> l : library)
				rows.add(row("id", l.get("id"), "content", l.get("content")));
			return GSON.toJson(rows);
		case "Add_InspectionTableNewjhcs": {
			Co c = company(p.get("company_id"));
			if (c == null)
				return fail("企业不存在");
			Insp i = new Insp();
			i.id = "" + ++seq;
			i.cid = c.id;
			i.jcr = p.getOrDefault("td_zfr", "");
			i.jcsj = now();
			i.zgqx = p.getOrDefault("td_zgqx", "");
			for (Map<String, String> l : library)
				if (p.containsKey(l.get("id")))
					i.haz.add(haz(l.get("id"), p.containsKey("sfsb" + l.get("id")) ? "2" : "0"));
			insps.add(i);
			return ok("Message", i.id);
		}
		case "LastCompanyInspectionInfo": {
			Insp last = null;
			for (Insp i : insps)
				if (i.cid.equals(p.get("company_id")) && (last == null || i.jcsj.compareTo(last.jcsj) >= 0))
					last = i;
			if (last != null)
				for (Haz h : last.haz)
					if (h.zgzt.equals("未整改"))
						rows.add(row("隐患库ID", h.lib, "上报情况", h.sb));
			return GSON.toJson(rows);
		}
		case "Get_InspectionTableByCid":
			if (company(p.get("CID")) == null)
				return fail("企业不存在");
			for (int k = insps.size() - 1; k >= 0; k--) {
				Insp i = insps.get(k);
				if (!i.cid.equals(p.get("CID")))
					continue;
				int n = 0;
				boolean open = false;
				for (Haz h : i.haz) {
					n += h.count;
					open |= h.zgzt.equals("未整改");
				}
				rows.add(row("ID", i.id, "检查人", i.jcr, text("jcsj"), i.jcsj, text("zgcs"), "" + n, text("zgqx"), i.zgqx,
						text("zgqk"), open ? "未整改" : "整改完毕", text("yhrdlb"), i.haz.isEmpty() ? "无隐患" : "一般隐患"));
			}
			return ok("Message", rows);
		case "Get_HLTroubleListInfo":
			for (Insp i : insps)
				if (i.id.equals(p.get("TID"))) {
					for (Haz h : i.haz) {
						Map<String, String> l = lib(h.lib);
						rows.add(row("ID", h.id, text("yhtm"), l.get("content"), text("zgzt"), h.zgzt, text("yhlx"), "一般隐患",
								text("zgcs"), "" + h.count, text("sjfg"), l.get("sjfg"), text("zgsj"), h.zgsj,
								text("sfqr"), "未确认", "上报情况", h.sb));
					}
					return ok("Message", rows);
				}
			return fail("检查记录不存在");
		case "Update_HL_InspectionZg":
		case "Update_HL_InspectionSb":
			for (Insp i : insps)
				for (Haz h : i.haz)
					if (h.id.equals(p.get("trouble_id"))) {
						if (m.equals("Update_HL_InspectionSb")) {
							h.sb = "2";
							return ok("Message", "上报成功");
						}
						h.count++;
						if ("是".equals(p.get("是否整改"))) {
							h.zgzt = "已整改";
							h.zgsj = now();
						}
						return ok("Message", "整改成功");
					}
			return fail("隐患不存在");
		case "Get_InformationGGByPage":
			for (Map<String, String> n : notices)
				rows.add(new LinkedHashMap<>(n));
			rows.sort((a, b) -> ((String) b.get("发布时间")).compareTo((String) a.get("发布时间")));
			return GSON.toJson(row("Result", "True", "Message", page(rows, p), "totalCount", rows.size()));
		default:
			return fail("未知的方法: " + m);
		}
	}

	private Haz haz(String lib, String sb) {
		Haz h = new Haz();
		h.id = "" + ++seq;
		h.lib = lib;
		h.sb = sb;
		return h;
	}

	private Co company(String id) {
		for (Co c : companies)
			if (c.id.equals(id))
				return c;
		return null;
	}

	private Map<String, String> lib(String id) {
		for (Map<String, String> l : library)
			if (l.get("id").equals(id))
				return l;
		throw new IllegalStateException("no hazard library item " + id);
	}

	private String name(Co c) {
		return c.data.get(text("companyname"));
	}

	private String text(String name) {
		String t = str.get(name);
		if (t == null)
			throw new IllegalStateException("strings.xml has no string " + name);
		return t;
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
		int n = num(p.get("rows"), 10), from = Math.max(0, (num(p.get("page"), 1) - 1) * n);
		return rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size()));
	}

	private static int num(String s, int d) {
		return s == null || s.isEmpty() ? d : Integer.parseInt(s);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	private static String s(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String ok(String key, Object v) {
		return GSON.toJson(row("Result", "True", key, v));
	}

	private static String fail(String msg) {
		return GSON.toJson(row("Result", "False", "Message", msg));
	}
}
