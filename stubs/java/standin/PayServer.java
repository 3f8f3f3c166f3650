/*
 * Stand-in for the pay server (configuration, charges, order queries, records, balance, card charges, pay types, orders): the part of StandInServer that answers its paths.
 * Requests are JSON {"body":{...}} posted to mobile_*.xhtml; replies are {"resultCode":0,"errorMsg":"","body":{...}}.
 * A charge opens an order that no payment ever settles here: the order query answers it as pending (orderStatus 0).
 * The privilege cashier's common/*.xhtml paths take forms and answer {"resCode":0,"data":{...}}; a form they can't
 * read gets status 400. Its Tenpay orders open tenpay/pay.htm, a stand-in for Tenpay's page, which never pays.
 * The account's charge records are its orders (pending, nothing credited); as nothing is paid, nothing is consumed
 * and the balance is what the settled orders credit: nothing.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class PayServer {
    /** Orders opened by charges: transID to payType. */
    private static final Map<String, Integer> ORDERS = new ConcurrentHashMap<String, Integer>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    /** The charge records of the orders, newest last. */
    private static final List<JSONObject> RECORDS = new CopyOnWriteArrayList<JSONObject>();

    private PayServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/mobile_cache.xhtml", new Json() {
            JSONObject answer(JSONObject req) throws Exception {
                JSONObject config = new JSONObject().put("service_info", "400-000-0000")
                        .put("deno_charge_array", "10:30:50:100").put("deno_yinlian_array", "10:50:100")
                        .put("direct_pay_version", "1.0");
                String channels = "[" + channel(8, "支付宝", "支付寶", "Alipay", 1) + ","
                        + channel(7, "银行卡", "銀行卡", "Bank card", 100) + ","
                        + channel(21, "银联", "銀聯", "UnionPay", 100) + ","
                        + channel(28, "微信支付", "微信支付", "WeChat", 1) + ","
                        + channel(10, "充值卡", "儲值卡", "Phone card", 1000) + ","
                        + channel(27, "游戏卡", "遊戲卡", "Game card", 500) + "]";
                return ok(new JSONObject().put("configVer", "1").put("appConfigVer", "1")
                        .put("appName", "Woool").put("announcement", "").put("paymentTip", "")
                        .put("configList", config).put("goodsList", new org.json.JSONArray())
                        // a client that already holds app config version 1 gets no channels again
                        .put("channelList", new org.json.JSONArray("1".equals(req.optString("appConfigVer")) ? "[]" : channels))
                        .put("userInfo", new JSONObject().put("userType", 0).put("isActive", 1).put("balance", 0)
                                .put("userID", String.valueOf(req.optString("authName").hashCode() & 0xffff))));
            }
        });
        server.createContext("/mobile_charge_for_sdk.xhtml", new Json() {
            JSONObject answer(JSONObject req) throws Exception {
                int payType = req.optInt("payType");
                if (req.optInt("fee") <= 0) {
                    return fail(1, "金额错误");
                }
                // card charges (phone card 10, game card 27) need the card's type, number and password
                if ((payType == 10 || payType == 27) && (req.optString("cardType").isEmpty()
                        || req.optString("cardID").isEmpty() || req.optString("cardPwd").isEmpty())) {
                    return fail(1, "卡号或密码错误");
                }
                String transId = "T" + System.currentTimeMillis() + NEXT.getAndIncrement();
                ORDERS.put(transId, payType);
                RECORDS.add(new JSONObject().put("authName", req.optString("authName")).put("chargeStatus", 0)
                        .put("orderId", transId).put("rmbAmount", req.optInt("fee")).put("successAmount", 0)
                        .put("payType", payType).put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                String returnUrl = req.optString("alipayReturnUrl", "");
                String payInfo = "trans_id=" + transId + "&pay_type=" + payType + "&fee=" + req.optInt("fee")
                        + "&return_url=" + URLEncoder.encode(returnUrl, "UTF-8");
                return ok(new JSONObject().put("transID", transId).put("outTradeNo", "O" + transId)
                        .put("body", "coin charge").put("payInfo", payInfo)
                        .put("firstContractPay", req.optInt("firstContractPay")));
            }
        });
        server.createContext("/mobile_query_order.xhtml", new Json() {
            JSONObject answer(JSONObject req) throws Exception {
                if (!ORDERS.containsKey(req.optString("transID"))) {
                    return fail(1, "订单不存在");
                }
                return ok(new JSONObject().put("transID", req.optString("transID")).put("orderStatus", 0)
                        .put("balance", 0));
            }
        });
        server.createContext("/mobile_check_balance.xhtml", new Json() {
            JSONObject answer(JSONObject req) throws Exception {
                int balance = 0;
                for (JSONObject record : records(req.optString("authName"), "list1")) {
                    balance += record.getInt("successAmount");
                }
                return ok(new JSONObject().put("userType", 0).put("isActive", 1).put("balance", balance)
                        .put("userID", String.valueOf(req.optString("authName").hashCode() & 0xffff)));
            }
        });
        server.createContext("/mobile_record.xhtml", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject req = new JSONObject(StandInServer.body(exchange)).getJSONObject("body");
                    String list = StandInServer.form(exchange.getRequestURI().getQuery()).get("c");
                    List<JSONObject> all = records(req.optString("authName"), list);
                    int size = Math.max(1, req.optInt("pageSize", 10));
                    int page = Math.max(1, req.optInt("curPage", 1));
                    int last = (all.size() + size - 1) / size;
                    List<JSONObject> elements = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
                    StandInServer.reply(exchange, 200, "application/json;charset=UTF-8", ok(new JSONObject()
                            .put("elementsSize", elements.size()).put("totalElements", all.size()).put("pageSize", size)
                            .put("pageNumber", page).put("lastPageNumber", last).put("firstPage", page == 1)
                            .put("lastPage", page >= last).put("elements", new JSONArray(elements))).toString());
                } catch (Exception e) {
                    StandInServer.reply(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        server.createContext("/mobile_user_contract_query.xhtml", new Json() {
            JSONObject answer(JSONObject req) throws Exception {
                return ok(new JSONObject().put("userName", req.optString("authName")).put("userID", "")
                        .put("contractStatus", 0).put("popShow", 0).put("valve", 1));
            }
        });
        server.createContext("/st_pressure_tight_for_sdk.xhtml", new Json() {
            JSONObject answer(JSONObject req) throws Exception {
                return ok(new JSONObject().put("sign", Integer.toHexString((req.optString("appID")
                        + req.optString("authName")).hashCode())));
            }
        });
        server.createContext("/common/pay_channel.xhtml", new Form() {
            JSONObject answer(Map<String, String> req) throws Exception {
                if (TextUtils.isEmpty(req.get("stName"))) {
                    return new JSONObject().put("resCode", 1);
                }
                JSONArray types = new JSONArray("[{\"type\":7,\"description\":\"银行卡\"},{\"type\":8,\"description\":\"支付宝\"},"
                        + "{\"type\":9,\"description\":\"财付通\"},{\"type\":25,\"description\":\"微信支付\"}]");
                return new JSONObject().put("resCode", 0).put("data", new JSONObject().put("payTypes", types));
            }
        });
        server.createContext("/common/applay_order.xhtml", new Form() {
            JSONObject answer(Map<String, String> req) throws Exception {
                if (!(Double.parseDouble(req.get("payAmount")) > 0)) {
                    throw new IllegalArgumentException("payAmount " + req.get("payAmount"));
                }
                if (TextUtils.isEmpty(req.get("stName")) || TextUtils.isEmpty(req.get("merchantOrderId"))) {
                    return new JSONObject().put("resCode", 1);
                }
                String payInfo = "trans_id=T" + System.currentTimeMillis() + NEXT.getAndIncrement() + "&pay_type="
                        + req.get("payType") + "&amount=" + req.get("payAmount") + "&order_id="
                        + URLEncoder.encode(req.get("merchantOrderId"), "UTF-8");
                if ("9".equals(req.get("payType"))) {
                    payInfo = StandInServer.BASE + "tenpay/pay.htm?" + payInfo;
                }
                return new JSONObject().put("resCode", 0).put("data", new JSONObject().put("payInfo", payInfo));
            }
        });
        server.createContext("/tenpay/pay.htm", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.reply(exchange, 200, "text/html;charset=UTF-8", "<html><body><p>财付通：订单未支付</p></body></html>");
            }
        });
    }

    /** The account's charge records (list1), newest first; consume records (list2) there are none. */
    private static List<JSONObject> records(String authName, String list) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : RECORDS) {
            if ("list1".equals(list) && authName.equals(record.optString("authName"))) {
                found.add(0, record);
            }
        }
        return found;
    }

    private static String channel(int type, String name, String twName, String enName, int minFee) {
        return "{\"type\":" + type + ",\"name\":\"" + name + "\",\"twName\":\"" + twName + "\",\"enName\":\""
                + enName + "\",\"minFee\":" + minFee + ",\"feeRate\":0,\"visible\":3,\"maxAliQuickAmount\":10000}";
    }

    private static JSONObject ok(JSONObject body) throws Exception {
        return new JSONObject().put("resultCode", 0).put("errorMsg", "").put("body", body);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("resultCode", code).put("errorMsg", msg);
    }

    /** A form endpoint: reads the posted form, answers JSON; a form it can't read gets 400. */
    private abstract static class Form implements HttpHandler {
        abstract JSONObject answer(Map<String, String> req) throws Exception;

        public void handle(HttpExchange exchange) throws IOException {
            try {
                StandInServer.reply(exchange, 200, "application/json;charset=UTF-8",
                        answer(StandInServer.form(StandInServer.body(exchange))).toString());
            } catch (Exception e) {
                StandInServer.reply(exchange, 400, "text/plain", String.valueOf(e));
            }
        }
    }

    /** A JSON endpoint: reads the request's "body" object, answers the envelope. */
    private abstract static class Json implements HttpHandler {
        abstract JSONObject answer(JSONObject req) throws Exception;

        public void handle(HttpExchange exchange) throws IOException {
            try {
                JSONObject req = new JSONObject(StandInServer.body(exchange)).optJSONObject("body");
                StandInServer.reply(exchange, 200, "application/json;charset=UTF-8",
                        answer(req == null ? new JSONObject() : req).toString());
            } catch (Exception e) {
                StandInServer.reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        }
    }
}
