// Part of the stand-in for the app's backend, which can't be had: install types, accessories and
// install work orders (contract, signature, payment), security-management questions and repair work orders.
package stubserver;

import static java.util.stream.Collectors.toList;
import static stubserver.State.*;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class ServiceApi {
  static void register(StubServer r, State st) {
    r.open("GET /sso/install-types", q -> arr(st.t("installTypes").values()));
    r.open("GET /sso/install-accessories", q -> arr(st.t("accessories").values()));
    r.auth("POST /sso/install-work-orders/install-work-order", q -> {
      JsonObject type = st.first("installTypes", t -> Objects.equals(q.b("installType"), s(t, "installType")));
      check(type != null, "报装类型不存在");
      q.need("clientName", "请输入姓名");
      check(q.b("clientIdCardNum") != null && q.b("clientIdCardNum").matches("\\d{15}|\\d{17}[0-9X]"), "请输入合规的身份证号");
      check(q.b("clientCellphone") != null && q.b("clientCellphone").matches("1\\d{10}"), "请输入合规的手机号");
      String area = areaName(st.seed.getAsJsonArray("areas"), q.b("communityId"), "");
      check(area != null, "请选择对应的街道信息");
      q.need("address", "请输入报装地址");
      double parts = 0;
      JsonArray acc = new JsonArray();
      for (JsonObject a : objs(q.body, "accessories")) {
        JsonObject item = st.need("accessories", s(a, "accessoryId"), "配件");
        int qty = n(a, "quantity", 1);
        check(qty >= 1, "配件数量无效");
        parts += d(item, "price") * qty;
        acc.add(obj("accessoryId", s(item, "id"), "quantity", qty, "name", s(item, "name"), "price", d(item, "price")));
      }
      return st.put("installOrders", merge(obj("id", "IO" + (++st.seq), "workOrderSn", PayApi.sn("WO"), "status", 1, "platform", "1",
          "clientUserId", q.uid(), "communityFullName", area, "installTypeDescription", s(type, "description"), "installPrice", d(type, "price"),
          "accessoryPrice", parts, "totalPrice", d(type, "price") + parts, "accessories", acc), q.body,
          "installType clientName clientCellphone clientIdCardNum communityId address remark ownerType accessoryType"));
    });
    r.auth("GET /sso/install-work-orders", q -> q.page(st.rows("installOrders").filter(o -> q.my(o, "clientUserId")
        && (q.q("platform") == null || q.q("platform").equals(s(o, "platform")))).sorted(NEWEST).collect(toList())));
    r.auth("GET /sso/install-work-orders/{id}", q -> install(st, q, q.v("id")));
    r.auth("GET /sso/install-work-orders/{id}/contract", q -> st.base + "/files/contract-" + s(install(st, q, q.v("id")), "id") + ".pdf");
    r.auth("POST /sso/install-work-orders/install-work-order/sign", q -> st.store(b64(q.b("signImage")), obj("uploaderId", q.uid(), "kind", "sign")));
    r.auth("PUT /sso/install-work-orders/install-work-order", q -> {
      JsonObject o = install(st, q, q.b("id"));
      String url = q.need("signImageUrl", "请先上传签名");
      check(n(o, "status", 1) <= 2, "订单已结束，不能签名");
      return merge(o, obj("signImageUrl", url, "signTime", now()), null);
    });
    r.auth("POST /sso/install-work-orders/install-work-order/payment", q -> {
      JsonObject o = install(st, q, q.b("id"));
      check(n(o, "status", 1) == 1, "订单不是待支付状态");
      check("1".equals(q.b("payType")) || "2".equals(q.b("payType")), "请选择支付方式");
      if (empty(s(o, "orderId"))) merge(o, obj("orderId", "O" + (++st.seq), "orderSn", PayApi.sn("SN")), null);
      return PayApi.payResp(s(o, "orderId"), s(o, "orderSn"), d(o, "totalPrice"), "2".equals(q.b("payType")));
    });

    r.auth("POST /sso/security-managements", q -> {
      int type = n(q.body, "type", 0);
      check(type >= 1 && type <= 4, "问题类型无效");
      String content = q.need("content", "请添加描述");
      check(strs(q.body, "pics").size() <= 9, "最多9张");
      return obj("id", s(st.put("questions", obj("userId", q.uid(), "type", type, "content", content, "pics", arr(strs(q.body, "pics")),
          "processingStatus", 0, "processResult", new JsonArray())), "id"));
    });
    r.auth("GET /sso/security-managements/security-management/{id}", q -> {
      JsonObject x = st.need("questions", q.v("id"), "记录");
      if (!q.my(x, "userId")) throw new Fail(404, "记录不存在");
      for (JsonObject p : objs(x, "processResult")) p.addProperty("securityManagementId", s(x, "id"));
      return x;
    });
    r.auth("GET /sso/security-managements/user/records", q -> {
      String uid = q.q("userId") == null ? q.uid() : q.q("userId");
      int type = q.qi("type", 0);
      return q.page(st.rows("questions").filter(x -> uid.equals(s(x, "userId")) && (type == 0 || n(x, "type", 0) == type)).sorted(NEWEST).map(x -> {
        JsonObject u = st.get("users", s(x, "userId"));
        return merge(obj("realname", s(u, "name"), "cellphone", s(u, "cellphone"), "dealTime", x.get("processingTime"), "imageUrlList", x.get("pics")),
            x, "id userId content createTime processingStatus type");
      }).collect(toList()));
    });

    r.auth("POST /sso/work-orders", q -> {
      String bid = q.b("estateId");
      check(!empty(bid) && st.buildingsOf(q.user).stream().anyMatch(b -> bid.equals(s(b, "id"))), "请先选择楼宇");
      q.need("address", "请添加地址");
      q.need("repairProblem", "请添加描述");
      check(strs(q.body, "repairPhotos").size() <= 9, "最多9张");
      return obj("id", s(st.put("workOrders", merge(obj("userId", q.uid(), "status", 1, "buildingName", s(st.get("buildings", bid), "name"),
          "name", s(q.user, "name"), "cellphone", s(q.user, "cellphone"), "repairPhotos", new JsonArray()), q.body,
          "estateId name cellphone address repairProblem repairPhotos")), "id"));
    });
    r.auth("GET /sso/work-orders/users", q -> q.page(st.rows("workOrders").filter(o -> q.my(o, "userId")
        && (q.q("estateId") == null || q.q("estateId").equals(s(o, "estateId")))).sorted(NEWEST).collect(toList())));
  }

  static JsonObject install(State st, StubServer.Req q, String id) {
    JsonObject o = st.need("installOrders", id, "工单");
    if (!q.my(o, "clientUserId")) throw new Fail(404, "工单不存在");
    return o;
  }

  /** Full name of a community-tree leaf ("广州市番禺区市桥街道"), or null when the id is not a leaf. */
  static String areaName(JsonArray nodes, String id, String prefix) {
    if (nodes == null || empty(id)) return null;
    for (JsonElement e : nodes) {
      JsonObject a = e.getAsJsonObject();
      JsonArray kids = a.has("childNodes") ? a.getAsJsonArray("childNodes") : new JsonArray();
      String found = id.equals(s(a, "id")) && kids.size() == 0 ? prefix + s(a, "estateName") : areaName(kids, id, prefix + s(a, "estateName"));
      if (found != null) return found;
    }
    return null;
  }

  /** A one-page PDF of the install contract, built from the order (ASCII text; other characters print as '?'). */
  static byte[] contractPdf(State st, String id) {
    JsonObject o = st.get("installOrders", id);
    if (o == null) return null;
    StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td");
    for (String l : new String[]{"Installation service agreement", "Work order: " + s(o, "workOrderSn"), "Client phone: " + s(o, "clientCellphone"),
        "Install type: " + s(o, "installType"), "Total price: " + d(o, "totalPrice"), "Created: " + time(ms(o.get("createTime"))),
        empty(s(o, "signImageUrl")) ? "Signature: none" : "Signature: " + s(o, "signImageUrl") + " at " + time(ms(o.get("signTime")))})
      text.append(" (").append(l.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") Tj 0 -22 Td");
    String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
        "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
        "<</Length " + (text.length() + 3) + ">>stream\n" + text + " ET\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int i = 0; i < objs.length; i++) {
      xref.append(String.format("%010d 00000 n \n", pdf.length()));
      pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
    }
    int at = pdf.length();
    pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n");
    return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
  }
}
