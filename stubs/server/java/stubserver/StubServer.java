// Part of the stand-in for the app's backend, which can't be had: the HTTP server, a small router,
// the {"code","msg","data"} envelope, the Authorization check and the /files/ download of uploads.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
  interface H { Object run(Req q) throws Exception; }

  static final class Route {
    final String method; final String[] segs; final boolean open; final H h;
    Route(String spec, boolean open, H h) { String[] p = spec.split(" ", 2); method = p[0]; segs = trim(p[1]).split("/"); this.open = open; this.h = h; }
  }

  /** One request: query, path variables, JSON body and the user the token belongs to (null when none). */
  static final class Req {
    final String method; final Map<String, String> query, vars = new HashMap<>(); final JsonObject body; final JsonObject user;
    Req(String method, Map<String, String> query, JsonObject body, JsonObject user) { this.method = method; this.query = query; this.body = body; this.user = user; }
    String q(String k) { String v = query.get(k); return State.empty(v) ? null : v; }
    int qi(String k, int def) { try { return q(k) == null ? def : Integer.parseInt(q(k).trim()); } catch (NumberFormatException e) { throw State.bad("参数" + k + "格式错误"); } }
    String v(String k) { return vars.get(k); }
    String b(String k) { return State.s(body, k); }
    String uid() { return State.s(user, "id"); }
    boolean my(JsonObject o, String k) { return user != null && uid().equals(State.s(o, k)); }
    /** A body member that must be present (else 400 with msg). */
    String need(String k, String msg) { State.check(!State.empty(b(k)), msg); return b(k).trim(); }
    <T> List<T> slice(List<T> l) { return State.slice(l, qi("pageNum", 1), qi("pageSize", 10)); }
    JsonObject page(List<JsonObject> l) { return State.obj("list", State.arr(slice(l)), "total", l.size()); }
  }

  private final HttpServer http;
  private final State state;
  private final List<Route> routes = new ArrayList<>();

  private StubServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    state = new State("http://127.0.0.1:" + http.getAddress().getPort());
    UserApi.register(this, state);
    EstateApi.register(this, state);
    PayApi.register(this, state);
    ServiceApi.register(this, state);
    http.createContext("/", this::exchange);
    http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
    http.start();
    System.out.println("[stub-server] listening on " + state.base);
  }

  /** Registers a handler: spec is "METHOD /path/{var}"; open = no login needed. */
  void open(String spec, H h) { routes.add(new Route(spec, true, h)); }
  void auth(String spec, H h) { routes.add(new Route(spec, false, h)); }

  /** Starts the stand-in on 127.0.0.1; port 0 picks any free port. */
  public static StubServer start(int port) {
    try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
  }
  public int port() { return http.getAddress().getPort(); }
  public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }
  /** The SMS code issued last to this phone (null when none). */
  public String lastSmsCode(String cellphone) { synchronized (state.lastCodes) { return state.lastCodes.get(cellphone); } }

  public static void main(String[] args) {
    StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7004);
    Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
  }

  private static String trim(String p) { return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p; }

  private void exchange(HttpExchange ex) {
    try {
      String raw = trim(ex.getRequestURI().getRawPath()), method = ex.getRequestMethod();
      if (raw.startsWith("/files/") && method.equals("GET")) { file(ex, dec(raw.substring(7))); return; }
      String[] segs = raw.split("/");
      Route route = null; Map<String, String> vars = new HashMap<>();
      for (Route r : routes) {
        if (!r.method.equals(method) || r.segs.length != segs.length) continue;
        vars.clear();
        boolean ok = true;
        for (int i = 0; i < segs.length && ok; i++) {
          if (r.segs[i].startsWith("{")) vars.put(r.segs[i].substring(1, r.segs[i].length() - 1), dec(segs[i]));
          else ok = r.segs[i].equals(segs[i]);
        }
        if (ok) { route = r; break; }
      }
      if (route == null) { send(ex, 404, err(404, "接口不存在：" + method + " " + raw)); return; }
      JsonObject env;
      try {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try { body = text.isEmpty() ? new JsonObject() : State.GSON.fromJson(text, JsonObject.class); }
        catch (JsonParseException | ClassCastException e) { throw State.bad("请求体不是JSON对象"); }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        synchronized (state) {
          JsonObject user = state.userOf(token);
          if (user == null && !route.open)
            throw new State.Fail(401, State.empty(token) ? "请先登录" : "登录已失效，请重新登录");
          Req q = new Req(method, query(ex.getRequestURI().getRawQuery()), body == null ? new JsonObject() : body, user);
          q.vars.putAll(vars);
          Object data = route.h.run(q);
          env = State.obj("code", 200, "msg", "success", "data", data);
        }
      } catch (State.Fail f) {
        env = err(f.code, f.getMessage());
      } catch (Exception e) {
        e.printStackTrace();
        env = err(500, "服务器错误：" + e);
      }
      System.out.println("[stub-server] " + method + " " + raw + " -> " + env.get("code"));
      send(ex, 200, env);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ex.close();
    }
  }

  private static JsonObject err(int code, String msg) { return State.obj("code", code, "msg", msg); }

  private static void send(HttpExchange ex, int status, JsonObject env) throws IOException {
    byte[] out = State.GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
    ex.sendResponseHeaders(status, out.length);
    ex.getResponseBody().write(out);
  }

  /** Uploaded bytes; seed pictures (seed-*) are drawn on the fly; contract-<id>.pdf is built from the order. */
  private void file(HttpExchange ex, String name) throws IOException {
    byte[] bytes;
    synchronized (state) {
      State.Upload up = state.files.get(name);
      bytes = up != null ? up.bytes : name.startsWith("contract-") && name.endsWith(".pdf")
          ? ServiceApi.contractPdf(state, name.substring(9, name.length() - 4)) : name.startsWith("seed-") ? picture(name) : null;
    }
    if (bytes == null) { ex.sendResponseHeaders(404, -1); return; }
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    String type = ext.equals("pdf") ? "application/pdf" : ext.equals("bin") ? "application/octet-stream" : "image/" + (ext.equals("jpg") ? "jpeg" : ext);
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, bytes.length);
    ex.getResponseBody().write(bytes);
  }

  static byte[] picture(String name) throws IOException {
    BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
    int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
    for (int y = 0; y < 200; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : 0xffffff);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
    return out.toByteArray();
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> m = new HashMap<>();
    if (raw != null) for (String p : raw.split("&")) {
      int i = p.indexOf('=');
      if (!p.isEmpty()) m.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
    }
    return m;
  }
  private static String dec(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }
}
