// Part of the stand-in for the app's backend, which can't be had: SMS codes, login and registration,
// user detail, agreements, adverts, news and points, push messages, uploads, OCR and face detection.
package stubserver;

import static java.util.stream.Collectors.toList;
import static stubserver.State.*;

import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

final class UserApi {
  static final String ID_FIELDS = "name idCardNum male nation location dateOfIssue dateOfInvalidation";

  static void register(StubServer r, State st) {
    r.open("GET /sso/verificationCode", q -> {
      String phone = q.q("cellphone"), time = q.q("time"), sign = q.q("sign");
      checkPhone(phone);
      if (sign != null && time != null)   // sign = md5(phone[0,3) + time[0,7) + phone[3..] + time[7..]), as PushUtils.md5Signature
        check(time.length() >= 7 && sign.equalsIgnoreCase(md5(phone.substring(0, 3) + time.substring(0, 7) + phone.substring(3) + time.substring(7))), "签名错误");
      st.issueCode(phone);
      return obj("cellphone", phone, "smsVerifyType", q.q("smsVerifyType"));
    });
    r.open("POST /sso/verificationCode", q -> { st.useCode(q.b("cellphone"), q.b("smscode")); return true; });
    r.open("POST /sso/phone-login", q -> {
      checkPhone(q.b("cellphone"));
      JsonObject u = st.userByPhone(q.b("cellphone"));
      check(u != null, "手机号未注册");
      st.useCode(q.b("cellphone"), q.b("smscode"));
      return st.login(u);
    });
    r.open("POST /sso/register-login", q -> {
      checkPhone(q.b("cellphone"));
      st.useCode(q.b("cellphone"), q.b("smscode"));
      return st.login(st.ensureUser(q.b("cellphone"), q.b("name"), 3));
    });
    r.open("POST /sso/user-phone", q -> {
      checkPhone(q.b("cellphone"));
      String name = q.need("name", "请输真实姓名");
      check(st.userByPhone(q.b("cellphone")) == null, "该手机号已注册，请直接登录");
      st.useCode(q.b("cellphone"), q.b("smscode"));
      return st.login(st.ensureUser(q.b("cellphone"), name, 3));
    });
    r.open("GET /sso/user-phones/user-phone/status", q -> { checkPhone(q.q("cellphone")); return st.userByPhone(q.q("cellphone")) != null; });
    r.open("GET /sso/user-phones/check-owner", q -> {
      checkPhone(q.q("cellphone"));
      check(!st.owns(st.userByPhone(q.q("cellphone")), st.bld(q.q("buildingId"))), "该手机号为本楼栋业主，无需登记");
      return false;
    });
    r.auth("GET /sso/users/user/detail", q -> detail(st, q.user));

    r.open("GET /sso/user-agreements/user-agreement", q -> {
      int type = q.qi("typeCode", 1), deleted = q.qi("deleted", 0);
      JsonObject a = st.first("agreements", x -> n(x, "typeCode", 0) == type && n(x, "deleted", 0) == deleted);
      if (a == null) throw new Fail(404, "协议不存在");
      return a;
    });
    r.open("GET /sso/adverts", q -> obj("total", st.t("adverts").size(), "data", arr(st.t("adverts").values())));
    r.open("GET /sso/police-phone-no", q -> s(st.seed, "policePhone"));
    r.open("GET /sso/bulletin-board/app", q -> q.page(st.rows("news")
        .filter(x -> "1".equals(s(x, "shelfState")) && (q.q("moduleId") == null || q.q("moduleId").equals(s(x, "moduleId"))))
        .sorted(newest("publishTime")).map(x -> { JsonObject o = x.deepCopy(); o.addProperty("publishTime", time(ms(x.get("publishTime")))); return o; })
        .collect(toList())));
    r.auth("POST /sso/point-records/point-record", q -> {
      JsonObject news = st.need("news", q.b("bulletinBoardId"), "资讯");
      boolean had = st.first("points", p -> q.my(p, "userId") && s(news, "id").equals(s(p, "bulletinBoardId"))) != null;
      int pts = had ? 0 : n(news, "point", 0);   // points once per user and news item
      if (pts > 0) {
        st.put("points", obj("userId", q.uid(), "point", pts, "recordType", q.b("recordType") == null ? "1" : q.b("recordType"),
            "bulletinBoardId", s(news, "id"), "title", "阅读资讯《" + s(news, "title") + "》", "description", "阅读资讯获得积分"));
        q.user.addProperty("point", n(q.user, "point", 0) + pts);
      }
      return obj("point", pts, "availablePoint", n(q.user, "point", 0));
    });
    r.auth("GET /sso/point-records", q -> q.page(st.rows("points").filter(p -> q.my(p, "userId")).sorted(NEWEST).collect(toList())));

    r.auth("GET /sso/push/messages/unReadCount", q ->
        obj("unReadCount", st.all("messages", m -> q.my(m, "userId") && n(m, "isReaded", 0) == 0).size(), "userId", q.uid()));
    r.auth("GET /sso/push/user/messages", q -> q.page(st.rows("messages").filter(m -> q.my(m, "userId")).sorted(NEWEST)
        .map(m -> { JsonObject o = m.deepCopy(); o.addProperty("params", s(m, "params")); return o; }).collect(toList())));
    r.auth("PUT /sso/push/messages/read", q -> {
      JsonObject m = st.need("messages", q.b("id"), "消息");
      if (!q.my(m, "userId")) throw new Fail(404, "消息不存在");
      m.addProperty("isReaded", 1);
      return obj("messageRecordId", s(m, "id"), "params", s(m, "params"));
    });

    r.open("POST /sso/face-url", q -> {   // any other member of the body is kept with the upload (read back by OCR)
      JsonObject meta = q.body.deepCopy();
      meta.remove("face");
      meta.addProperty("uploaderId", q.uid());
      return st.store(b64(q.b("face")), meta);
    });
    r.auth("POST /sso/app-users/face-detect", q -> {
      byte[] bytes = b64(q.b("faceImg"));
      BufferedImage img = null;
      try { img = ImageIO.read(new ByteArrayInputStream(bytes)); } catch (Exception ignored) { }
      if (img == null) return obj("result", false, "failedReason", "未检测到人脸，请上传清晰的正面人脸照片", "message", "图片无法识别");
      String size = img.getWidth() + "x" + img.getHeight();
      if (Math.min(img.getWidth(), img.getHeight()) < 64) return obj("result", false, "failedReason", "人脸照片尺寸过小（" + size + "），请重新拍摄", "message", "图片过小");
      return obj("result", true, "faceImgUrl", st.store(bytes, obj("uploaderId", q.uid(), "kind", "face")), "message", "检测到人脸（" + size + "）");
    });
    r.auth("POST /sso/ocr-identification", q -> ocr(st, q.b("idCardUrlFront"), q.b("idCardUrlBack")));
    r.open("POST /sso/user/san-record", q -> { st.put("scans", obj("userId", q.uid())); return null; });
  }

  static JsonObject detail(State st, JsonObject u) {
    JsonObject o = merge(new JsonObject(), u, null);
    o.addProperty("point", String.valueOf(n(u, "point", 0)));
    o.addProperty("loginStatus", 1);
    o.addProperty("enableStatus", 1);
    JsonElement roles = st.seed.getAsJsonObject("roles").get(String.valueOf(n(u, "bindType", 3)));
    o.add("childRoleList", roles == null ? new JsonArray() : roles.deepCopy());
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject b : st.buildingsOf(u)) {
      String bid = s(b, "id");
      JsonArray rooms = st.owns(u, b) ? st.roomsOf(bid) : arr(st.rows("applies")
          .filter(a -> s(u, "id").equals(s(a, "userId")) && bid.equals(s(a, "buildingId")) && n(a, "bindStatus", 0) == 3)
          .map(a -> st.get("rooms", s(a, "roomId"))).filter(Objects::nonNull).distinct().map(st::roomInfo).collect(toList()));
      list.add(obj("buildingId", bid, "buildingName", s(b, "name"), "roomList", rooms, "userList", new JsonArray()));
    }
    o.add("buildingList", arr(list));
    return o;
  }

  /** ID-card fields from the uploads: members sent with the upload or key=value text in its bytes, else a person stored with those pictures (or photographed seed cards). */
  static JsonObject ocr(State st, String front, String back) {
    check(!empty(front) || !empty(back), "请上传身份证照片");
    JsonObject res = new JsonObject();
    String[][] keys = {{"name", "姓名"}, {"idCardNum", "公民身份号码|身份证号"}, {"male", "性别|sex"}, {"nation", "民族"},
        {"location", "住址|address"}, {"dateOfIssue", "签发日期"}, {"dateOfInvalidation", "失效日期"}};
    for (String url : new String[]{front, back}) {
      State.Upload up = st.fileOf(url);
      if (up == null) continue;
      merge(res, up.meta, ID_FIELDS);
      String text = new String(up.bytes, StandardCharsets.UTF_8);
      for (String[] k : keys) {
        Matcher m = Pattern.compile("(?<![A-Za-z])(?:" + k[0] + "|" + k[1] + ")\\s*[=:：]\\s*([^;&\"\\p{Cntrl}\\ufffd]{1,60})").matcher(text);
        if (!res.has(k[0]) && m.find()) res.addProperty(k[0], m.group(1).trim());
      }
    }
    if (empty(s(res, "idCardNum")))
      Stream.concat(st.rows("users"), st.rows("applies"))
          .filter(p -> !empty(s(p, "idCardNum")) && (same(front, s(p, "idCardUrlFront")) || same(back, s(p, "idCardUrlBack"))
              || photoOf(st, front, s(p, "idCardUrlFront")) || photoOf(st, back, s(p, "idCardUrlBack"))))
          .findFirst().ifPresent(p -> merge(res, p, ID_FIELDS));
    String id = s(res, "idCardNum"), male = s(res, "male");
    check(!empty(id), "未识别到身份证信息，请重新上传清晰的身份证照片");
    if (male == null && id.length() == 18) male = String.valueOf((id.charAt(16) - '0') % 2);
    res.addProperty("male", "男".equals(male) ? "1" : "女".equals(male) ? "0" : male);
    return res;
  }

  /** A photo of a seeded ID-card picture (seed-*): an 8x8 grid of mean colours, each within 24 per channel. */
  private static boolean photoOf(State st, String photo, String card) {
    State.Upload up = st.fileOf(photo);
    if (up == null || empty(card) || !card.substring(card.lastIndexOf('/') + 1).startsWith("seed-")) return false;
    try {
      int[] a = grid(up.bytes), b = grid(StubServer.picture(card.substring(card.lastIndexOf('/') + 1)));
      int diff = 0;
      for (int i = 0; a != null && i < a.length; i++) diff = Math.max(diff, Math.abs(a[i] - b[i]));
      return a != null && diff < 24;
    } catch (Exception e) { return false; }
  }

  private static int[] grid(byte[] bytes) throws java.io.IOException {
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
    if (img == null) return null;
    int[] g = new int[8 * 8 * 3], n = new int[8 * 8 * 3];
    for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) {
      int rgb = img.getRGB(x, y), cell = (y * 8 / img.getHeight() * 8 + x * 8 / img.getWidth()) * 3;
      for (int c = 0; c < 3; c++) { g[cell + c] += (rgb >> (16 - 8 * c)) & 0xff; n[cell + c]++; }
    }
    for (int i = 0; i < g.length; i++) g[i] /= Math.max(1, n[i]);
    return g;
  }

  private static boolean same(String a, String b) {
    return !empty(a) && !empty(b) && a.substring(a.lastIndexOf('/') + 1).equals(b.substring(b.lastIndexOf('/') + 1));
  }
}
