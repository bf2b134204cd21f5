// Stand-in for the app's backend (hosts server.example, hanzi-server.example, old.hanzi-server.example:
// /word/app/... and /word/upload/...) and for the public weather web service (www.webxml.com.cn:
// /WebServices/WeatherWS.asmx). Data comes from stubs/server-data.json and what requests change stays
// changed in memory for the rest of the run.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final int PAGE_SIZE = 10;
	private static final String WEB_XML_NS = "http://WebXml.com.cn/";
	// The names Problem reads (it has no ignoreUnknown); re_answer and re_answer2 are added per student.
	private static final String[] PROBLEM_FIELDS = {"problemid", "problemtypeid", "problem_type_name", "problem_number",
			"inputmode", "problemtypestate", "wordid", "spellid", "phraseid", "similarid", "content", "answer", "score",
			"state", "word", "phrase", "issidiom", "spell", "spellword", "similar_word", "similarsimilarword"};

	private static HttpServer server;
	private static long startTime;
	private static File uploadDir;
	private static JsonNode data;
	private static final List<Record> records = new ArrayList<>();
	private static final List<Report> reports = new ArrayList<>();
	private static int nextId = 7001;

	/** One student's answer record on one published paper (student_paper_publish). */
	static class Record {
		String id, uid, paperPublishId, state, beginTime;
		ArrayNode details;
	}

	/** The graded result of one record. */
	static class Report {
		String id;
		Record record;
		int score;
		String grade, words;
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			File dataFile = new File(System.getProperty("standin.data", "stubs/server-data.json"));
			load(dataFile);
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", StandInServer::handle);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server listening on 127.0.0.1:80");
		Thread.currentThread().join();
	}

	private static void load(File dataFile) throws IOException {
		startTime = System.currentTimeMillis();
		uploadDir = new File(dataFile.getAbsoluteFile().getParentFile(), "upload");
		data = MAPPER.readTree(dataFile);
		records.clear();
		reports.clear();
		for (JsonNode r : data.get("records")) {
			Record record = new Record();
			record.id = r.get("id").asText();
			record.uid = r.get("uid").asText();
			record.paperPublishId = r.get("paper_publish_id").asText();
			record.state = r.get("state").asText();
			record.beginTime = time(r.get("begin").asLong());
			record.details = (ArrayNode) r.get("details");
			records.add(record);
			if (record.state.equals("3")) {
				grade(record);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.contains("application/x-www-form-urlencoded")) {
				parseForm(body, params);
			}

			if (path.startsWith("/word/upload/")) {
				String name = path.substring("/word/upload/".length());
				File file = new File(uploadDir, name);
				if (name.matches("[\\w][\\w.-]*") && file.isFile()) {
					send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
					return;
				}
			} else if (path.equals("/WebServices/WeatherWS.asmx")) {
				soap(exchange, body);
				return;
			} else if (path.equals("/WebServices/WeatherWS.asmx/getWeather")) {
				sendJson(exchange, weather(params.get("theCityCode")));
				return;
			} else if (path.startsWith("/word/app/")) {
				JsonNode answer;
				synchronized (StandInServer.class) {
					answer = app(path.substring("/word/app/".length()), params);
				}
				if (answer != null) {
					sendJson(exchange, answer);
					return;
				}
			}
			send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void sendJson(HttpExchange exchange, JsonNode json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(json));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---------------------------------------------------------------- /word/app/

	private static JsonNode app(String name, Map<String, String> p) {
		switch (name) {
		case "login": {
			ObjectNode student = find("students", "u_no", p.get("u_no"));
			if (student == null || !student.get("pwd").asText().equals(p.get("u_pwd"))) {
				return error("1", "学号或密码不正确");
			}
			return user(student);
		}
		case "getstudentinfo": {
			ObjectNode student = find("students", "uid", p.get("uid"));
			return student == null ? error("1", "没有这个学生") : user(student);
		}
		case "modify_stuInfo": {
			ObjectNode student = find("students", "uid", p.get("uid"));
			if (student == null) {
				return error("1", "没有这个学生");
			}
			for (String field : new String[] {"stuname", "stusex", "stumobile", "stuemail", "stuid_number"}) {
				if (p.get(field) != null) {
					student.put(field, p.get(field).trim());
				}
			}
			return user(student);
		}
		case "changePassword": {
			ObjectNode student = find("students", "u_no", p.get("u_no"));
			if (student == null) {
				return error("1", "没有这个学生");
			}
			if (!student.get("pwd").asText().equals(p.get("old_pwd"))) {
				return error("2", "旧密码不正确");
			}
			student.put("pwd", p.get("new_pwd"));
			return error("0", "");
		}
		case "getpaperlist": {
			ObjectNode student = find("students", "uid", p.get("uid"));
			String classId = p.get("class_id") != null ? p.get("class_id") : student == null ? null : student.get("class_id").asText();
			List<ObjectNode> rows = new ArrayList<>();
			for (JsonNode paper : sortedPapers()) {
				if (!paper.get("class_id").asText().equals(classId)) {
					continue;
				}
				ObjectNode row = MAPPER.createObjectNode();
				for (String field : new String[] {"paperid", "paper_publish_id", "teachername", "publishname", "type", "answertime"}) {
					row.set(field, paper.get(field));
				}
				row.put("begin_time", time(paper.get("begin").asLong()));
				row.put("end_time", time(paper.get("end").asLong()));
				// A published paper has a record for each student of the class; it has no state until started.
				Record record = record(p.get("uid"), paper.get("paper_publish_id").asText());
				if (record == null) {
					record = newRecord(p.get("uid"), paper.get("paper_publish_id").asText());
				}
				row.put("record_id", record.id);
				if (record.state != null) {
					row.put("record_state", record.state);
					row.put("record_begintime", record.beginTime);
				}
				rows.add(row);
			}
			return page(rows, p.get("page_no"));
		}
		case "getQuestions": {
			JsonNode paper = find("papers", "paper_publish_id", p.get("paperPublishId"));
			if (paper == null) {
				return error("1", "没有这份试卷");
			}
			Record record = record(p.get("studentId"), p.get("paperPublishId"));
			if (record == null) {
				record = newRecord(p.get("studentId"), p.get("paperPublishId"));
			}
			if (record.state == null) {
				record.state = "1";
				record.beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			}
			ArrayNode problems = MAPPER.createArrayNode();
			for (JsonNode problem : data.get("problems").get(paper.get("paperid").asText())) {
				ObjectNode row = problems.addObject();
				for (String field : PROBLEM_FIELDS) {
					if (problem.has(field)) {
						row.set(field, problem.get(field));
					}
				}
				// 三 has several ids joined by commas; its saved answers come back joined the same way.
				List<String> answers = new ArrayList<>();
				String answer2 = null;
				for (String id : problem.get("problemid").asText().split(",")) {
					JsonNode detail = detail(record, id);
					answers.add(detail == null ? "" : text(detail, "answer"));
					if (detail != null && detail.hasNonNull("answer2") && !text(detail, "answer2").isEmpty()) {
						answer2 = text(detail, "answer2");
					}
				}
				if (!String.join("", answers).isEmpty()) {
					row.put("re_answer", String.join(",", answers));
				}
				if (answer2 != null) {
					row.put("re_answer2", answer2);
				}
			}
			ObjectNode answer = error("0", "");
			answer.put("student_paper_publishId", record.id);
			answer.set("problems", problems);
			return answer;
		}
		case "submitDetails": {
			Record record = null;
			for (Record r : records) {
				if (r.id.equals(p.get("studentPaperPublishId"))) {
					record = r;
				}
			}
			if (record == null) {
				return error("1", "没有这条答题记录");
			}
			try {
				record.details = p.get("details") == null ? MAPPER.createArrayNode() : (ArrayNode) MAPPER.readTree(p.get("details"));
			} catch (IOException | ClassCastException e) {
				return error("1", "答案格式错误");
			}
			if (record.beginTime == null) { // a paper submitted without being opened (SumitPaperService) begins here
				record.beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			}
			record.state = "3";
			grade(record);
			return error("0", "");
		}
		case "getreportlist": {
			String sppId = p.get("sppId");
			List<ObjectNode> rows = new ArrayList<>();
			List<Report> mine = new ArrayList<>();
			for (Report report : reports) {
				if (report.record.uid.equals(p.get("uid")) && (sppId == null || sppId.isEmpty() || sppId.equals(report.record.id))) {
					mine.add(report);
				}
			}
			mine.sort(Comparator.comparing((Report r) -> r.record.beginTime).reversed());
			for (Report report : mine) {
				JsonNode paper = find("papers", "paper_publish_id", report.record.paperPublishId);
				ObjectNode row = MAPPER.createObjectNode();
				row.put("id", report.id);
				row.put("paperPublishId", report.record.paperPublishId);
				row.set("teachername", paper.get("teachername"));
				row.set("publishname", paper.get("publishname"));
				row.put("begin_time", report.record.beginTime);
				row.put("end_time", time(paper.get("end").asLong()));
				row.put("classrank", classRank(report));
				row.put("grade", report.grade);
				rows.add(row);
			}
			return page(rows, p.get("page_no"));
		}
		case "staticticsStudent": {
			// StatisticsJsonModel knows only these three names.
			ObjectNode answer = MAPPER.createObjectNode();
			Record record = record(p.get("studentId"), p.get("paperPublishId"));
			Report report = record == null ? null : report(record);
			answer.put("grade", report == null ? "" : report.grade);
			answer.put("classrank", report == null ? "" : classRank(report));
			answer.put("tenWod", report == null ? "" : report.words);
			return answer;
		}
		case "receiveMessage": {
			List<ObjectNode> rows = new ArrayList<>();
			List<JsonNode> messages = new ArrayList<>();
			data.get("messages").forEach(messages::add);
			messages.sort(Comparator.comparingLong((JsonNode m) -> m.get("sent").asLong()).reversed());
			for (JsonNode message : messages) {
				if (message.get("receiver").asText().equals(p.get("uid"))) {
					ObjectNode row = MAPPER.createObjectNode();
					for (String field : new String[] {"msgid", "sender", "sender_name", "titile", "state", "re_state"}) {
						row.set(field, message.get(field));
					}
					row.put("sendtime", time(message.get("sent").asLong()));
					rows.add(row);
				}
			}
			return page(rows, p.get("page_no"));
		}
		case "viewMessage": {
			ObjectNode message = find("messages", "msgid", p.get("msgid"));
			if (message == null) {
				return error("1", "没有这条消息");
			}
			message.put("state", "0");
			message.put("re_state", "0");
			ObjectNode answer = error("0", "");
			answer.set("content", message.get("content"));
			answer.set("seState", message.get("se_state"));
			answer.set("reState", message.get("state"));
			ArrayNode replies = answer.putArray("reply");
			for (JsonNode reply : message.get("replies")) {
				ObjectNode row = replies.addObject();
				row.set("id", reply.get("id"));
				row.set("aname", reply.get("aname"));
				row.set("content", reply.get("content"));
				row.put("replytime", reply.has("replytime") ? reply.get("replytime").asText()
						: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime + reply.get("time").asLong() * 60000)));
			}
			return answer;
		}
		case "studentReplyed": {
			ObjectNode message = find("messages", "msgid", p.get("msgid"));
			ObjectNode student = find("students", "uid", p.get("uid"));
			ObjectNode answer;
			if (message == null || student == null) {
				answer = error("1", "没有这条消息");
			} else if (message.get("se_state").asText().equals("0")) {
				answer = error("1", "消息已删除");
			} else {
				ObjectNode reply = ((ArrayNode) message.get("replies")).addObject();
				reply.put("id", "" + nextId++);
				reply.set("aname", student.get("stuname"));
				reply.put("content", p.get("content") == null ? "" : p.get("content").trim());
				reply.put("replytime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				answer = error("0", "");
				answer.set("id", reply.get("id"));
				answer.set("content", reply.get("content"));
				answer.set("replytime", reply.get("replytime"));
			}
			ObjectNode states = answer.putObject("state_detele");
			states.put("se_state", message == null ? "0" : message.get("se_state").asText());
			states.put("re_state", message == null ? "0" : message.get("state").asText());
			return answer;
		}
		case "getVersion": {
			ObjectNode answer = error("0", "");
			answer.setAll((ObjectNode) data.get("version"));
			return answer;
		}
		default:
			return null;
		}
	}

	private static ObjectNode error(String errno, String errmsg) {
		ObjectNode answer = MAPPER.createObjectNode();
		answer.put("errno", errno);
		answer.put("errmsg", errmsg);
		return answer;
	}

	private static ObjectNode find(String list, String key, String value) {
		for (JsonNode item : data.get(list)) {
			if (item.get(key).asText().equals(value)) {
				return (ObjectNode) item;
			}
		}
		return null;
	}

	private static String text(JsonNode node, String key) {
		return node.hasNonNull(key) ? node.get(key).asText() : "";
	}

	private static String time(long minutesFromStart) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startTime + minutesFromStart * 60000));
	}

	private static ObjectNode user(ObjectNode student) {
		ObjectNode answer = error("0", "");
		answer.setAll(student);
		answer.remove("pwd");
		answer.set("class_name", find("classes", "class_id", student.get("class_id").asText()).get("class_name"));
		return answer;
	}

	private static ObjectNode page(List<ObjectNode> rows, String pageNo) {
		int from = (Integer.parseInt(pageNo == null || pageNo.isEmpty() ? "1" : pageNo) - 1) * PAGE_SIZE;
		List<ObjectNode> pageRows = from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
		ObjectNode answer = error("0", "");
		answer.put("pagecount", "" + pageRows.size());
		answer.put("totalcount", "" + rows.size());
		answer.putArray("data").addAll(pageRows);
		return answer;
	}

	private static List<JsonNode> sortedPapers() {
		List<JsonNode> papers = new ArrayList<>();
		data.get("papers").forEach(papers::add);
		papers.sort(Comparator.comparingLong((JsonNode paper) -> paper.get("begin").asLong()).reversed());
		return papers;
	}

	private static Record newRecord(String uid, String paperPublishId) {
		Record record = new Record();
		record.id = "" + nextId++;
		record.uid = uid;
		record.paperPublishId = paperPublishId;
		record.details = MAPPER.createArrayNode();
		records.add(record);
		return record;
	}

	private static Record record(String uid, String paperPublishId) {
		for (Record record : records) {
			if (record.uid.equals(uid) && record.paperPublishId.equals(paperPublishId)) {
				return record;
			}
		}
		return null;
	}

	private static JsonNode detail(Record record, String problemId) {
		for (JsonNode detail : record.details) {
			if (text(detail, "problem_id").equals(problemId)) {
				return detail;
			}
		}
		return null;
	}

	private static Report report(Record record) {
		for (Report report : reports) {
			if (report.record == record) {
				return report;
			}
		}
		return null;
	}

	/**
	 * Grades a record against its paper's answers and makes or updates its report. An answer is right when it equals
	 * the problem's answer with spaces removed (三: the part of the answer at the id's position); 五 also needs the
	 * word it forms (answer2) to contain the problem's word. The grade is the level of the percentage score.
	 */
	private static void grade(Record record) {
		JsonNode paper = find("papers", "paper_publish_id", record.paperPublishId);
		int total = 0;
		int earned = 0;
		List<String> wrongWords = new ArrayList<>();
		for (JsonNode problem : data.get("problems").get(paper.get("paperid").asText())) {
			String[] ids = problem.get("problemid").asText().split(",");
			String[] expected = ids.length > 1 ? text(problem, "answer").split(",") : new String[] {text(problem, "answer")};
			int score = Integer.parseInt(problem.has("score") ? problem.get("score").asText() : "1");
			for (int i = 0; i < ids.length; i++) {
				total += score;
				JsonNode detail = detail(record, ids[i]);
				String given = detail == null ? "" : text(detail, "answer").replace(" ", "");
				boolean right = i < expected.length && !given.isEmpty() && given.equals(expected[i].replace(" ", ""));
				if (problem.get("problem_number").asText().equals("五")) {
					right = right && text(detail, "answer2").contains(text(problem, "word"));
				}
				if (right) {
					earned += score;
				} else if (problem.has("word") && !wrongWords.contains(problem.get("word").asText()) && wrongWords.size() < 10) {
					wrongWords.add(problem.get("word").asText());
				}
			}
		}
		Report report = report(record);
		if (report == null) {
			report = new Report();
			report.id = "" + nextId++;
			report.record = record;
			reports.add(report);
		}
		report.score = total == 0 ? 0 : Math.round(earned * 100f / total);
		report.grade = report.score >= 90 ? "优秀" : report.score >= 75 ? "良好" : report.score >= 60 ? "及格" : "不及格";
		report.words = String.join("、", wrongWords);
	}

	/** 1 + the number of reports on the same published paper (one class's paper) with a higher score. */
	private static String classRank(Report report) {
		int rank = 1;
		for (Report other : reports) {
			if (other.record.paperPublishId.equals(report.record.paperPublishId) && other.score > report.score) {
				rank++;
			}
		}
		return "" + rank;
	}

	// ---------------------------------------------------------------- weather web service

	private static void soap(HttpExchange exchange, String body) throws IOException {
		String method = null;
		String namespace = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Document document = builder.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
			Node soapBody = document.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
			for (Node child = soapBody == null ? null : soapBody.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					method = child.getLocalName();
					namespace = child.getNamespaceURI();
					break;
				}
			}
		} catch (Exception e) {
			method = null;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		int status = 200;
		if ("getRegionCountry".equals(method) && WEB_XML_NS.equals(namespace)) {
			xml.append("<getRegionCountryResponse xmlns=\"" + WEB_XML_NS + "\"><getRegionCountryResult>");
			for (Iterator<JsonNode> it = data.get("weather").get("regions").elements(); it.hasNext();) {
				xml.append("<string>").append(escape(it.next().asText())).append("</string>");
			}
			xml.append("</getRegionCountryResult></getRegionCountryResponse>");
		} else {
			status = 500;
			xml.append("<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"zh\">")
					.append(escape(method == null ? "无法读取的 SOAP 请求" : "未知的方法：" + method))
					.append("</soap:Text></soap:Reason></soap:Fault>");
		}
		xml.append("</soap:Body></soap:Envelope>");
		send(exchange, status, "application/soap+xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static JsonNode weather(String cityCode) {
		for (JsonNode city : data.get("weather").get("cities")) {
			if (city.get("citycode").asText().equals(cityCode)) {
				ObjectNode answer = error("0", "");
				answer.setAll((ObjectNode) city);
				return answer;
			}
		}
		return error("1", "没有这个城市代码：" + cityCode);
	}
}
