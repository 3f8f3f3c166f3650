/*
 * Stand-in for the game server (game-platform configuration, handshake, sign-in, orders, order status, logout): the part of StandInServer that answers its paths.
 * Replies are JSON {"code": 0 or an error, "message", "data": {...}}. The handshake gives each device
 * (the "deviceid" header) a 3DES key; sign-in checks the cipher and sign made with it and takes the
 * sign-in ticket's account ("<account id>-..."); orders are checked against the game's sign key and its
 * products. Nothing pays orders here, so order status answers "not delivered". Tests may set a path's
 * mode (set/reset).
 */
package standin;

import android.util.Base64;

import com.shandagames.gameplus.network.RequestConstant;
import com.shandagames.gameplus.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class GameServer {
	public static final String LOGIN = "/v1/gchannel/account/lenovo/user";
	public static final String ORDER = "/v1/gchannel/lenovo/order";

	/**
	 * ERROR: code 1 with a message; DOWN: HTTP 500; GARBLED: data that is no JSON object; ACTIVATION (sign-in):
	 * accounts need activation; DELIVERED (order status): orders count as delivered; SLOW: the reply comes a second late.
	 */
	public enum Mode { ERROR, DOWN, GARBLED, ACTIVATION, DELIVERED, SLOW }

	/** The game's sign key for orders, as the game holds it. */
	private static final String KEY = "YOUR_SIGN_KEY";
	/** The billing app key handed out with each order. */
	private static final String APPKEY = "woool-billing-key";
	/** productid -> money, item name, billing ware id. */
	private static final Map<String, String[]> PRODUCTS = new ConcurrentHashMap<String, String[]>();
	static {
		PRODUCTS.put("1", new String[] {"6", "60元宝", "1"});
		PRODUCTS.put("2", new String[] {"30", "300元宝", "2"});
	}

	private static final Map<String, Mode> modes = new ConcurrentHashMap<String, Mode>();
	private static final Map<String, String> keys = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger serial = new AtomicInteger(10000);
	private static final SecureRandom random = new SecureRandom();

	private GameServer() {
	}

	public static void set(String path, Mode mode) {
		modes.put(path, mode);
	}

	public static void reset() {
		modes.clear();
	}

	static void register(HttpServer server) {
		for (final String path : new String[] {RequestConstant.PUBLICKEY, RequestConstant.CONFIGURATION,
				RequestConstant.HANDSHAKE, LOGIN, ORDER, RequestConstant.ORDER_STATUS, RequestConstant.LOGOUT}) {
			server.createContext(path, new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					Mode mode = modes.get(path);
					if (mode == Mode.DOWN) {
						StandInServer.reply(exchange, 500, "text/plain", "down");
						return;
					}
					Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
					String deviceId = exchange.getRequestHeaders().getFirst("deviceid");
					String sign = exchange.getRequestHeaders().getFirst("sign");
					String reply;
					try {
						if (mode == Mode.ERROR) {
							throw new IllegalStateException("refused");
						}
						JSONObject data = answer(path, mode, form, deviceId, sign);
						reply = new JSONObject().put("code", 0).put("message", "ok")
								.put("data", mode == Mode.GARBLED ? "garbled" : data).toString();
						if (mode == Mode.SLOW) {
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						reply = "{\"code\":1,\"message\":" + JSONObject.quote(e.getMessage()) + "}";
					}
					StandInServer.reply(exchange, 200, "application/json", reply);
				}
			});
		}
	}

	private static JSONObject answer(String path, Mode mode, Map<String, String> form, String deviceId, String sign)
			throws Exception {
		JSONObject data = new JSONObject();
		if (path.equals(RequestConstant.PUBLICKEY)) {
			return data.put("time", System.currentTimeMillis());
		}
		if (path.equals(RequestConstant.CONFIGURATION)) {
			check(form.get("gameid"), "no game id");
			return data.put("log_enable", 1).put("openAppId", form.get("marketcode") + "." + form.get("gameid"))
					.put("orientation", 1);
		}
		if (path.equals(RequestConstant.HANDSHAKE)) {
			check(deviceId, "no device id");
			String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
			keys.put(deviceId, key);
			return data.put("key", key);
		}
		if (path.equals(LOGIN)) {
			return signIn(mode, form, deviceId, sign);
		}
		if (path.equals(ORDER)) {
			return order(form, sign);
		}
		String userId = form.get("userid");
		if (!form.get("ticket").equals(tickets.get(userId))) {
			throw new IllegalArgumentException("not signed in");
		}
		if (path.equals(RequestConstant.LOGOUT)) {
			tickets.remove(userId);
		} else if (!userId.equals(orders.get(form.get("order_id")))) {
			throw new IllegalArgumentException("no such order");
		} else if (mode != Mode.DELIVERED) {
			throw new IllegalStateException("not delivered");
		}
		return data;
	}

	/** Takes the account from the sign-in ticket, after the cipher and sign of the handshake key check out. */
	private static JSONObject signIn(Mode mode, Map<String, String> form, String deviceId, String sign) throws Exception {
		String key = keys.get(String.valueOf(deviceId));
		check(key, "no handshake");
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"));
		String plain = new String(cipher.doFinal(Base64.decode(form.get("cipher"), Base64.NO_WRAP)), "UTF-8");
		if (!plain.equals("deviceid=" + deviceId) || !MD5Util.md5(plain + key).equals(sign)) {
			throw new IllegalArgumentException("bad cipher or sign");
		}
		String token = form.get("token");
		int dash = token == null ? -1 : token.indexOf('-');
		if (dash <= 0) {
			throw new IllegalArgumentException("bad token");
		}
		String uid = token.substring(0, dash);
		if (!userIds.containsKey(uid)) {
			userIds.put(uid, String.valueOf(serial.incrementAndGet()));
		}
		String userId = userIds.get(uid);
		String ticket = Long.toHexString(random.nextLong());
		tickets.put(userId, ticket);
		return new JSONObject().put("user_id", userId).put("uid_outer", uid).put("username_outer", "lenovo_" + uid)
				.put("ticket", ticket).put("activation", mode == Mode.ACTIVATION ? "1" : "0");
	}

	/** Checks the order's sign with the game's key, then opens it for a signed-in user and a known product. */
	private static JSONObject order(Map<String, String> form, String sign) throws Exception {
		StringBuilder text = new StringBuilder(KEY);
		for (String name : new String[] {"areaid", "deviceid", "ext", "gameorder", "productid", "simid", "userid"}) {
			text.append(name.equals("areaid") ? "" : "&").append(name).append('=').append(form.get(name));
		}
		if (!MD5Util.md5(text.append(KEY).toString().toLowerCase()).toUpperCase().equals(sign)) {
			throw new IllegalArgumentException("bad sign");
		}
		String userId = form.get("userid");
		check(tickets.get(userId), "not signed in");
		String[] product = PRODUCTS.get(form.get("productid"));
		check(product == null ? null : product[0], "unknown product");
		String orderId = "GO" + serial.incrementAndGet();
		orders.put(orderId, userId);
		return new JSONObject().put("order_id", orderId).put("gorder_id", "LX" + orderId + "-" + form.get("gameorder"))
				.put("money", product[0]).put("item_name", product[1]).put("appkey", APPKEY).put("waresid", product[2]);
	}

	private static void check(String value, String error) {
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException(error);
		}
	}
}
