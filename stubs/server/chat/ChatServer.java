/*
 * Stand-in for the customer-service chat server, which can't be had: a small working replacement on
 * 127.0.0.1 (NanoHTTPD with its WebSocket part) that speaks the protocol the chat client in
 * com/jalsalia/csc uses. Login hands out a sender id and token; the visitor is queued per queue code
 * and joined to an agent's session when an agent takes them; each message is stored with an id and a
 * time and delivered (visitor -> agent through chat.do, agent -> visitor over the WebSocket, or in the
 * reply to an HTTP heartbeat when no WebSocket is open); the conversation is kept as history, and the
 * evaluation is taken. The agent's side is driven in-process through the public methods below.
 *
 * The app finds it through the shared setting, System property lafaso.server: the chat code rewrites
 * scheme://host[:port] of its URLs to that value and connects its WebSocket to the same host and port.
 * Paths this server does not know go on to the shop server given to start(backend), so one base URL
 * serves both.
 */
package server.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

public class ChatServer extends NanoWSD {

    /** A visitor known by the sender id login gave out. */
    public static class Visitor {
        public final String senderId;
        public final String token;
        public final String userId;
        public final String name;
        String queueCode;
        Session session;
        Socket socket;
        final List<Map<String, Object>> pending = new ArrayList<>();

        Visitor(String senderId, String token, String userId, String name) {
            this.senderId = senderId;
            this.token = token;
            this.userId = userId;
            this.name = name;
        }
    }

    /** An agent online for one queue code. */
    public static class Agent {
        public final String id;
        public final String name;
        public final String queueCode;
        /** What visitors sent, in order (the agent's inbox). */
        public final List<Map<String, Object>> inbox = new ArrayList<>();
        /** What the visitor is typing (TMPCHAT), not kept as history. */
        public volatile String typing;

        Agent(String id, String name, String queueCode) {
            this.id = id;
            this.name = name;
            this.queueCode = queueCode;
        }
    }

    /** One conversation between a visitor and an agent. */
    public static class Session {
        public final String chatId;
        public final Visitor visitor;
        public final Agent agent;
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final Map<String, Map<String, String>> evaluations = new LinkedHashMap<>();
        public volatile boolean ended;

        Session(String chatId, Visitor visitor, Agent agent) {
            this.chatId = chatId;
            this.visitor = visitor;
            this.agent = agent;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ChatServer current;

    private final String backend;
    private final File uploads;
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, Visitor> visitors = new HashMap<>();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final List<Visitor> queue = new ArrayList<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> flags = new HashMap<>();
    /** The admin side's open/close settings by key (209: keep a member's dialogue open), as getOpenCloseFlag answers them. */
    private final Map<String, String> openClose = new HashMap<>(java.util.Collections.singletonMap("209", "false"));
    private String baseUrl;

    ChatServer(int port, String backend) throws IOException {
        super("127.0.0.1", port);
        this.backend = backend;
        // Each reply and each WebSocket frame leaves in one write at its flush (NanoHTTPD writes a frame
        // byte by byte), so the client reads whole frames.
        setServerSocketFactory(() -> new ServerSocket() {
            @Override
            public java.net.Socket accept() throws IOException {
                java.net.Socket socket = new java.net.Socket() {
                    private OutputStream out;

                    @Override
                    public synchronized OutputStream getOutputStream() throws IOException {
                        if (out == null) {
                            out = new BufferedOutputStream(super.getOutputStream(), 65536);
                        }
                        return out;
                    }
                };
                implAccept(socket);
                return socket;
            }
        });
        this.uploads = Files.createTempDirectory("chat-upload").toFile();
    }

    /**
     * Starts the chat server on 127.0.0.1, a free port, in front of the shop server at backend (null:
     * none); returns its base URL, for System property lafaso.server.
     */
    public static synchronized String start(String backend) {
        if (current == null) {
            try {
                int port;
                try (ServerSocket probe = new ServerSocket(0)) {
                    port = probe.getLocalPort();
                }
                ChatServer s = new ChatServer(port, backend);
                s.start(60000, true);
                s.baseUrl = "http://127.0.0.1:" + port;
                current = s;
            } catch (IOException e) {
                throw new IllegalStateException("chat server did not start", e);
            }
        }
        return current.baseUrl;
    }

    /** The server start() started. */
    public static synchronized ChatServer current() {
        return current;
    }

    // ---------------------------------------------------------------- the agent's side

    /** An agent comes online for a queue code. */
    public synchronized Agent agentOnline(String agentId, String name, String queueCode) {
        Agent agent = new Agent(agentId, name, queueCode);
        agents.put(agentId, agent);
        return agent;
    }

    /** An agent goes offline; their queue is served by nobody unless another agent serves it. */
    public synchronized void agentOffline(String agentId) {
        agents.remove(agentId);
    }

    /** Number of visitors waiting in a queue. */
    public synchronized int waiting(String queueCode) {
        int n = 0;
        for (Visitor v : queue) {
            if (queueCode.equals(v.queueCode)) {
                n++;
            }
        }
        return n;
    }

    /** The agent takes the first visitor of their queue: a session opens and the visitor is told. */
    public synchronized Session acceptNext(String agentId) {
        Agent agent = agents.get(agentId);
        for (Visitor v : queue) {
            if (agent != null && agent.queueCode.equals(v.queueCode)) {
                queue.remove(v);
                Session session = new Session("chat" + ids.incrementAndGet(), v, agent);
                sessions.put(session.chatId, session);
                v.session = session;
                deliver(v, message(session, "CHAT", "1", agent.id, agent.name, null));
                return session;
            }
        }
        return null;
    }

    /** The agent writes to the visitor; the message is stored and delivered. */
    public synchronized Map<String, Object> agentSend(String chatId, String text) {
        Session session = sessions.get(chatId);
        Map<String, Object> msg = message(session, "CHAT", "1", session.agent.id, session.agent.name, text);
        session.messages.add(msg);
        deliver(session.visitor, msg);
        return msg;
    }

    /** The agent asks the visitor to evaluate the service; returns the evaluation id. */
    public synchronized String requestEvaluation(String chatId) {
        Session session = sessions.get(chatId);
        String evaluationId = "ev" + ids.incrementAndGet();
        session.evaluations.put(evaluationId, new LinkedHashMap<String, String>());
        deliver(session.visitor, message(session, "EVALUATION", "1", session.agent.id, session.agent.name, evaluationId));
        return evaluationId;
    }

    /** The agent ends the conversation. */
    public synchronized void agentEnd(String chatId) {
        Session session = sessions.get(chatId);
        session.ended = true;
        deliver(session.visitor, message(session, "OFFLINE", "1", session.agent.id, session.agent.name, null));
    }

    public synchronized Session session(String chatId) {
        return sessions.get(chatId);
    }

    /** Whether a visitor's WebSocket is open. */
    public synchronized boolean connected(String senderId) {
        Visitor v = visitors.get(senderId);
        return v != null && v.socket != null;
    }

    /** The stored messages of the sessions of a shop user, oldest first. */
    public synchronized List<Map<String, Object>> history(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (userId != null && userId.equals(s.visitor.userId)) {
                list.addAll(s.messages);
            }
        }
        return list;
    }

    /** The flags the app reported (updateUMCFlag: operType per sender id). */
    public synchronized String flag(String senderId) {
        return flags.get(senderId);
    }

    // ---------------------------------------------------------------- messages

    private Map<String, Object> message(Session session, String type, String flag, String senderId,
                                        String senderName, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("chatId", session.chatId);
        m.put("clientId", String.valueOf(ids.incrementAndGet()));
        m.put("flag", flag);
        m.put("senderId", senderId);
        m.put("senderName", senderName);
        m.put("receiverId", session.visitor.senderId);
        m.put("dev", "pc");
        if (msg != null) {
            m.put("msg", msg);
        }
        m.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return m;
    }

    /** Over the visitor's WebSocket when open, else kept for the reply to their next HTTP heartbeat. */
    private void deliver(Visitor v, Map<String, Object> msg) {
        if (v.socket != null) {
            try {
                v.socket.send(GSON.toJson(msg));
                return;
            } catch (IOException e) {
                v.socket = null;
            }
        }
        v.pending.add(msg);
    }

    /** A message the visitor sent (chat.do or the WebSocket); returns the HTTP reply body or null. */
    private synchronized String fromVisitor(JsonObject json, Socket socket) {
        Visitor v = visitors.get(str(json, "senderId"));
        if (v == null || !v.token.equals(str(json, "token"))) {
            return "ERROR";
        }
        String type = str(json, "type");
        if ("HEARTBEAT".equals(type)) {
            if (socket != null) {
                v.socket = socket;
                for (Map<String, Object> m : v.pending) {
                    deliver(v, m);
                }
                v.pending.clear();
                return null;
            }
            if (v.pending.isEmpty()) {
                return null;
            }
            String reply = GSON.toJson(v.pending);
            v.pending.clear();
            return reply;
        }
        Session session = v.session;
        if ("OFFLINE".equals(type)) {
            queue.remove(v);
            if (session != null) {
                session.ended = true;
                v.session = null;
            }
            return null;
        }
        if (session == null || session.ended) {
            return "ERROR";
        }
        if ("TMPCHAT".equals(type)) {
            session.agent.typing = str(json, "msg");
            return null;
        }
        Map<String, Object> msg = message(session, type, "0", v.senderId, v.name, str(json, "msg"));
        msg.put("receiverId", session.agent.id);
        session.messages.add(msg);
        session.agent.inbox.add(msg);
        session.agent.typing = null;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        try {
            Map<String, String> files = new HashMap<>();
            if (!path.equals("/") && isChatPath(path) && Method.POST.equals(session.getMethod())) {
                session.parseBody(files);
            } else if (!isChatPath(path)) {
                return forward(session);
            }
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                p.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            for (Map.Entry<String, String> f : files.entrySet()) {
                if (p.get(f.getKey()) == null) { // a multipart text field sent with a Content-Type
                    p.put(f.getKey(), new String(Files.readAllBytes(new File(f.getValue()).toPath()), "UTF-8"));
                }
            }
            return route(path, p, files);
        } catch (Exception e) {
            return text(Response.Status.INTERNAL_ERROR, String.valueOf(e));
        }
    }

    private static boolean isChatPath(String path) {
        return path.equals("/") || path.equals("/chat.do") || path.startsWith("/interface!") || path.startsWith("/inq/")
                || path.startsWith("/file/") || path.startsWith("/WebChat/") || path.startsWith("/upload/");
    }

    private Response route(String path, Map<String, String> p, Map<String, String> files) throws IOException {
        if (path.equals("/")) {
            return text(Response.Status.OK, "chat server");
        } else if (path.endsWith("getFreeSenderIDandToken.do") || path.endsWith("clientMobileLogin.do")) {
            return json(login(p));
        } else if (path.endsWith("/inq/inQueue.do")) {
            return json(inQueue(p));
        } else if (path.endsWith("/chat.do")) {
            String reply = fromVisitor(JsonParser.parseString(p.get("msg")).getAsJsonObject(), null);
            return reply == null ? text(Response.Status.ACCEPTED, "")
                    : text("ERROR".equals(reply) ? Response.Status.FORBIDDEN : Response.Status.OK, reply);
        } else if (path.endsWith("/file/upload.do")) {
            return upload(p, files);
        } else if (path.startsWith("/upload/")) {
            File f = new File(uploads, path.substring("/upload/".length()).replace("/", ""));
            return f.isFile() ? newFixedLengthResponse(Response.Status.OK, "image/jpeg",
                    Files.newInputStream(f.toPath()), f.length()) : text(Response.Status.NOT_FOUND, "");
        } else if (path.endsWith("saveSatis.do")) {
            return evaluate(p);
        } else if (path.endsWith("updateUMCFlag.do") || path.endsWith("updateDeviceToken.do")) {
            synchronized (this) {
                flags.put(p.get("senderId"), p.get("operType"));
            }
            return text(Response.Status.OK, "true");
        } else if (path.endsWith("getOpenCloseFlag.do")) {
            String open = openClose.get(p.get("key"));
            return text(Response.Status.OK, "{\"result\":\"" + (open == null ? "false" : open) + "\"}");
        } else if (path.endsWith("/WebChat/AgentImgAction")) {
            return newFixedLengthResponse(Response.Status.OK, "image/png", new java.io.ByteArrayInputStream(board()), -1);
        } else if (path.endsWith("/robot/robot.html")) {
            return html(robotPage(p));
        } else if (path.endsWith("/chat_history_detail.html")) {
            return html(historyPage(p.get("cih_client_b2cuserid")));
        } else if (path.endsWith("/wapchat_order_member.html")) {
            return html(ordersPage(p.get("cih_access_token")));
        }
        return text(Response.Status.NOT_FOUND, "");
    }

    /** Login: a sender id and token for this visitor (the same sender id again for the same shop user). */
    private synchronized Map<String, Object> login(Map<String, String> p) {
        String userId = p.get("cih_client_b2cuserid");
        String senderId = userId != null && !userId.isEmpty() ? "fk_" + userId : "fk_v" + ids.incrementAndGet();
        Visitor old = visitors.get(senderId);
        Visitor v = new Visitor(senderId, UUID.randomUUID().toString(), userId, p.get("cih_client_name"));
        if (old != null) {
            queue.remove(old);
            v.session = old.session != null && !old.session.ended ? old.session : null;
        }
        visitors.put(senderId, v);
        Map<String, Object> ua = new LinkedHashMap<>();
        ua.put("ua_account_num", v.senderId);
        ua.put("ua_token", v.token);
        ua.put("ua_name", v.name);
        ua.put("ua_vd_num", p.get("cih_vendornum"));
        return ua;
    }

    /** Queue: 0 when in a session, the 1-based place in the queue, or -1 when no agent serves the queue. */
    private synchronized Map<String, Object> inQueue(Map<String, String> p) {
        Visitor v = visitors.get(p.get("senderId"));
        Map<String, Object> r = new LinkedHashMap<>();
        if (v == null || !v.token.equals(p.get("token"))) {
            r.put("index", -2);
            return r;
        }
        String code = p.get("queueCode") == null || p.get("queueCode").isEmpty() ? "1" : p.get("queueCode");
        if (v.session != null && !v.session.ended) { // logged in again during a session: joined again
            deliver(v, message(v.session, "CHAT", "1", v.session.agent.id, v.session.agent.name, null));
            r.put("index", 0);
            return r;
        }
        boolean served = false;
        for (Agent a : agents.values()) {
            served |= a.queueCode.equals(code);
        }
        if (!served) {
            r.put("index", -1);
            return r;
        }
        if (!queue.contains(v)) {
            v.queueCode = code;
            queue.add(v);
        }
        int index = 0;
        for (Visitor q : queue) {
            if (code.equals(q.queueCode)) {
                index++;
            }
            if (q == v) {
                break;
            }
        }
        r.put("index", index);
        return r;
    }

    private Response upload(Map<String, String> p, Map<String, String> files) throws IOException {
        synchronized (this) {
            Visitor v = visitors.get(p.get("senderId"));
            if (v == null || !v.token.equals(p.get("token")) || files.get("file") == null) {
                return text(Response.Status.FORBIDDEN, "");
            }
        }
        String name = p.get("file") != null && p.get("file").contains(".") ? p.get("file") : "x.jpg";
        String stored = ids.incrementAndGet() + name.substring(name.lastIndexOf('.'));
        Files.copy(new File(files.get("file")).toPath(), new File(uploads, stored).toPath());
        return text(Response.Status.OK, "{\"pic_url\":\"upload/" + stored + "\"}");
    }

    /**
     * Evaluation: the first grade of a session gets a new evaluation id (returned); a later call with
     * that evaluation_id adds to the same record and answers "true".
     */
    private synchronized Response evaluate(Map<String, String> p) {
        Visitor v = visitors.get(p.get("senderId"));
        Session session = sessions.get(p.get("cih_id"));
        if (v == null || !v.token.equals(p.get("token")) || session == null
                || !session.visitor.senderId.equals(v.senderId)) {
            return text(Response.Status.FORBIDDEN, "");
        }
        String id = p.get("evaluation_id");
        Map<String, String> record = id == null ? null : session.evaluations.get(id);
        if (record == null) {
            id = "ev" + ids.incrementAndGet();
            record = new LinkedHashMap<>();
            session.evaluations.put(id, record);
        }
        boolean first = !record.containsKey("grade");
        record.put("grade", p.get("cih_grade"));
        if (p.get("cih_sat_reason") != null) {
            record.put("reason", p.get("cih_sat_reason"));
        }
        return text(Response.Status.OK, first ? id : "true");
    }

    private String robotPage(Map<String, String> p) throws IOException {
        String queue = URLEncoder.encode("{\"cih_queue_code\":\"1\"}", "utf-8");
        return "<h3>您好，我是智能客服，请问有什么可以帮您？</h3>"
                + "<p>" + esc(p.get("cih_acs_qs_id") != null ? "问题编号 " + p.get("cih_acs_qs_id") : "") + "</p>"
                + "<a id=\"human\" href=\"https://400.synerel.com/WebChat/chat/wapchat_key.jsp?" + queue
                + "\">转人工客服</a>";
    }

    private String historyPage(String userId) {
        StringBuilder sb = new StringBuilder("<h3>客服消息</h3><ul>");
        for (Map<String, Object> m : history(userId)) {
            sb.append("<li>").append(esc(String.valueOf(m.get("sendTime")))).append(' ')
                    .append(esc(String.valueOf(m.get("senderName")))).append(": ")
                    .append(esc(String.valueOf(m.get("msg")))).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    /**
     * The orders of the shop user the access token signs in, newest first, as the shop server lists
     * them; each a link the app takes as the order to send (its fields URL-encoded after the "?").
     */
    private String ordersPage(String token) throws IOException {
        JsonObject reply;
        try (InputStream in = new URL(backend + "/order/get_all/v1?userToken="
                + URLEncoder.encode(token == null ? "" : token, "utf-8")).openStream()) {
            reply = JsonParser.parseReader(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
        if (!reply.has("data")) {
            return "<p>" + esc(str(reply, "msg")) + "</p>";
        }
        StringBuilder sb = new StringBuilder("<h3>我的订单</h3><ul>");
        for (com.google.gson.JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> order = new LinkedHashMap<>();
            order.put("order_sn", str(o, "orderSn"));
            order.put("amount", str(o.getAsJsonObject("amounts"), "payTotal"));
            order.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(str(o, "addTime")) * 1000)));
            order.put("status_name", str(o, "statusName"));
            sb.append("<li><a href=\"https://support.example/WebChat/chat/wapchat_key.jsp?")
                    .append(URLEncoder.encode(GSON.toJson(order), "utf-8")).append("\">")
                    .append(esc(String.join(" ", order.values()))).append("</a></li>");
        }
        return reply.getAsJsonArray("data").size() == 0 ? "<p>您还没有订单</p>" : sb.append("</ul>").toString();
    }

    /** Paths of the shop server, passed on as they came. */
    private Response forward(IHTTPSession s) throws IOException {
        if (backend == null) {
            return text(Response.Status.NOT_FOUND, "");
        }
        String query = s.getQueryParameterString();
        HttpURLConnection c = (HttpURLConnection) new URL(backend + s.getUri()
                + (query == null || query.isEmpty() ? "" : "?" + query)).openConnection();
        c.setRequestMethod(s.getMethod().name());
        for (Map.Entry<String, String> h : s.getHeaders().entrySet()) {
            if (!h.getKey().equals("host") && !h.getKey().equals("content-length")
                    && !h.getKey().equals("remote-addr") && !h.getKey().equals("http-client-ip")) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        String length = s.getHeaders().get("content-length");
        if (length != null && Long.parseLong(length) > 0) {
            c.setDoOutput(true);
            byte[] body = new byte[Integer.parseInt(length)];
            InputStream in = s.getInputStream();
            for (int n = 0; n < body.length; ) {
                int r = in.read(body, n, body.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, r);
            }
            in.close();
        }
        Response.IStatus status = Response.Status.lookup(code);
        return newFixedLengthResponse(status != null ? status : Response.Status.OK, c.getContentType(),
                new java.io.ByteArrayInputStream(bytes.toByteArray()), bytes.size());
    }

    // ---------------------------------------------------------------- WebSocket

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Socket(handshake);
    }

    /** One visitor's WebSocket; their heartbeats bind it to their sender id. */
    class Socket extends WebSocket {
        Socket(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            synchronized (ChatServer.this) {
                for (Visitor v : visitors.values()) {
                    if (v.socket == this) {
                        v.socket = null;
                    }
                }
            }
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            try {
                fromVisitor(JsonParser.parseString(frame.getTextPayload()).getAsJsonObject(), this);
            } catch (RuntimeException e) {
                onException(new IOException(e));
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Response json(Object body) {
        return text(Response.Status.OK, GSON.toJson(body));
    }

    private static Response text(Response.IStatus status, String body) {
        return newFixedLengthResponse(status, "text/plain; charset=utf-8", body);
    }

    private static Response html(String body) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    /** The agents' board picture: a 120x60 PNG in one colour. */
    private static byte[] board() throws IOException {
        int w = 120, h = 60;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0xE6);
                raw.write(0x00);
                raw.write(0x44);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
