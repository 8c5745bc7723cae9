// Part of the stand-in for the app's backend, which can't be had: buildings, rooms, door opening,
// residents' applications (enrolment, invitation, self-enrolment, daily rent, audit) and profile-change requests.
package stubserver;

import static java.util.stream.Collectors.toList;
import static stubserver.State.*;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;

final class EstateApi {
  static final String APPLY = "buildingId roomId cellphone name male idCardNum idCardType idCardUrlFront idCardUrlBack faceUrl nation location"
      + " dateOfIssue dateOfInvalidation dayOfBirth leaseStartDate leaseEndDate accessStartDate accessEndDate attachmentUrls bindType step"
      + " acceptUserFaceAgreement validityDay creatorId";
  static final String IDENTITY = "name male idCardNum idCardType idCardUrlFront idCardUrlBack faceUrl nation location dateOfIssue dateOfInvalidation";

  static void register(StubServer r, State st) {
    st.rows("applies").forEach(a -> names(st, a));   // seed applications get their building/room/creator names
    r.open("GET /sso/estates/community-tree", q -> st.seed.get("areas"));
    r.auth("GET /sso/users/user/estates", q -> obj("buildingInfos", arr(st.buildingsOf(q.user).stream()
            .filter(b -> has(s(b, "name"), q.q("estateName"))).map(b -> building(st, b)).collect(toList())),
        "cellphone", s(q.user, "cellphone"), "idCardNum", s(q.user, "idCardNum"), "male", q.user.get("male"), "name", s(q.user, "name")));
    r.auth("GET /sso/users/rooms", q -> {   // by building: its rooms; by creator: that user's buildings
      if (q.q("buildingId") != null) return st.roomsOf(s(st.bld(q.q("buildingId")), "id"));
      return arr(st.buildingsOf(q.q("creatorId") == null ? q.user : st.user(q.q("creatorId"))).stream()
          .map(b -> obj("buildId", s(b, "id"), "buildName", s(b, "name"), "estateId", s(b, "id"), "estateName", s(b, "name"))).collect(toList()));
    });
    r.open("GET /sso/visitors/buildings/{buildingId}", q -> {
      JsonObject b = st.bld(q.v("buildingId")), owner = st.get("users", s(b, "ownerId"));
      return obj("buildingId", s(b, "id"), "buildingName", s(b, "name"), "roomList", st.roomsOf(s(b, "id")),
          "userList", arr(owner == null ? List.of() : List.of(obj("id", s(owner, "id"), "name", s(owner, "name")))));
    });
    r.auth("GET /sso/panyu/devices/open-door/{deviceId}", q -> {
      JsonObject d = st.need("devices", q.v("deviceId"), "门禁设备"), b = st.bOf(d);
      boolean may = st.owns(q.user, b) || st.first("applies", a -> q.my(a, "userId") && s(b, "id").equals(s(a, "buildingId"))
          && n(a, "bindStatus", 0) == 3 && inAccess(a)) != null, online = !"false".equals(s(d, "online"));
      st.put("doorOpens", obj("deviceId", s(d, "id"), "userId", q.uid(), "success", may && online));
      if (!may) throw new Fail(403, "您没有该门禁的开门权限");
      check(online, "门禁设备离线，请稍后再试");
      return obj("deviceId", s(d, "id"), "deviceName", s(d, "name"), "openTime", now(), "result", true);
    });

    r.auth("GET /sso/user-estate/applies", q -> {
      JsonObject b = st.bld(q.q("buildingId"));
      String kw = q.q("keyword"), room = q.q("roomName");
      int status = q.qi("bindStatus", 0);
      return q.page(st.rows("applies").filter(a -> s(b, "id").equals(s(a, "buildingId")) && (st.owns(q.user, b) || mine(q, a))
          && (kw == null || has(s(a, "name"), kw) || has(s(a, "roomName"), kw) || has(s(a, "cellphone"), kw))
          && (room == null || room.equals(s(a, "roomName"))) && (status == 0 || n(a, "bindStatus", 0) == status))
          .sorted(NEWEST).map(a -> out(a, false)).collect(toList()));
    });
    r.auth("GET /sso/user-estate/applies/apply", q -> out(visible(st, q, q.q("id")), "true".equals(q.q("needDataMask"))));
    r.auth("POST /sso/user-estate/applies/apply", q -> out(create(st, q, q.body, 1), false));
    r.auth("PUT /sso/user-estate/applies/apply", q -> out(update(st, q, q.b("id"), q.body), false));
    r.auth("PUT /sso/user-estate/applies/apply/invitee/invitation", q -> out(update(st, q, q.b("id"), q.body), false));
    r.auth("POST /sso/user-estate/applies/apply/invitation", q -> {
      q.need("name", "请填写姓名");
      q.need("roomId", "请选择房间");
      JsonObject a = create(st, q, q.body, 2);
      a.addProperty("invitationExpire", day(now() + Math.max(1, n(a, "validityDay", 7)) * DAY));
      return obj("id", s(a, "id"), "applyId", s(a, "id"));
    });
    r.auth("PUT /sso/user-estate/applies/apply/invitation", q -> out(update(st, q, q.b("applyId"), q.body), false));
    r.auth("POST /sso/visitors/apply", q -> {   // tenant self-enrolment after scanning the building QR
      JsonObject src = q.body.deepCopy(), b = st.bld(s(src, "buildingId"));
      if (empty(s(src, "cellphone"))) src.addProperty("cellphone", s(q.user, "cellphone"));
      if (empty(s(src, "creatorId"))) src.addProperty("creatorId", s(b, "ownerId"));
      q.need("roomId", "请选择房间");
      return out(create(st, q, src, 3), false);
    });
    r.auth("PUT /sso/user-estate/applies/apply/{id}", q -> {   // submit for audit
      JsonObject a = editable(st, q, q.v("id"));
      for (String[] f : new String[][]{{"name", "姓名"}, {"cellphone", "手机号"}, {"idCardNum", "身份证"}, {"faceUrl", "人脸照片"}, {"roomId", "房间"}})
        check(!empty(s(a, f[0])), "资料不完整：缺少" + f[1]);
      a.addProperty("bindStatus", 2);
      a.remove("reason");
      a.addProperty("updateTime", now());
      st.message(s(st.bOf(a), "ownerId"), "2", "入住登记待审核", s(a, "name") + "提交了" + s(a, "buildingName") + s(a, "roomName") + "的入住登记",
          null, obj("estateApplyId", s(a, "id")));
      return out(a, false);
    });
    r.auth("PUT /sso/user-estate/applies/audit-apply/{id}", q -> {
      JsonObject a = st.need("applies", q.v("id"), "申请");
      if (!st.ownsOf(q.user, a)) throw new Fail(403, "只有业主可以审核");
      check(n(a, "bindStatus", 0) == 2, "该申请不是待审核状态");
      int to = n(q.body, "bindStatus", 0);
      check(to == 3 || to == 4, "审核结果无效");
      String reason = to == 4 ? q.need("reason", "请填写审核意见") : null;
      a.addProperty("bindStatus", to);
      set(a, "reason", reason);
      a.addProperty("auditTime", now());
      if (to == 3) {
        if (empty(s(a, "accessStartDate"))) a.addProperty("accessStartDate", empty(s(a, "leaseStartDate")) ? day(now()) : s(a, "leaseStartDate"));
        if (empty(s(a, "accessEndDate"))) a.addProperty("accessEndDate", empty(s(a, "leaseEndDate")) ? day(now() + 365 * DAY) : s(a, "leaseEndDate"));
        merge(st.get("users", s(a, "userId")), a, IDENTITY);
      }
      st.message(s(a, "userId"), "2", "入住登记审核结果", to == 3 ? "您的入住登记已通过审核" : "您的入住登记未通过审核：" + reason,
          null, obj("estateApplyId", s(a, "id")));
      return out(a, false);
    });
    r.auth("DELETE /sso/user-estate/applies/users/{id}", q -> {
      JsonObject a = st.need("applies", q.v("id"), "住户");
      if (!st.ownsOf(q.user, a) && !q.my(a, "creatorId")) throw new Fail(403, "无权删除该住户");
      st.t("applies").remove(s(a, "id"));
      return null;
    });
    r.auth("GET /sso/users/valid-member-limit", q -> {   // may one more family member be added?
      JsonObject b = st.bld(q.q("buildingId"));
      return st.all("applies", a -> s(b, "id").equals(s(a, "buildingId")) && n(a, "bindType", 3) == 2 && q.my(a, "creatorId")
          && n(a, "bindStatus", 0) <= 3).size() < n(b, "memberLimit", 5);
    });
    r.auth("GET /sso/user-estate/daily-rent/users/valid-daily-rent-limit", q -> st.dailyPaid(st.bld(q.q("buildingId"))));
    StubServer.H daily = q -> {   // POST adds a daily tenant, PUT edits one
      boolean edit = q.method.equals("PUT");
      JsonObject a = edit ? editable(st, q, q.b("id")) : null, view = merge(edit ? a.deepCopy() : new JsonObject(), q.body, null), b = st.bld(s(view, "buildingId"));
      check(n(b, "leaseType", 0) == 1, "该楼栋不是日租房");
      if (!st.owns(q.user, b)) throw new Fail(403, "只有业主可以登记日租客");
      check(edit || st.dailyPaid(b), "因欠费导致无法添加用户,请缴纳月租后重新使用");
      int stay = n(q.body, "lengthOfStay", 0);
      check(stay >= 1 && stay <= 100, "入住时长须为1-100天");
      for (String[] f : new String[][]{{"idCardNum", "证件号码不能为空"}, {"name", "租客姓名不能为空"}, {"faceUrl", "请录入人脸"}}) check(!empty(s(view, f[0])), f[1]);
      JsonObject src = merge(obj("bindType", 6), q.body, "name cellphone male idCardNum idCardType faceUrl buildingId");
      if (edit) update(st, q, s(a, "id"), src);
      else { src.addProperty("creatorId", q.uid()); a = create(st, q, src, 4); }
      String start = edit && !empty(s(a, "leaseStartDate")) ? s(a, "leaseStartDate") : day(now()), end = day(ms(new JsonPrimitive(start)) + stay * DAY);
      merge(a, obj("leaseStartDate", start, "accessStartDate", start, "leaseEndDate", end, "accessEndDate", end, "lengthOfStay", stay, "bindStatus", 3, "step", 3), null);
      return out(a, false);
    };
    r.auth("POST /sso/user-estate/daily-rent/owner/applies/apply", daily);
    r.auth("PUT /sso/user-estate/daily-rent/applies/apply", daily);

    r.auth("POST /sso/user-info-update-applies/user-info-update-apply", q -> {
      String roomId = q.b("roomId"), phone = q.b("newCellphone");
      JsonObject a = st.first("applies", x -> q.my(x, "userId") && Objects.equals(roomId, s(x, "roomId")) && n(x, "bindStatus", 0) == 3);
      if (a == null) throw new Fail(404, "未找到该房间的登记信息");
      check(st.first("infoApplies", x -> q.my(x, "userId") && roomId.equals(s(x, "roomId")) && n(x, "status", 0) == 1) == null, "已有待审核的资料修改申请");
      List<String> changed = new ArrayList<>();
      if (!empty(phone) && !phone.equals(s(q.user, "cellphone"))) {
        checkPhone(phone);
        check(st.userByPhone(phone) == null, "新手机号已被其他账户使用");
        changed.add("手机号");
      }
      if (!empty(q.b("newFaceUrl"))) changed.add("人脸照片");
      if (!empty(q.b("newIdCardUrlFront")) || !empty(q.b("newIdCardUrlBack")) || !empty(q.b("newIdCardNum"))) changed.add("身份证");
      if (!empty(q.b("newAccessEndDate")) && ms(q.body.get("newAccessEndDate")) != ms(a.get("accessEndDate"))) changed.add("门禁有效期");
      if (q.body.has("newAttachmentUrls") && !strs(q.body, "newAttachmentUrls").equals(strs(a, "attachmentUrls"))) changed.add("附件");
      check(!changed.isEmpty(), "没有修改的内容");
      long from = ms(a.get("accessStartDate")), to = ms(a.get("accessEndDate"));
      JsonObject ia = merge(obj("id", "UA" + (++st.seq), "userId", q.uid(), "status", 1, "deleted", 0, "updateInfo", String.join("、", changed),
          "oldCellphone", s(q.user, "cellphone"), "oldFaceUrl", s(a, "faceUrl"), "oldIdCardUrlFront", s(a, "idCardUrlFront"),
          "oldIdCardUrlBack", s(a, "idCardUrlBack"), "oldIdCardNum", s(a, "idCardNum"), "oldAttachmentUrls", arr(strs(a, "attachmentUrls")),
          "oldAccessStartDate", from, "oldAccessEndDate", to), a, "name buildingId buildingName roomId roomName");
      st.put("infoApplies", merge(ia, q.body, "newCellphone newFaceUrl newIdCardNum newIdCardUrlFront newIdCardUrlBack newAccessStartDate newAccessEndDate newAttachmentUrls"));
      st.message(s(st.bOf(a), "ownerId"), "7", "资料修改申请", s(a, "name") + "申请修改" + s(ia, "updateInfo"), s(ia, "id"), obj("applyId", s(ia, "id")));
      return ia;
    });
    r.auth("GET /sso/user-info-update-applies", q -> {
      String name = q.q("name");
      int status = q.qi("status", 0);
      return q.page(infoVisible(st, q).filter(x -> (has(s(x, "name"), name) || has(s(x, "buildingName"), name))
          && (status == 0 || n(x, "status", 0) == status)).sorted(NEWEST).collect(toList()));
    });
    r.auth("GET /sso/user-info-update-applies/count", q -> infoVisible(st, q).filter(x -> n(x, "status", 0) == q.qi("status", 1)).count());
    r.auth("GET /sso/user-info-update-applies/{message_id}", q -> {   // the id of the apply, or of the message that announced it
      JsonObject m = st.get("messages", q.v("message_id"));
      String id = st.get("infoApplies", q.v("message_id")) == null && m != null && m.get("params").isJsonObject()
          ? s(m.getAsJsonObject("params"), "applyId") : q.v("message_id");
      return infoVisible(st, q).filter(x -> s(x, "id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "资料修改申请不存在"));
    });
    r.auth("PUT /sso/user-info-update-applies/{id}/audit", q -> {
      JsonObject ia = st.need("infoApplies", q.v("id"), "资料修改申请");
      if (!st.ownsOf(q.user, ia)) throw new Fail(403, "只有业主可以审核");
      check(n(ia, "status", 0) == 1, "该申请已审核");
      int to = n(q.body, "status", 0);
      check(to == 2 || to == 3, "审核结果无效");
      String reason = to == 2 ? q.need("reason", "请填写审核意见") : null;
      if (to == 3) {   // apply the change to the user and their applications
        List<JsonObject> mine = st.all("applies", a -> s(ia, "userId").equals(s(a, "userId")));
        for (String k : new String[]{"Cellphone", "FaceUrl", "IdCardNum", "IdCardUrlFront", "IdCardUrlBack"}) {
          String v = s(ia, "new" + k), f = Character.toLowerCase(k.charAt(0)) + k.substring(1);
          if (!empty(v)) { st.get("users", s(ia, "userId")).addProperty(f, v); mine.forEach(a -> a.addProperty(f, v)); }
        }
        mine.stream().filter(a -> s(ia, "roomId").equals(s(a, "roomId"))).forEach(a -> {
          if (ms(ia.get("newAccessStartDate")) > 0) a.addProperty("accessStartDate", day(ms(ia.get("newAccessStartDate"))));
          if (ms(ia.get("newAccessEndDate")) > 0) a.addProperty("accessEndDate", day(ms(ia.get("newAccessEndDate"))));
          merge(a, obj("attachmentUrls", ia.get("newAttachmentUrls")), null);
        });
      }
      merge(ia, obj("status", to, "reason", reason, "auditTime", now()), null);
      return ia;
    });
    r.auth("GET /sso/users/user/detail/estate/{id}", q -> {   // the user's room: access period, attachments, latest change request
      JsonObject room = st.need("rooms", q.v("id"), "房间"), b = st.bOf(room);
      JsonObject a = st.rows("applies").filter(x -> q.my(x, "userId") && s(room, "id").equals(s(x, "roomId")))
          .min(Comparator.comparingInt(x -> Math.abs(n(x, "bindStatus", 0) - 3))).orElse(null);
      if (a == null && !st.owns(q.user, b)) throw new Fail(404, "未找到该房间的登记信息");
      return obj("roomId", s(room, "id"), "roomName", s(room, "name"), "buildingName", s(b, "name"), "accessStartDate", a == null ? 0 : ms(a.get("accessStartDate")),
          "accessEndDate", a == null ? 0 : ms(a.get("accessEndDate")), "attachmentUrls", arr(strs(a, "attachmentUrls")), "userInfoUpdateApply",
          st.rows("infoApplies").filter(x -> q.my(x, "userId") && s(room, "id").equals(s(x, "roomId"))).sorted(NEWEST).findFirst().orElse(null));
    });
  }

  static boolean mine(StubServer.Req q, JsonObject a) { return q.my(a, "creatorId") || q.my(a, "userId"); }
  static boolean inAccess(JsonObject a) {
    long from = ms(a.get("accessStartDate")), to = ms(a.get("accessEndDate"));
    return (from == 0 || from <= now()) && (to == 0 || to + DAY > now());
  }
  static JsonObject visible(State st, StubServer.Req q, String id) {
    JsonObject a = st.need("applies", id, "申请");
    if (!mine(q, a) && !st.ownsOf(q.user, a)) throw new Fail(403, "无权查看该申请");
    return a;
  }
  static JsonObject editable(State st, StubServer.Req q, String id) { check(!empty(id), "缺少申请id"); return visible(st, q, id); }
  static Stream<JsonObject> infoVisible(State st, StubServer.Req q) { return st.rows("infoApplies").filter(x -> q.my(x, "userId") || st.ownsOf(q.user, x)); }

  static JsonObject create(State st, StubServer.Req q, JsonObject src, int applyType) {
    String bid = s(st.bld(s(src, "buildingId")), "id"), phone = s(src, "cellphone");
    checkPhone(phone);
    check(st.first("applies", a -> bid.equals(s(a, "buildingId")) && phone.equals(s(a, "cellphone")) && n(a, "bindStatus", 0) <= 3) == null, "该手机号已在本楼栋登记");
    int bindType = n(src, "bindType", 3);
    JsonObject a = merge(obj("creatorId", q.uid(), "step", 1), src, APPLY);
    merge(a, obj("bindType", bindType, "bindStatus", 1, "applyType", applyType, "userId", s(st.ensureUser(phone, s(src, "name"), bindType), "id")), null);
    names(st, a);
    return st.put("applies", a);
  }

  static JsonObject update(State st, StubServer.Req q, String id, JsonObject src) {
    JsonObject a = editable(st, q, id), next = merge(a.deepCopy(), src, APPLY);
    names(st, next);
    String phone = s(src, "cellphone");
    if (!empty(phone) && !phone.equals(s(a, "cellphone"))) next.addProperty("userId", s(st.ensureUser(phone, s(src, "name"), n(a, "bindType", 3)), "id"));
    merge(a, next, null).addProperty("updateTime", now());
    return a;
  }

  static void names(State st, JsonObject a) {
    JsonObject b = st.bld(s(a, "buildingId")), room = st.get("rooms", s(a, "roomId")), c = st.get("users", s(a, "creatorId"));
    check(empty(s(a, "roomId")) || room != null && s(b, "id").equals(s(room, "buildingId")), "房间不存在");
    merge(a, obj("buildingName", s(b, "name"), "buildingCode", s(b, "code"), "roomName", s(room, "name"), "creatorName", s(c, "name")), null);
  }

  static JsonObject out(JsonObject a, boolean mask) {
    JsonObject o = merge(obj("attachmentUrls", new JsonArray(), "idcardType", n(a, "idCardType", 1), "registerType", n(a, "applyType", 1)), a, null);
    String id = s(a, "idCardNum");
    if (mask && id != null && id.length() > 8) o.addProperty("idCardNum", id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4));
    return o;
  }

  static JsonObject building(State st, JsonObject b) {
    String bid = s(b, "id");
    List<JsonObject> in = st.all("applies", a -> bid.equals(s(a, "buildingId")) && n(a, "bindStatus", 0) == 3);
    List<JsonObject> devs = st.rows("devices").filter(d -> bid.equals(s(d, "buildingId"))).map(d -> obj("deviceId", s(d, "id"), "deviceName", s(d, "name"),
        "deviceOnlineStatus", "false".equals(s(d, "online")) ? "0" : "1", "remainOpenCount", s(d, "remainOpenCount"))).collect(toList());
    return obj("buildingId", bid, "buildingNames", s(b, "name"), "buildingHigh", s(b, "buildingHigh"), "leaseType", n(b, "leaseType", 0),
        "appUserCount", in.size(), "numberOfRental", String.valueOf(in.stream().filter(a -> n(a, "bindType", 3) == 3).count()), "devices", arr(devs),
        "deviceId", devs.isEmpty() ? null : s(devs.get(0), "deviceId"), "useStatus", st.dailyPaid(b),
        "remainOpenCount", devs.stream().mapToInt(d -> n(d, "remainOpenCount", 0)).sum());
  }
}
