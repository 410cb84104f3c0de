/*
 * Stand-in for the app's API server (not part of the app): the endpoints. Users, SMS codes,
 * sign-ins, collections, feedback and ad download counts are kept in memory for the server's
 * life; given an accounts file, the users (with their sign-in days, listening minutes and
 * collections) are also read from it at start and written to it whenever they change. The
 * catalogue comes from Catalogue. Each endpoint answers the shape the app's task/resp classes read.
 */
package com.garlanor.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Api {
	private static final Set<String> ENDPOINTS = new HashSet<String>(Arrays.asList(
			"user_login", "user_snslogin", "user_getrandomcode", "user_register", "user_resetpassword",
			"user_provincelist", "user_grade2list", "user_province", "user_grade2", "user_update",
			"user_playminute", "album_index", "album_albums", "album_subject", "album_subjects",
			"album_audios", "audio_get", "now_indexbanner", "now_audios", "now_getpercent", "now_signin",
			"now_getsignsum", "now_getsignslogan", "collection_list", "collection_add", "collection_cancel",
			"version_get", "ad_list", "ad_downloadnum", "feedback_put", "notice_get", "search_hot",
			"search_key", "welcome_get", "campaign_get", "analytics_log"));

	// The fields of the app's model classes (Gson names); catalogue entries may hold more.
	private static final String[] ALBUM = {"id", "name", "avatar", "description", "rank", "play", "praise", "status", "flag", "latest"};
	private static final String[] AUDIO = {"id", "name", "content", "url", "urls", "size", "hours"};
	private static final String[] SUBJECT = {"id", "name", "avatar", "is_bei", "rank", "status"};
	private static final String[] PROVINCE = {"id", "name", "wm", "grade2_type"};
	private static final String[] GRADE2 = {"id", "name"};
	private static final String[] BANNER = {"id", "rank", "image", "action", "album_id", "url", "browser", "param_type", "create_time", "status"};
	private static final String[] AD = {"id", "app_name", "app_avatar", "app_url", "app_introduce", "status", "download_num", "create_date", "rank"};
	private static final String[] NOTICE = {"id", "title", "style", "description", "show_type", "image", "action", "jump_url", "jump_id", "show_begin", "show_end"};
	private static final String[] SECTION = {"title", "icon", "rank", "type", "shortcut_rank"};

	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	static final class UserRec {
		int id;
		int type;
		String uuid;
		String phone;
		String password;
		String nickname;
		int gender;
		int province;
		int grade2;
		int age;
		String address;
		String avatar;
		int playMinutes;
		final Set<String> signDays = new LinkedHashSet<String>();
		final List<Integer> collection = new ArrayList<Integer>();
	}

	private final Catalogue cat;
	private final ApiServer server;
	private final Random random = new Random();
	private final Map<Integer, UserRec> users = new LinkedHashMap<Integer, UserRec>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<Integer, Integer> adDownloads = new HashMap<Integer, Integer>();
	private final List<String> feedback = new ArrayList<String>();
	private final LocalDateTime started = LocalDateTime.now();
	private int nextUserId = 10001;
	private final File accountsFile;
	private String savedAccounts;

	/** accountsFile: the JSON file the users are kept in across runs, or null to keep them in memory only. */
	Api(Catalogue cat, ApiServer server, File accountsFile) throws IOException {
		this.cat = cat;
		this.server = server;
		this.accountsFile = accountsFile;
		if (accountsFile != null && accountsFile.isFile()) {
			savedAccounts = new String(Files.readAllBytes(accountsFile.toPath()), StandardCharsets.UTF_8);
			UserRec[] saved = new Gson().fromJson(savedAccounts, UserRec[].class);
			for (UserRec u : saved == null ? new UserRec[0] : saved) {
				users.put(u.id, u);
				nextUserId = Math.max(nextUserId, u.id + 1);
			}
			ApiServer.log(users.size() + " accounts read from " + accountsFile);
		}
	}

	/** Writes the users to the accounts file (when there is one) if they changed since it was last read or written. */
	private void saveAccounts() {
		if (accountsFile == null) {
			return;
		}
		String json = new GsonBuilder().setPrettyPrinting().create().toJson(users.values().toArray(new UserRec[0]));
		if (json.equals(savedAccounts)) {
			return;
		}
		try {
			if (accountsFile.getAbsoluteFile().getParentFile() != null) {
				accountsFile.getAbsoluteFile().getParentFile().mkdirs();
			}
			Files.write(accountsFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
			savedAccounts = json;
		} catch (IOException e) {
			ApiServer.log("accounts not written to " + accountsFile + ": " + e);
		}
	}

	static boolean knows(String endpoint) {
		return ENDPOINTS.contains(endpoint);
	}

	static JsonObject refuse(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject ok(JsonElement response) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", "0000");
		o.addProperty("msg", "成功");
		o.add("response", response == null ? JsonNull.INSTANCE : response);
		return o;
	}

	/** A missing or non-numeric parameter. */
	private static final class BadParam extends Exception {
		BadParam(String name) {
			super(name);
		}
	}

	private static String str(Map<String, String> p, String name) throws BadParam {
		String v = p.get(name);
		if (v == null) {
			throw new BadParam(name);
		}
		return v;
	}

	private static int num(Map<String, String> p, String name) throws BadParam {
		try {
			return Integer.parseInt(str(p, name).trim());
		} catch (NumberFormatException e) {
			throw new BadParam(name);
		}
	}

	private static int num(Map<String, String> p, String name, int fallback) throws BadParam {
		return p.containsKey(name) ? num(p, name) : fallback;
	}

	synchronized void setVersionCode(int versionCode) {
		JsonObject v = cat.object("version");
		if (v != null) {
			v.addProperty("version_code", versionCode);
		}
	}

	synchronized boolean setPlayMinutes(int uid, int minutes) {
		UserRec u = users.get(uid);
		if (u == null) {
			return false;
		}
		u.playMinutes = minutes;
		saveAccounts();
		return true;
	}

	synchronized JsonObject handle(String endpoint, Map<String, String> p) {
		JsonObject reply = answer(endpoint, p);
		saveAccounts();
		return reply;
	}

	private JsonObject answer(String endpoint, Map<String, String> p) {
		try {
			switch (endpoint) {
			case "user_getrandomcode": return randomCode(p);
			case "user_register": return register(p);
			case "user_login": return login(p);
			case "user_resetpassword": return resetPassword(p);
			case "user_snslogin": return snsLogin(p);
			case "user_update": return update(p);
			case "user_playminute": {
				UserRec u = users.get(num(p, "uid"));
				return u == null ? noUser() : ok(new JsonPrimitive(u.playMinutes));
			}
			case "user_provincelist": return ok(pick(cat.array("provinces"), PROVINCE));
			case "user_grade2list": {
				JsonObject prov = cat.byId("provinces", num(p, "province_id"));
				return prov == null ? refuse("3001", "省份不存在") : ok(pick(prov.getAsJsonArray("grades"), GRADE2));
			}
			case "user_province": {
				JsonObject prov = cat.byId("provinces", num(p, "province_id"));
				return prov == null ? refuse("3001", "省份不存在") : ok(pick(prov, PROVINCE));
			}
			case "user_grade2": {
				JsonObject g = grade(num(p, "grade2_id"));
				return g == null ? refuse("3002", "年级不存在") : ok(pick(g, GRADE2));
			}
			case "album_index": return albumIndex();
			case "album_albums": return albumPage(albumsWith("types", num(p, "type")), p);
			case "album_subject": return albumPage(albumsWith("subjects", num(p, "subject_id")), p);
			case "album_subjects": return ok(pick(cat.array("subjects"), SUBJECT));
			case "album_audios": return albumAudios(p);
			case "audio_get": {
				JsonObject a = cat.byId("audios", num(p, "audio_id"));
				return a == null ? refuse("3004", "音频不存在") : ok(pick(a, AUDIO));
			}
			case "now_indexbanner": return ok(pick(cat.array("banners"), BANNER));
			case "now_audios": return nowAudios(p);
			case "now_signin": return signIn(p);
			case "now_getsignsum": {
				UserRec u = users.get(num(p, "uid"));
				return u == null ? noUser() : ok(new JsonPrimitive(u.signDays.size()));
			}
			case "now_getpercent": return signPercent(p);
			case "now_getsignslogan": {
				JsonArray slogans = cat.array("slogans");
				if (slogans.size() == 0) {
					return refuse("3005", "暂无签到语");
				}
				return ok(slogans.get((int) Math.floorMod(LocalDate.now().toEpochDay(), (long) slogans.size())));
			}
			case "collection_list": return collectionList(p);
			case "collection_add": return collectionAdd(p);
			case "collection_cancel": return collectionCancel(p);
			case "version_get": {
				JsonObject v = cat.object("version");
				return v == null ? refuse("3006", "暂无版本信息") : ok(v);
			}
			case "ad_list": return adList(p);
			case "ad_downloadnum": {
				int id = num(p, "ad_id");
				if (cat.byId("ads", id) == null) {
					return refuse("3007", "应用不存在");
				}
				adDownloads.merge(id, 1, Integer::sum);
				return ok(null);
			}
			case "feedback_put": return feedbackPut(p);
			case "notice_get": return noticeGet(p);
			case "search_hot": return ok(cat.array("hot"));
			case "search_key": return searchKey(p);
			case "welcome_get": return welcome();
			case "campaign_get": return campaign();
			case "analytics_log":
				ApiServer.log("analytics " + p);
				return ok(null);
			default:
				return refuse("9404", "未知接口");
			}
		} catch (BadParam e) {
			return refuse("1002", "参数错误: " + e.getMessage());
		}
	}

	// ---- users

	private static JsonObject noUser() {
		return refuse("2005", "用户不存在");
	}

	private static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	private UserRec byPhone(String phone) {
		for (UserRec u : users.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	private UserRec newUser() {
		UserRec u = new UserRec();
		u.id = nextUserId++;
		users.put(u.id, u);
		return u;
	}

	private JsonObject userJson(UserRec u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("type", u.type);
		o.addProperty("uuid", u.uuid);
		o.addProperty("phone", u.phone);
		o.addProperty("grade2", u.grade2);
		JsonObject g = grade(u.grade2);
		o.addProperty("grade", g == null ? null : g.get("name").getAsString());
		o.addProperty("province", u.province);
		o.addProperty("nickname", u.nickname);
		o.addProperty("gender", u.gender);
		o.addProperty("age", u.age);
		o.addProperty("address", u.address);
		o.addProperty("avatar", u.avatar);
		return o;
	}

	private JsonObject randomCode(Map<String, String> p) throws BadParam {
		String phone = str(p, "phone").trim();
		int type = num(p, "type");
		if (!isPhone(phone)) {
			return refuse("2006", "请输入正确的手机号");
		}
		if (type == 1 && byPhone(phone) != null) {
			return refuse("2003", "该手机号已注册");
		}
		if (type == 2 && byPhone(phone) == null) {
			return refuse("2001", "该手机号未注册");
		}
		if (type != 1 && type != 2) {
			return refuse("1002", "参数错误: type");
		}
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(phone + "/" + type, code);
		server.printCode(phone, type, code);
		// The code goes by SMS alone: register and resetPassword check it (takeCode).
		return ok(null);
	}

	/** Checks and uses up the code last sent to this phone for this type. */
	private boolean takeCode(String phone, int type, String auth) {
		String key = phone + "/" + type;
		String code = codes.get(key);
		if (code == null || !code.equals(auth.trim())) {
			return false;
		}
		codes.remove(key);
		return true;
	}

	private JsonObject register(Map<String, String> p) throws BadParam {
		String phone = str(p, "phone").trim();
		String password = str(p, "password");
		String auth = str(p, "auth");
		if (!isPhone(phone)) {
			return refuse("2006", "请输入正确的手机号");
		}
		if (byPhone(phone) != null) {
			return refuse("2003", "该手机号已注册");
		}
		if (password.isEmpty()) {
			return refuse("2007", "密码不能为空");
		}
		if (!takeCode(phone, 1, auth)) {
			return refuse("2004", "验证码错误");
		}
		UserRec u = newUser();
		u.phone = phone;
		u.password = password;
		u.gender = 0;
		ApiServer.log("registered user " + u.id + " (" + phone + ")");
		return ok(userJson(u));
	}

	private JsonObject login(Map<String, String> p) throws BadParam {
		UserRec u = byPhone(str(p, "phone").trim());
		if (u == null) {
			return refuse("2001", "该手机号未注册");
		}
		if (!str(p, "password").equals(u.password)) {
			return refuse("2002", "密码错误");
		}
		return ok(userJson(u));
	}

	private JsonObject resetPassword(Map<String, String> p) throws BadParam {
		String phone = str(p, "phone").trim();
		String password = str(p, "password");
		UserRec u = byPhone(phone);
		if (u == null) {
			return refuse("2001", "该手机号未注册");
		}
		if (password.isEmpty()) {
			return refuse("2007", "密码不能为空");
		}
		if (!takeCode(phone, 2, str(p, "auth"))) {
			return refuse("2004", "验证码错误");
		}
		u.password = password;
		ApiServer.log("password reset for user " + u.id + " (" + phone + ")");
		return ok(userJson(u));
	}

	private JsonObject snsLogin(Map<String, String> p) throws BadParam {
		String snsUuid = str(p, "sns_uuid");
		int type = num(p, "type");
		String password = str(p, "password");
		if (snsUuid.isEmpty() || snsUuid.equals("null")) {
			return refuse("1002", "参数错误: sns_uuid");
		}
		for (UserRec u : users.values()) {
			if (u.type == type && snsUuid.equals(u.uuid)) {
				if (!password.equals(u.password)) {
					return refuse("2002", "密码错误");
				}
				return ok(userJson(u));
			}
		}
		UserRec u = newUser();
		u.type = type;
		u.uuid = snsUuid;
		u.password = password;
		String nickname = p.get("nickname");
		u.nickname = nickname == null || nickname.equals("null") ? null : nickname;
		u.gender = num(p, "gender", 0) == 1 ? 1 : 0;
		ApiServer.log("registered user " + u.id + " (sns type " + type + ")");
		return ok(userJson(u));
	}

	private JsonObject grade(int id) {
		for (JsonElement prov : cat.array("provinces")) {
			JsonElement grades = prov.getAsJsonObject().get("grades");
			if (grades == null) {
				continue;
			}
			for (JsonElement g : grades.getAsJsonArray()) {
				if (g.getAsJsonObject().get("id").getAsInt() == id) {
					return g.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private boolean gradeOf(int provinceId, int gradeId) {
		JsonObject prov = cat.byId("provinces", provinceId);
		if (prov == null || prov.get("grades") == null) {
			return false;
		}
		for (JsonElement g : prov.getAsJsonArray("grades")) {
			if (g.getAsJsonObject().get("id").getAsInt() == gradeId) {
				return true;
			}
		}
		return false;
	}

	private JsonObject update(Map<String, String> p) throws BadParam {
		UserRec u = users.get(num(p, "uid"));
		if (u == null) {
			return noUser();
		}
		int gender = num(p, "gender", u.gender);
		int province = num(p, "province", u.province);
		int grade2 = num(p, "grade2", u.grade2);
		if (gender != 0 && gender != 1) {
			return refuse("1002", "参数错误: gender");
		}
		if (province != 0 && cat.byId("provinces", province) == null) {
			return refuse("3001", "省份不存在");
		}
		if (grade2 != 0 && !gradeOf(province, grade2)) {
			return refuse("3002", "年级不存在");
		}
		u.gender = gender;
		u.province = province;
		u.grade2 = grade2;
		return ok(null);
	}

	// ---- catalogue

	private static JsonObject pick(JsonObject from, String[] fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (from.has(f)) {
				o.add(f, from.get(f));
			}
		}
		return o;
	}

	private static JsonArray pick(JsonArray from, String[] fields) {
		JsonArray a = new JsonArray();
		if (from != null) {
			for (JsonElement e : from) {
				a.add(pick(e.getAsJsonObject(), fields));
			}
		}
		return a;
	}

	private static boolean listHas(JsonObject o, String key, int value) {
		JsonElement list = o.get(key);
		if (list == null || !list.isJsonArray()) {
			return false;
		}
		for (JsonElement e : list.getAsJsonArray()) {
			if (e.getAsInt() == value) {
				return true;
			}
		}
		return false;
	}

	/** Albums whose list under key ("types" or "subjects") holds value, in catalogue order. */
	private JsonArray albumsWith(String key, int value) {
		JsonArray a = new JsonArray();
		for (JsonElement e : cat.array("albums")) {
			if (listHas(e.getAsJsonObject(), key, value)) {
				a.add(e);
			}
		}
		return a;
	}

	private JsonObject albumIndex() {
		JsonArray out = new JsonArray();
		for (JsonElement e : cat.array("index")) {
			JsonObject section = e.getAsJsonObject();
			JsonObject o = pick(section, SECTION);
			int type = section.get("type").getAsInt();
			int size = section.has("size") ? section.get("size").getAsInt() : Integer.MAX_VALUE;
			JsonArray albums = new JsonArray();
			JsonArray subjects = new JsonArray();
			if (type == 3) {
				subjects = pick(head(cat.array("subjects"), size), SUBJECT);
			} else {
				albums = pick(head(albumsWith("types", type), size), ALBUM);
			}
			o.add("albums", albums);
			o.add("subjects", subjects);
			out.add(o);
		}
		return ok(out);
	}

	private static JsonArray head(JsonArray a, int n) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < a.size() && i < n; i++) {
			out.add(a.get(i));
		}
		return out;
	}

	/** {pageSize, pageNumber, list, totalRow, totalPage} over the given rows, page numbers from 1. */
	private static JsonObject page(JsonArray rows, Map<String, String> p) throws BadParam {
		int page = Math.max(1, num(p, "page", 1));
		int size = Math.max(1, num(p, "page_size", 10));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.addProperty("pageSize", size);
		o.addProperty("pageNumber", page);
		o.add("list", list);
		o.addProperty("totalRow", rows.size());
		o.addProperty("totalPage", (rows.size() + size - 1) / size);
		return o;
	}

	private JsonObject albumPage(JsonArray albums, Map<String, String> p) throws BadParam {
		return ok(page(pick(albums, ALBUM), p));
	}

	private JsonArray audiosOf(JsonObject album) {
		JsonArray out = new JsonArray();
		JsonElement ids = album.get("audios");
		if (ids != null) {
			for (JsonElement id : ids.getAsJsonArray()) {
				JsonObject a = cat.byId("audios", id.getAsInt());
				if (a != null) {
					out.add(pick(a, AUDIO));
				}
			}
		}
		return out;
	}

	private JsonObject albumAudios(Map<String, String> p) throws BadParam {
		JsonObject album = cat.byId("albums", num(p, "album_id"));
		if (album == null) {
			return refuse("3003", "专辑不存在");
		}
		JsonObject o = page(audiosOf(album), p);
		o.add("album", pick(album, ALBUM));
		return ok(o);
	}

	private JsonObject nowAudios(Map<String, String> p) throws BadParam {
		int grade2 = num(p, "grade2", 0);
		LocalDate date;
		try {
			date = LocalDate.parse(str(p, "date"), DAY);
		} catch (DateTimeParseException e) {
			return refuse("1002", "参数错误: date");
		}
		JsonObject now = cat.object("now");
		if (now == null) {
			return refuse("3008", "今日暂无内容");
		}
		JsonObject plan = null;
		for (JsonElement e : now.getAsJsonArray("plans")) {
			JsonObject candidate = e.getAsJsonObject();
			JsonArray grades = candidate.getAsJsonArray("grades");
			if (grades == null || grades.size() == 0 || listHas(candidate, "grades", grade2)) {
				plan = candidate;
				break;
			}
		}
		if (plan == null) {
			return refuse("3008", "今日暂无内容");
		}
		JsonArray days = plan.getAsJsonArray("days");
		JsonArray ids = days.get((int) Math.floorMod(date.toEpochDay(), (long) days.size())).getAsJsonArray();
		JsonArray audios = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject a = cat.byId("audios", id.getAsInt());
			if (a != null) {
				audios.add(pick(a, AUDIO));
			}
		}
		JsonObject o = new JsonObject();
		o.add("periods", now.getAsJsonArray("periods"));
		o.add("audios", audios);
		return ok(o);
	}

	// ---- sign-ins

	private JsonObject signIn(Map<String, String> p) throws BadParam {
		UserRec u = users.get(num(p, "uid"));
		if (u == null) {
			return noUser();
		}
		// True for the day's first sign-in, false when the user has signed in today already.
		return ok(new JsonPrimitive(u.signDays.add(LocalDate.now().toString())));
	}

	/** The share of the other users with fewer sign-in days than this one (0..1). */
	private JsonObject signPercent(Map<String, String> p) throws BadParam {
		UserRec u = users.get(num(p, "uid"));
		if (u == null) {
			return noUser();
		}
		int others = 0;
		int fewer = 0;
		for (UserRec o : users.values()) {
			if (o != u) {
				others++;
				if (o.signDays.size() < u.signDays.size()) {
					fewer++;
				}
			}
		}
		double share = others == 0 ? (u.signDays.isEmpty() ? 0 : 1) : (double) fewer / others;
		return ok(new JsonPrimitive(share));
	}

	// ---- collections

	private JsonObject collectionList(Map<String, String> p) throws BadParam {
		UserRec u = users.get(num(p, "uid"));
		if (u == null) {
			return noUser();
		}
		JsonArray out = new JsonArray();
		for (int id : u.collection) {
			JsonObject a = cat.byId("audios", id);
			if (a != null) {
				out.add(pick(a, AUDIO));
			}
		}
		return ok(out);
	}

	private JsonObject collectionAdd(Map<String, String> p) throws BadParam {
		UserRec u = users.get(num(p, "uid"));
		int audioId = num(p, "audio_id");
		if (u == null) {
			return noUser();
		}
		if (cat.byId("audios", audioId) == null) {
			return refuse("3004", "音频不存在");
		}
		if (u.collection.contains(audioId)) {
			return refuse("3009", "已经收藏过了");
		}
		u.collection.add(audioId);
		return ok(null);
	}

	private JsonObject collectionCancel(Map<String, String> p) throws BadParam {
		UserRec u = users.get(num(p, "uid"));
		int audioId = num(p, "audio_id");
		if (u == null) {
			return noUser();
		}
		if (!u.collection.remove(Integer.valueOf(audioId))) {
			return refuse("3010", "没有收藏这个音频");
		}
		return ok(null);
	}

	// ---- ads, feedback, notices, search, welcome, campaign

	private JsonObject adList(Map<String, String> p) throws BadParam {
		int status = num(p, "status", -1);
		JsonArray out = new JsonArray();
		for (JsonElement e : cat.array("ads")) {
			JsonObject ad = pick(e.getAsJsonObject(), AD);
			if (status != -1 && (!ad.has("status") || ad.get("status").getAsInt() != status)) {
				continue;
			}
			int id = ad.get("id").getAsInt();
			int base = ad.has("download_num") ? ad.get("download_num").getAsInt() : 0;
			ad.addProperty("download_num", base + adDownloads.getOrDefault(id, 0));
			out.add(ad);
		}
		return ok(out);
	}

	private JsonObject feedbackPut(Map<String, String> p) throws BadParam {
		String content = str(p, "content").trim();
		if (content.isEmpty()) {
			return refuse("2008", "反馈内容不能为空");
		}
		String entry = "uid=" + p.get("uid") + " contact=" + p.get("contact") + " content=" + content;
		feedback.add(entry);
		ApiServer.log("feedback #" + feedback.size() + ": " + entry);
		return ok(null);
	}

	/** A notice's or welcome's missing show window is the server's start -1 day to +30 days. */
	private String stamp(JsonObject o, String key, int days) {
		JsonElement e = o.get(key);
		return e != null && !e.isJsonNull() ? e.getAsString() : started.plusDays(days).format(STAMP);
	}

	private JsonObject noticeGet(Map<String, String> p) throws BadParam {
		int lastId = num(p, "last_id", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : cat.array("notices")) {
			JsonObject n = pick(e.getAsJsonObject(), NOTICE);
			if (n.get("id").getAsInt() > lastId) {
				n.addProperty("show_begin", stamp(n, "show_begin", -1));
				n.addProperty("show_end", stamp(n, "show_end", 30));
				out.add(n);
			}
		}
		return ok(out);
	}

	private JsonObject searchKey(Map<String, String> p) throws BadParam {
		String word = str(p, "word").trim().toLowerCase(Locale.ROOT);
		JsonArray audioHits = new JsonArray();
		JsonArray albumHits = new JsonArray();
		if (!word.isEmpty()) {
			for (JsonElement e : cat.array("audios")) {
				if (e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
					audioHits.add(pick(e.getAsJsonObject(), GRADE2));
				}
			}
			for (JsonElement e : cat.array("albums")) {
				if (e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
					albumHits.add(pick(e.getAsJsonObject(), GRADE2));
				}
			}
		}
		if (audioHits.size() == 0 && albumHits.size() == 0) {
			// No hits: the response is null (the app then shows its "none" picture).
			return ok(null);
		}
		JsonObject o = new JsonObject();
		o.add("audio_list", audioHits);
		o.add("album_list", albumHits);
		return ok(o);
	}

	private JsonObject welcome() {
		JsonObject w = cat.object("welcome");
		if (w == null) {
			return refuse("3011", "暂无欢迎图");
		}
		JsonObject o = w.deepCopy();
		o.addProperty("begin_time", stamp(w, "begin_time", -1));
		o.addProperty("end_time", stamp(w, "end_time", 30));
		return ok(o);
	}

	/** The first campaign whose date and time window holds now (missing dates mean always). */
	private JsonObject campaign() {
		LocalDateTime now = LocalDateTime.now();
		String today = now.toLocalDate().toString();
		String time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
		for (JsonElement e : cat.array("campaigns")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			String beginDate = has(c, "begin_date") ? c.get("begin_date").getAsString() : started.toLocalDate().minusDays(1).toString();
			String endDate = has(c, "end_date") ? c.get("end_date").getAsString() : started.toLocalDate().plusDays(30).toString();
			String beginTime = has(c, "begin_time") ? c.get("begin_time").getAsString() : "00:00:00";
			String endTime = has(c, "end_time") ? c.get("end_time").getAsString() : "23:59:59";
			if (today.compareTo(beginDate) >= 0 && today.compareTo(endDate) <= 0
					&& time.compareTo(beginTime) >= 0 && time.compareTo(endTime) <= 0) {
				c.addProperty("begin_date", beginDate);
				c.addProperty("end_date", endDate);
				c.addProperty("begin_time", beginTime);
				c.addProperty("end_time", endTime);
				return ok(c);
			}
		}
		return refuse("3012", "暂无活动");
	}

	private static boolean has(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull();
	}
}
