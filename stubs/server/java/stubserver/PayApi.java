// Part of the stand-in for the app's backend, which can't be had: door-access goods, pay trades
// (Alipay order string / WeChat prepay id; the payment itself stays unpaid), orders, renewal lists and refunds.
package stubserver;

import static java.util.stream.Collectors.toList;
import static stubserver.State.*;

import com.google.gson.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.*;

final class PayApi {
  static final int POINTS_PER_YUAN = 100;

  static void register(StubServer r, State st) {
    r.auth("GET /sso/goods", q -> {
      int lt = q.qi("leaseType", 0) == 1 ? 1 : 0;
      JsonObject u = q.q("userId") == null ? q.user : st.user(q.q("userId"));
      return goods(st, q, lt, q.qi("monthCount", 0), List.of(target(st, u, st.bld(q.q("buildingId")), lt)));
    });
    r.auth("POST /sso/goods/batch", q -> {
      int lt = n(q.body, "leaseType", 0) == 1 ? 1 : 0;
      List<JsonObject> targets = objs(q.body, "goodsPayQueryList").stream()
          .map(e -> target(st, st.user(s(e, "userId")), st.bld(s(e, "buildingId")), lt)).collect(toList());
      check(!targets.isEmpty(), "请选择缴费用户");
      return goods(st, q, lt, 0, targets);
    });
    for (String ch : new String[]{"alipay", "wechat"}) {
      boolean wx = ch.equals("wechat");
      r.auth("POST /sso/door-access/" + ch + "-payment/trades/trade", q -> trade(st, q, List.of(q.body), wx));
      r.auth("POST /sso/door-access/" + ch + "-payment/trades/trade/batch", q -> trade(st, q, objs(q.body, "payDoorAccessDtoList"), wx));
    }
    r.auth("GET /sso/orders/order", q -> {
      JsonObject o = st.need("orders", q.q("id"), "订单");
      List<JsonObject> ds = st.all("details", d -> s(o, "id").equals(s(d, "orderId")));
      if (!q.my(o, "payUserId") && ds.stream().noneMatch(d -> q.my(d, "userId"))) throw new Fail(404, "订单不存在");
      return merge(obj("details", arr(ds), "payStatus", n(o, "status", 1) == 2 ? "已支付" : "未支付"), o, null);
    });

    r.auth("GET /sso/order-details/users", q -> q.page(residents(st, q, q.q("name"), null)));
    r.auth("GET /sso/order-details/users/no-page", q -> {   // overdueType 1: unpaid or expired, 2: expiring within `overdue` days
      int type = q.qi("overdueType", 0), days = q.qi("overdue", 0);
      return arr(residents(st, q, q.q("name"), q.q("buildingId")).stream().filter(x -> {
        long end = ms(x.get("paidEndTime"));
        return type == 1 ? end < now() : type != 2 || end >= now() && end < now() + days * DAY;
      }).collect(toList()));
    });
    r.auth("GET /sso/order-details/daily-rent", q -> arr(st.rows("buildings").filter(b -> st.owns(q.user, b) && n(b, "leaseType", 0) == 1).map(b -> {
      long[] p = st.paid(null, s(b, "id"), 1);
      return obj("buildingId", s(b, "id"), "buildingName", s(b, "name"), "userId", q.uid(), "paidStartDate", at(p, 0), "paidEndDate", at(p, 1),
          "validityStatus", st.dailyPaid(b) ? 1 : 0);
    }).collect(toList())));
    r.auth("GET /sso/order-details/tenant", q -> arr(q.slice(paidDetails(st, q.q("nameOrBuildingName"))
        .filter(d -> q.my(d, "userId") || q.my(d, "payUserId")).map(d -> refundItem(st, d)).collect(toList()))));
    r.auth("GET /sso/order-details/owner", q -> {   // one group per order: the first detail, then the others
      int lt = q.qi("leaseType", 0);
      LinkedHashMap<String, JsonArray> groups = new LinkedHashMap<>();
      paidDetails(st, q.q("nameOrBuildingName")).filter(d -> n(d, "leaseType", 0) == lt && (q.my(d, "payUserId") || st.ownsOf(q.user, d)))
          .forEach(d -> groups.computeIfAbsent(s(d, "orderId"), k -> new JsonArray()).add(refundItem(st, d)));
      return arr(q.slice(new ArrayList<>(groups.values())));
    });

    r.auth("POST /sso/app/access-refund-applys/access-refund-apply", q -> {
      JsonObject d = st.need("details", q.b("orderDetailId"), "订单"), item = refundItem(st, d), b = st.bOf(d);
      check(n(d, "status", 1) == 2, "订单未支付");
      if (!q.my(d, "payUserId") && !q.my(d, "userId")) throw new Fail(403, "无权申请该订单退款");
      int can = n(item, "refundAbleMonth", 0), months = n(q.body, "refundQuantity", 0);
      check(can > 0, empty(s(item, "noRefundReason")) ? "该订单不可退款" : s(item, "noRefundReason"));
      check(months >= 1 && months <= can, "退款月数须为1-" + can + "个月");
      String id = "RF" + (++st.seq), reason = q.need("refundReason", "请填写退款原因");
      st.put("refunds", merge(obj("id", id, "refundOrderId", id, "refundOrderSn", sn("TK"), "orderDetailId", s(d, "id"), "refundUserId", q.uid(),
          "name", s(st.get("users", s(d, "userId")), "name"), "creatorName", s(q.user, "name"), "bindType", n(q.user, "bindType", 3),
          "buildingName", s(b, "name"), "buildingCode", s(b, "code"), "refundQuantity", months, "remainingQuantity", n(item, "remainingMonth", 0) - months,
          "refundPrice", Math.round(d(d, "payPrice") / Math.max(1, n(d, "quantity", 1)) * months * 100) / 100.0, "refundReason", reason,
          "refundDescription", s(d, "goodsName") + "退款" + months + "个月", "status", 1, "refundType", 1, "orderType", n(d, "leaseType", 0) + 1),
          d, "orderId orderSn userId buildingId"));
      return refundItem(st, d);
    });
    r.auth("GET /sso/app/access-refund-applys", q -> {   // orderType 1 door-access fee, 2 daily-rent fee, anything else: all
      int type = q.qi("orderType", 0);
      return q.page(st.rows("refunds").filter(f -> refundVisible(st, q, f) && (type != 1 && type != 2 || n(f, "orderType", 1) == type))
          .sorted(NEWEST).collect(toList()));
    });
    r.auth("GET /sso/app/access-refund-applys/{id}", q -> {
      JsonObject f = st.need("refunds", q.v("id"), "退款申请");
      if (!refundVisible(st, q, f)) throw new Fail(404, "退款申请不存在");
      return f;
    });
    r.auth("PUT /sso/app/access-refund-applys/{id}/status", q -> {
      JsonObject f = st.need("refunds", q.v("id"), "退款申请");
      if (!q.my(f, "refundUserId")) throw new Fail(403, "只有申请人可以取消");
      check(n(q.body, "status", 0) == 5, "仅支持取消退款申请（status=5）");
      check(n(f, "status", 0) == 1, "当前状态不可取消");
      return merge(f, obj("status", 5, "cancelTime", now()), null);
    });
  }

  /** The payee's application (leaseType 0) or the owner's daily-rent building (leaseType 1). */
  static JsonObject target(State st, JsonObject u, JsonObject b, int lt) {
    if (lt == 1) {
      check(n(b, "leaseType", 0) == 1, "该楼栋不是日租房");
      check(st.owns(u, b), "只有业主可以缴纳日租房费用");
      return obj("userId", s(u, "id"), "buildingId", s(b, "id"), "buildingName", s(b, "name"), "name", s(u, "name"));
    }
    return st.rows("applies").filter(a -> s(u, "id").equals(s(a, "userId")) && s(b, "id").equals(s(a, "buildingId")) && n(a, "bindStatus", 0) <= 3)
        .max(Comparator.comparingInt(a -> n(a, "bindStatus", 0))).orElseThrow(() -> bad("该用户未在此楼栋登记"));
  }

  static JsonObject goods(State st, StubServer.Req q, int lt, int monthCount, List<JsonObject> targets) {
    JsonObject a = targets.get(0);
    long[] p = targets.size() == 1 ? st.paid(s(a, "userId"), s(a, "buildingId"), lt) : null;
    long from = Math.max(now(), p == null ? 0 : p[1]);
    List<JsonObject> items = st.rows("goods").filter(g -> n(g, "leaseType", 0) == lt && (monthCount <= 0 || n(g, "quantity", 0) == monthCount))
        .map(g -> merge(obj("goodsSampleId", s(g, "id"), "validTimeEnd", plusMonths(from, n(g, "quantity", 1)),   // priced for all the payees
            "price", Math.round(d(g, "price") * targets.size() * 100) / 100.0), g, "goodsId goodsName quantity description"))
        .collect(toList());
    return obj("availablePoint", n(q.user, "point", 0), "deductionPoint", POINTS_PER_YUAN, "deductionMoney", 1, "goodsList", arr(items),
        "buildingName", s(a, "buildingName"), "roomName", s(a, "roomName"), "realName", targets.stream().map(t -> s(t, "name")).collect(Collectors.joining("、")),
        "paidStartTime", at(p, 0), "paidEndTime", at(p, 1), "validStartTime", nz(ms(a.get("leaseStartDate"))), "validEndTime", nz(ms(a.get("leaseEndDate"))),
        "paidCount", String.valueOf(targets.size()), "remainCount", String.valueOf(p == null ? 0 : months(now(), p[1])));
  }

  /** One order with a detail per payee; unpaid unless points cover it all. */
  static JsonObject trade(State st, StubServer.Req q, List<JsonObject> entries, boolean wechat) {
    check(!entries.isEmpty(), "请选择缴费用户");
    String orderId = "O" + (++st.seq), orderSn = sn("SN");
    int usePoint = n(q.body, "usePoint", 0);
    double total = 0;
    List<JsonObject> ds = new ArrayList<>();
    for (JsonObject e : entries) {
      JsonObject g = st.need("goods", s(e, "goodsSampleId"), "商品");
      int months = n(g, "quantity", 1), lt = n(g, "leaseType", 0);
      check(n(e, "quantity", months) == months, "购买数量与商品不符");
      JsonObject u = !empty(s(e, "userId")) ? st.user(s(e, "userId")) : !empty(s(e, "cellphone")) ? st.userByPhone(s(e, "cellphone")) : q.user;
      check(u != null, "缴费用户不存在");
      String bid = !empty(s(e, "buildingId")) ? s(e, "buildingId") : s(st.first("applies", a -> s(u, "id").equals(s(a, "userId"))), "buildingId");
      JsonObject a = target(st, u, st.bld(bid), lt);
      long[] p = st.paid(s(u, "id"), bid, lt);
      long start = Math.max(now(), p == null ? 0 : p[1]);
      total += d(g, "price");
      ds.add(obj("orderId", orderId, "orderSn", orderSn, "userId", s(u, "id"), "buildingId", bid, "roomName", s(a, "roomName"), "leaseType", lt,
          "goodsId", s(g, "goodsId"), "goodsSampleId", s(g, "id"), "goodsName", s(g, "goodsName"), "quantity", months, "goodsPrice", d(g, "price"),
          "validStartTime", start, "validEndTime", plusMonths(start, months), "payUserId", q.uid(), "payType", wechat ? 2 : 1, "status", 1));
    }
    check(usePoint >= 0 && usePoint % POINTS_PER_YUAN == 0, "积分须为" + POINTS_PER_YUAN + "的倍数");
    check(usePoint <= n(q.user, "point", 0), "可用积分不足");
    double discount = usePoint / (double) POINTS_PER_YUAN, pay = Math.round((total - discount) * 100) / 100.0;
    check(pay >= 0, "积分抵扣不能超过应付金额");
    for (JsonObject d : ds) {
      double share = total == 0 ? 0 : Math.round(discount * d(d, "goodsPrice") / total * 100) / 100.0;
      st.put("details", merge(d, obj("discountPrice", share, "payPrice", d(d, "goodsPrice") - share), null));
    }
    JsonObject o = st.put("orders", obj("id", orderId, "orderSn", orderSn, "payUserId", q.uid(), "status", 1, "usePoint", usePoint,
        "totalPrice", total, "payPrice", pay, "payType", wechat ? 2 : 1));
    if (pay > 0) return payResp(orderId, orderSn, pay, wechat);
    JsonObject paid = obj("status", 2, "payTime", now());   // fully covered by points: paid at once
    merge(o, paid, null);
    ds.forEach(d -> merge(d, paid, null));
    q.user.addProperty("point", n(q.user, "point", 0) - usePoint);
    st.put("points", obj("userId", q.uid(), "point", -usePoint, "recordType", "2", "title", "缴费积分抵扣", "description", "订单" + orderSn));
    return obj("orderId", orderId, "orderSn", orderSn);
  }

  /**
   * Unlike real WeChat Pay and Alipay, which issue the prepay id or need an RSA2 signature made
   * with the merchant key, this stub makes the prepay id from the clock and order id, and signs
   * with MD5 hashes; no trade is opened with either service.
   */
  static JsonObject payResp(String orderId, String orderSn, double amount, boolean wechat) {
    if (wechat) return obj("orderId", orderId, "orderSn", orderSn, "prepayId", "wx" + now() + orderId, "secondSign", md5("prepay" + orderSn + amount).toUpperCase());
    String biz = "{\"out_trade_no\":\"" + orderSn + "\",\"total_amount\":\"" + String.format("%.2f", amount) + "\",\"subject\":\"人脸门禁使用费\"}";
    return obj("orderId", orderId, "orderSn", orderSn, "alipayRspContent", "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0&sign=" + md5(biz));
  }

  /** Approved tenants of the user's buildings (or the user), with their paid and contract periods. */
  static List<JsonObject> residents(State st, StubServer.Req q, String name, String buildingId) {
    return st.rows("applies").filter(a -> n(a, "bindStatus", 0) == 3 && n(a, "bindType", 3) == 3 && has(s(a, "name"), name)
        && (buildingId == null || buildingId.equals(s(a, "buildingId"))) && (q.my(a, "userId") || st.ownsOf(q.user, a))).map(a -> {
          long[] p = st.paid(s(a, "userId"), s(a, "buildingId"), 0);
          return obj("userRoomId", s(a, "id"), "userId", s(a, "userId"), "goodsName", "人脸门禁使用费", "realName", s(a, "name"),
              "buildingId", s(a, "buildingId"), "buildingName", s(a, "buildingName"), "roomName", s(a, "roomName"),
              "validStartTime", nz(ms(a.get("leaseStartDate"))), "validEndTime", nz(ms(a.get("leaseEndDate"))),
              "paidStartTime", at(p, 0), "paidEndTime", at(p, 1), "remainCount", String.valueOf(p == null ? 0 : months(now(), p[1])));
        }).collect(toList());
  }

  static Stream<JsonObject> paidDetails(State st, String kw) {
    return st.rows("details").filter(d -> n(d, "status", 1) == 2 && (kw == null || has(s(st.get("users", s(d, "userId")), "name"), kw)
        || has(s(st.bOf(d), "name"), kw))).sorted(newest("payTime"));
  }

  /** An order detail as the refund screens read it: months paid, left and refundable. */
  static JsonObject refundItem(State st, JsonObject d) {
    String id = s(d, "id");
    int qty = n(d, "quantity", 1), refunded = st.rows("refunds").filter(f -> id.equals(s(f, "orderDetailId")) && n(f, "status", 0) == 2)
        .mapToInt(f -> n(f, "refundQuantity", 0)).sum();
    long start = ms(d.get("validStartTime")), end = ms(d.get("validEndTime"));
    int left = Math.max(0, Math.min(qty - refunded, months(Math.max(now(), start), end)));
    boolean pending = st.first("refunds", f -> id.equals(s(f, "orderDetailId")) && n(f, "status", 0) == 1) != null;
    JsonObject u = st.get("users", s(d, "userId"));
    return merge(obj("totalQuantity", qty, "freeQuantity", 0, "remainingMonth", left, "refundAbleMonth", pending ? 0 : left, "refundMonth", refunded,
        "name", s(u, "name"), "idCardNum", s(u, "idCardNum"), "cellphone", s(u, "cellphone"), "estateId", s(d, "buildingId"),
        "estateFullName", s(st.bOf(d), "name") + (empty(s(d, "roomName")) ? "" : s(d, "roomName")), "payUserName", s(st.get("users", s(d, "payUserId")), "name"),
        "payForOther", s(d, "payUserId").equals(s(d, "userId")) ? 0 : 1, "refundStatus", pending ? "1" : null, "childList", new JsonArray(),
        "noRefundReason", pending ? "退款审核中" : left > 0 ? null : end < now() ? "订单已过期" : "剩余时长不足一个月"),
        d, "id orderId orderSn goodsName goodsPrice payPrice discountPrice quantity validStartTime validEndTime payTime payType userId payUserId");
  }

  static boolean refundVisible(State st, StubServer.Req q, JsonObject f) { return q.my(f, "refundUserId") || q.my(f, "userId") || st.ownsOf(q.user, f); }
  static Long at(long[] p, int i) { return p == null ? null : p[i]; }
  static Long nz(long v) { return v == 0 ? null : v; }
  static long plusMonths(long from, int months) { Calendar c = Calendar.getInstance(); c.setTimeInMillis(from); c.add(Calendar.MONTH, months); return c.getTimeInMillis(); }
  static int months(long from, long to) { int m = 0; while (m < 1200 && plusMonths(from, m + 1) <= to) m++; return m; }
  static String sn(String prefix) { return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (int) (Math.random() * 9000 + 1000); }
}
