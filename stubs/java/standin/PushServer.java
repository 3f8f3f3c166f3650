/*
 * Stand-in for the push servers (address lookup (LDS), account server (pid, service ticket), push server (tickets, poll), data and app-list reports): the part of StandInServer that answers its paths.
 * LDS: addr/2.1/query knows the service ids "uss" and "push" and points both at this server.
 * Account server: accounts/1.2/pid/new, authen/1.2/tgt/pid (pid and password give a ticket granting ticket), authen/1.2/st/get.
 * Push server: pushservice/2.0/gettickets (one push ticket per sid; ids starting with "r" are the
 * system's and are refused), pushservice/2.0/poll (the device's queued messages after its last ack),
 * pushservice/2.0/send?sid=..[&msgid=..] (the sender's side: the POST body is queued for every device
 * holding a ticket of sid, or, for a system sid "rsys...", for every device).
 * Report server: pushservice/2.0/appListInfo (POST: the device's installed apps "[a,b]" are kept;
 * GET: the list kept for the device of lpsst), pushservice/2.0/dataReport (the encrypted statistics
 * are kept).
 */
package standin;

import com.lenovo.lsf.lds.LDSCodecV1;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class PushServer {
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final Set<String> ID_TYPES = new HashSet<String>(Arrays.asList("imei", "sn", "mac", "androidId"));
    private static final long PT_LIFE = 7L * 24 * 3600 * 1000;

    private static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> tgts = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> sts = new ConcurrentHashMap<String, String>();
    private static final Map<String, Set<String>> subscribers = new ConcurrentHashMap<String, Set<String>>();
    private static final Map<String, List<String[]>> queues = new ConcurrentHashMap<String, List<String[]>>();
    private static final AtomicLong counter = new AtomicLong(10000);
    private static final Map<String, String> appLists = new ConcurrentHashMap<String, String>();
    private static final List<String> dataReports = new CopyOnWriteArrayList<String>();

    private PushServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/addr/2.1/query", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                if (!ID_TYPES.contains(LDSCodecV1.decode(q.get("didt")))) {
                    return null;
                }
                String sid = q.get("sid");
                if (!"uss".equals(sid) && !"push".equals(sid)) {
                    return XML + "<ServiceAddresses/>";
                }
                return XML + "<ServiceAddresses><Services><SID>" + sid + "</SID><TTL>86400</TTL><Address>"
                        + StandInServer.BASE + "</Address></Services></ServiceAddresses>";
            }
        });
        server.createContext("/accounts/1.2/pid/new", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String password = StandInServer.form(StandInServer.body(ex)).get("password");
                if (isEmpty(q.get("deviceid")) || isEmpty(password)) {
                    return null;
                }
                String pid = "pid" + counter.incrementAndGet();
                passwords.put(pid, password);
                return "pid=" + pid + "&password=" + password;
            }
        });
        server.createContext("/authen/1.2/tgt/pid", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                Map<String, String> f = StandInServer.form(StandInServer.body(ex));
                String password = passwords.get(f.get("pid"));
                if (password == null) {
                    return error("USS-0103", "pid not exist");
                } else if (!password.equals(f.get("password"))) {
                    return error("USS-0101", "password error");
                }
                return XML + "<TGT><Value>" + issue(tgts, "TGT", f.get("pid")) + "</Value></TGT>";
            }
        });
        server.createContext("/authen/1.2/st/get", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String pid = tgts.get(q.get("lpstgt"));
                if (pid == null || isEmpty(q.get("realm"))) {
                    return error("USS-0111", "invalid tgt");
                }
                return XML + "<ST><Value>" + issue(sts, "ST", pid) + "</Value></ST>";
            }
        });
        server.createContext("/pushservice/2.0/gettickets", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String pid = signedIn(ex, q);
                if (pid == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder(XML + "<Tickets>");
                for (String sid : q.get("sid").split(",")) {
                    sb.append("<Ticket><SID>").append(sid).append("</SID>");
                    if (sid.startsWith("r")) {
                        sb.append("<Error>INVALID_SID</Error>");
                    } else {
                        subscribers(sid).add(pid);
                        sb.append("<Value>PT-").append(UUID.randomUUID()).append("</Value><Expired>")
                                .append(System.currentTimeMillis() + PT_LIFE).append("</Expired>");
                    }
                    sb.append("</Ticket>");
                }
                return sb.append("</Tickets>").toString();
            }
        });
        server.createContext("/pushservice/2.0/poll", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String pid = signedIn(ex, q);
                if (pid == null) {
                    return null;
                }
                long ack = isEmpty(q.get("ack")) ? 0 : Long.parseLong(q.get("ack"));
                StringBuilder messages = new StringBuilder();
                String repId = null;
                List<String[]> queue = queue(pid);
                synchronized (queue) {
                    for (Iterator<String[]> it = queue.iterator(); it.hasNext();) {
                        String[] m = it.next();
                        if (Long.parseLong(m[0]) <= ack) {
                            it.remove();
                        } else {
                            repId = m[0];
                            messages.append("<Message><SID>").append(m[1]).append("</SID><MSGID>").append(m[2])
                                    .append("</MSGID><Body>").append(escape(m[3])).append("</Body></Message>");
                        }
                    }
                }
                return XML + "<PollReponse>" + (repId == null ? "" : "<RepID>" + repId + "</RepID>") + messages
                        + "</PollReponse>";
            }
        });
        server.createContext("/pushservice/2.0/send", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String sid = q.get("sid");
                String body = StandInServer.body(ex);
                Set<String> pids = sid.startsWith("rsys") ? passwords.keySet() : subscribers(sid);
                String seq = String.valueOf(counter.incrementAndGet());
                String msgid = isEmpty(q.get("msgid")) ? "m" + seq : q.get("msgid");
                for (String pid : pids) {
                    List<String[]> queue = queue(pid);
                    synchronized (queue) {
                        queue.add(new String[] {seq, sid, msgid, body});
                    }
                }
                return "OK " + pids.size();
            }
        });
        server.createContext("/pushservice/2.0/appListInfo", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String pid = signedIn(ex, q);
                if (pid == null || "GET".equals(ex.getRequestMethod())) {
                    return pid == null ? null : appLists.get(pid);
                }
                String list = StandInServer.body(ex);
                if (!list.startsWith("[") || !list.endsWith("]")) {
                    return null;
                }
                appLists.put(pid, list);
                return "appListInfo:OK";
            }
        });
        server.createContext("/pushservice/2.0/dataReport", new Handler() {
            String answer(HttpExchange ex, Map<String, String> q) throws IOException {
                String report = StandInServer.body(ex);
                if (isEmpty(report)) {
                    return null;
                }
                dataReports.add(report);
                return "dataReport:OK";
            }
        });
    }

    /**
     * Answers with the text of answer(), or 400 when it gives null; 401 goes out from signedIn.
     */
    private abstract static class Handler implements HttpHandler {
        abstract String answer(HttpExchange ex, Map<String, String> query) throws IOException;

        public void handle(HttpExchange ex) throws IOException {
            String text = answer(ex, StandInServer.form(ex.getRequestURI().getRawQuery()));
            if (ex.getResponseCode() < 0) {
                StandInServer.reply(ex, text == null ? 400 : 200, "text/xml; charset=UTF-8", text == null ? "" : text);
            }
        }
    }

    /**
     * The pid of the request's service ticket; an unknown ticket is answered 401 here.
     */
    private static String signedIn(HttpExchange ex, Map<String, String> q) throws IOException {
        String pid = sts.get(String.valueOf(q.get("lpsst")));
        if (pid == null) {
            StandInServer.reply(ex, 401, "text/plain", "");
        }
        return pid;
    }

    private static String issue(Map<String, String> tickets, String kind, String pid) {
        String ticket = kind + "-" + UUID.randomUUID();
        tickets.put(ticket, pid);
        return ticket;
    }

    private static Set<String> subscribers(String sid) {
        Set<String> pids = subscribers.get(sid);
        if (pids == null) {
            subscribers.putIfAbsent(sid, ConcurrentHashMap.<String>newKeySet());
            pids = subscribers.get(sid);
        }
        return pids;
    }

    private static List<String[]> queue(String pid) {
        List<String[]> queue = queues.get(pid);
        if (queue == null) {
            queues.putIfAbsent(pid, new ArrayList<String[]>());
            queue = queues.get(pid);
        }
        return queue;
    }

    private static String error(String code, String message) {
        return XML + "<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
