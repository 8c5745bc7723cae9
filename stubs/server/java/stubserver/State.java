// Part of the stand-in for the app's backend, which can't be had: the in-memory state (seeded from
// seed.json on the class path), shared rules (SMS codes, tokens, uploads, paid periods) and JSON helpers.
package stubserver;

import static java.util.stream.Collectors.toList;

import com.google.gson.*;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;

final class State {
  static final Gson GSON = new Gson();
  static final long DAY = 86_400_000L;
  /** Members kept as epoch millis (seed dates are converted on load); lease/access dates stay yyyy-MM-dd. */
  static final Set<String> TIMES = Set.of("createTime", "updateTime", "payTime", "validStartTime", "validEndTime", "auditTime", "refundTime",
      "cancelTime", "processingTime", "dealTime", "signTime", "publishTime", "oldAccessStartDate", "oldAccessEndDate", "newAccessStartDate",
      "newAccessEndDate");
  final String base;
  final JsonObject seed;
  final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
  final Map<String, String> tokens = new HashMap<>();          // token -> user id
  final Map<String, String[]> codes = new HashMap<>();         // phone -> {code, issued millis}, until used
  final Map<String, String> lastCodes = new HashMap<>();       // phone -> last code issued
  final Map<String, Upload> files = new HashMap<>();
  final Random rnd = new Random();
  int seq = 10000;

  static final class Upload {
    final byte[] bytes; final JsonObject meta;
    Upload(byte[] bytes, JsonObject meta) { this.bytes = bytes; this.meta = meta; }
  }

  @SuppressWarnings("serial")
  static final class Fail extends RuntimeException {
    final int code;
    Fail(int code, String msg) { super(msg); this.code = code; }
  }

  State(String base) {
    this.base = base;
    String text;
    try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
    } catch (Exception e) { throw new IllegalStateException("seed.json not readable", e); }
    // "@+30" / "@-5" in the seed: a date relative to today (yyyy-MM-dd)
    Matcher m = Pattern.compile("\"@([+-]\\d+)\"").matcher(text);
    StringBuffer sb = new StringBuffer();
    while (m.find()) m.appendReplacement(sb, "\"" + day(now() + Long.parseLong(m.group(1)) * DAY) + "\"");
    m.appendTail(sb);
    seed = GSON.fromJson(sb.toString(), JsonObject.class);
    toMs(seed);
    for (String k : seed.keySet())
      if (seed.get(k).isJsonArray() && !k.equals("areas")) for (JsonElement e : seed.getAsJsonArray(k)) put(k, e.getAsJsonObject());
  }

  private static void toMs(JsonElement e) {
    if (e.isJsonArray()) e.getAsJsonArray().forEach(State::toMs);
    if (!e.isJsonObject()) return;
    JsonObject o = e.getAsJsonObject();
    for (String k : o.keySet()) {
      if (TIMES.contains(k) && o.get(k).isJsonPrimitive()) o.addProperty(k, ms(o.get(k)));
      else toMs(o.get(k));
    }
  }

  // ---- tables
  LinkedHashMap<String, JsonObject> t(String name) { return tables.computeIfAbsent(name, k -> new LinkedHashMap<>()); }
  Stream<JsonObject> rows(String name) { return new ArrayList<>(t(name).values()).stream(); }
  List<JsonObject> all(String name, Predicate<JsonObject> p) { return rows(name).filter(p).collect(toList()); }
  JsonObject first(String name, Predicate<JsonObject> p) { return rows(name).filter(p).findFirst().orElse(null); }
  JsonObject get(String name, String id) { return id == null ? null : t(name).get(id); }
  JsonObject need(String name, String id, String what) {
    JsonObject o = get(name, id);
    if (o == null) throw new Fail(404, what + "不存在");
    return o;
  }
  JsonObject put(String name, JsonObject o) {
    if (empty(s(o, "id"))) o.addProperty("id", String.valueOf(++seq));
    if (!o.has("createTime")) o.addProperty("createTime", now());
    t(name).put(s(o, "id"), o);
    return o;
  }
  JsonObject user(String id) { return need("users", id, "用户"); }
  JsonObject bld(String id) { return need("buildings", id, "楼栋"); }
  JsonObject bOf(JsonObject x) { return get("buildings", s(x, "buildingId")); }

  // ---- users, tokens, SMS codes
  JsonObject userByPhone(String phone) { return phone == null ? null : first("users", u -> phone.equals(s(u, "cellphone"))); }
  JsonObject ensureUser(String phone, String name, int bindType) {
    JsonObject u = userByPhone(phone);
    if (u != null) return u;
    checkPhone(phone);
    return put("users", obj("cellphone", phone, "username", phone, "name", empty(name) ? "用户" + phone.substring(7) : name,
        "bindType", bindType, "point", 0, "idCardType", 1));
  }
  JsonObject userOf(String token) { return get("users", token == null ? null : tokens.get(token.trim())); }
  JsonObject login(JsonObject u) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, s(u, "id"));
    u.addProperty("lastLoginTime", now());
    return obj("token", token, "userId", s(u, "id"), "cellphone", s(u, "cellphone"));
  }
  void issueCode(String phone) {
    String code = String.format("%06d", rnd.nextInt(1_000_000));
    codes.put(phone, new String[]{code, String.valueOf(now())});
    synchronized (lastCodes) { lastCodes.put(phone, code); }
    // No SMS is sent in this stub; the code is only printed to standard output, so a tester reads
    // it from the server console.
    System.out.println("[stub-server] SMS code for " + phone + ": " + code);
  }
  void useCode(String phone, String code) {
    check(!empty(phone), "请输入手机号");
    check(!empty(code), "请输入验证码");
    String[] c = codes.get(phone);
    check(c != null, "请先获取验证码");
    if (now() - Long.parseLong(c[1]) > 10 * 60_000L) { codes.remove(phone); throw bad("验证码已过期，请重新获取"); }
    check(c[0].equals(code.trim()), "验证码错误");
    codes.remove(phone);
  }

  // ---- uploads (served back under /files/<name>)
  String store(byte[] bytes, JsonObject meta) {
    String name = "up" + (++seq) + "." + ext(bytes);
    files.put(name, new Upload(bytes, meta));
    return base + "/files/" + name;
  }
  Upload fileOf(String url) { return empty(url) ? null : files.get(url.substring(url.lastIndexOf('/') + 1)); }
  static byte[] b64(String data) {
    check(!empty(data), "图片数据为空");
    if (data.startsWith("data:") && data.indexOf(',') > 0) data = data.substring(data.indexOf(',') + 1);
    try {
      byte[] b = Base64.getMimeDecoder().decode(data.replace('-', '+').replace('_', '/'));
      check(b.length > 0, "图片数据为空");
      return b;
    } catch (IllegalArgumentException e) { throw bad("图片数据不是有效的Base64"); }
  }
  static String ext(byte[] b) {
    if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
    return b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "png" : "bin";
  }

  // ---- estate relations
  boolean owns(JsonObject u, JsonObject b) { return u != null && b != null && Objects.equals(s(u, "id"), s(b, "ownerId")); }
  boolean ownsOf(JsonObject u, JsonObject x) { return owns(u, bOf(x)); }
  /** Buildings the user owns or lives in (an approved application). */
  List<JsonObject> buildingsOf(JsonObject u) {
    String uid = s(u, "id");
    LinkedHashSet<String> ids = new LinkedHashSet<>();
    rows("buildings").filter(b -> uid.equals(s(b, "ownerId"))).forEach(b -> ids.add(s(b, "id")));
    rows("applies").filter(a -> uid.equals(s(a, "userId")) && n(a, "bindStatus", 0) == 3).forEach(a -> ids.add(s(a, "buildingId")));
    return ids.stream().map(id -> get("buildings", id)).filter(Objects::nonNull).collect(toList());
  }
  JsonObject roomInfo(JsonObject r) {
    return obj("id", s(r, "id"), "roomId", s(r, "id"), "roomName", s(r, "name"), "estateName", s(r, "name"),
        "buildId", s(r, "buildingId"), "buildName", s(bOf(r), "name"), "estateId", s(r, "id"));
  }
  JsonArray roomsOf(String buildingId) { return arr(all("rooms", r -> Objects.equals(buildingId, s(r, "buildingId"))).stream().map(this::roomInfo).collect(toList())); }
  /** Paid door-access period {start,end} of a resident (leaseType 0) or a daily-rent building (leaseType 1), or null. */
  long[] paid(String userId, String buildingId, int leaseType) {
    List<JsonObject> ds = rows("details").filter(d -> n(d, "status", 0) == 2 && Objects.equals(buildingId, s(d, "buildingId"))
        && n(d, "leaseType", 0) == leaseType && (leaseType == 1 || Objects.equals(userId, s(d, "userId"))))
        .sorted(Comparator.comparingLong(d -> ms(d.get("validEndTime")))).collect(toList());
    if (ds.isEmpty()) return null;
    JsonObject last = ds.get(ds.size() - 1);   // start: the earliest still-running paid period, end: the latest
    long start = ds.stream().filter(d -> ms(d.get("validEndTime")) >= now()).mapToLong(d -> ms(d.get("validStartTime"))).min()
        .orElse(ms(last.get("validStartTime")));
    return new long[]{start, ms(last.get("validEndTime"))};
  }
  boolean dailyPaid(JsonObject b) {
    if (n(b, "leaseType", 0) != 1) return true;
    long[] p = paid(null, s(b, "id"), 1);
    return p != null && p[1] >= now();
  }
  void message(String userId, String type, String title, String content, String id, JsonObject params) {
    if (userId != null) put("messages", obj("id", id, "userId", userId, "type", type, "title", title, "content", content, "isReaded", 0, "params", params));
  }

  // ---- JSON helpers
  static String s(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }
  static int n(JsonObject o, String k, int def) { double v = d(o, k, def); return (int) v; }
  static double d(JsonObject o, String k, double def) {
    String v = s(o, k);
    try { return empty(v) ? def : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return def; }
  }
  static double d(JsonObject o, String k) { return d(o, k, 0); }
  static boolean empty(String v) { return v == null || v.trim().isEmpty() || v.equals("null"); }
  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
    return o;
  }
  static void set(JsonObject o, String k, Object v) {
    o.add(k, v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
  }
  static JsonArray arr(Collection<?> c) {
    JsonArray a = new JsonArray();
    for (Object x : c) a.add(x instanceof JsonElement ? (JsonElement) x : GSON.toJsonTree(x));
    return a;
  }
  static List<String> strs(JsonObject o, String k) {
    List<String> l = new ArrayList<>();
    JsonElement e = o == null ? null : o.get(k);
    if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) l.add(x.getAsString());
    return l;
  }
  static List<JsonObject> objs(JsonObject o, String k) {
    List<JsonObject> l = new ArrayList<>();
    JsonElement e = o == null ? null : o.get(k);
    if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) l.add(x.getAsJsonObject());
    return l;
  }
  /** Copies the named members (space separated; all when null) that are present and not null. */
  static JsonObject merge(JsonObject dst, JsonObject src, String keys) {
    if (src != null) for (String k : keys == null ? src.keySet().toArray(new String[0]) : keys.split(" ")) {
      JsonElement e = src.get(k);
      if (e != null && !e.isJsonNull()) dst.add(k, e.deepCopy());
    }
    return dst;
  }
  static <T> List<T> slice(List<T> l, int pageNum, int pageSize) {
    int size = pageSize <= 0 ? 10 : pageSize, from = (Math.max(1, pageNum) - 1) * size;
    return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
  }
  static Comparator<JsonObject> newest(String k) { return Comparator.comparingLong((JsonObject o) -> ms(o.get(k))).reversed(); }
  static final Comparator<JsonObject> NEWEST = newest("createTime");
  static boolean has(String text, String kw) { return empty(kw) || (text != null && text.contains(kw.trim())); }
  static Fail bad(String msg) { return new Fail(400, msg); }
  static void check(boolean ok, String msg) { if (!ok) throw bad(msg); }
  static void checkPhone(String p) { check(p != null && p.matches("1\\d{10}"), "手机号格式错误"); }

  // ---- time
  static long now() { return System.currentTimeMillis(); }
  static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
  static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
  /** Millis from a JSON number, a digit string or a yyyy-MM-dd[ HH:mm[:ss]] / yyyyMMdd text; 0 when absent. */
  static long ms(JsonElement e) {
    if (e == null || e.isJsonNull()) return 0;
    if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
    String v = e.getAsString().trim();
    if (v.matches("-?\\d{9,}")) return Long.parseLong(v);
    for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd", "yyyyMMdd"})
      try { return new SimpleDateFormat(f).parse(v).getTime(); } catch (Exception ignored) { }
    return 0;
  }
  static String md5(String text) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (Exception e) { throw new IllegalStateException(e); }
  }
}
