/*
 * Stand-in for the app's REST server: the backend that com.jalvelin.sportsshow.api (UserApi,
 * MediaApi, CommonApi, MsgApi, TopicApi, AuthApi) talks to. It keeps users, sessions, media,
 * comments, likes, follows, collections, tags (topics), banners, notifications, system messages,
 * feedback and reports in memory, seeded from a JSON file (stubs/server/seed.json), and answers on
 * a loopback port. Every answer is computed from that state and the request; errors answer 4xx
 * with {"message": ...}. A request is signed in when it carries "Authorization: Bearer <token>"
 * of a session the server handed out.
 */
package stand.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** Records as seed.json holds them; picture fields are paths ("/files/...") or full URLs. */
    public static class User {
        public String id, username, signature, gender, created, avatar;
        public Map<String, ObjectNode> accounts = new LinkedHashMap<>();
    }

    public static class Media {
        public String id, user_id, type, caption, created, sample;
        public List<String> photos = new ArrayList<>();
        public ObjectNode video;
    }

    public static class Comment {
        public String id, media_id, user_id, text, created, reply_to;
    }

    public static class Seed {
        public List<User> users = new ArrayList<>();
        public List<Media> media = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public List<Map<String, String>> likes = new ArrayList<>();
        public Map<String, List<String>> follows = new LinkedHashMap<>(), collections = new LinkedHashMap<>();
        public List<ObjectNode> tags = new ArrayList<>(), banners = new ArrayList<>(), system_messages = new ArrayList<>();
        public JsonNode cities;
    }

    private static class Note {
        long seq;
        String event, to, from, media, comment, reply, created;
    }

    private static class Session {
        String user, secret, expires;
    }

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern MENTION = Pattern.compile("@(\\w{1,15})");
    private static final int PAGE = 20;

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Media> media = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    /** Pairs: (user, media) liked, (follower, followed), (user, media) collected; in order made. */
    private final Set<List<String>> likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>(),
            collections = new LinkedHashSet<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<ObjectNode> tags, banners, messages;
    private final JsonNode cities;
    /** Stored feedback and reports: the form fields sent, plus user_id and created. */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>()),
            reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private long seq;

    public StandInServer(File seedJson, int port) throws IOException {
        Seed seed = JSON.readValue(seedJson, Seed.class);
        // pictures the seed names ("/files/NAME") ship in the folder files/ beside it
        File[] shipped = new File(seedJson.getAbsoluteFile().getParentFile(), "files").listFiles();
        for (File file : shipped == null ? new File[0] : shipped) {
            files.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        for (User u : seed.users) {
            users.put(u.id, u);
        }
        for (Media m : seed.media) {
            media.put(m.id, m);
        }
        for (Map.Entry<String, List<String>> e : seed.follows.entrySet()) {
            for (String followed : e.getValue()) {
                follows.add(Arrays.asList(e.getKey(), followed));
            }
        }
        for (Map.Entry<String, List<String>> e : seed.collections.entrySet()) {
            for (String mediaId : e.getValue()) {
                collections.add(Arrays.asList(e.getKey(), mediaId));
            }
        }
        tags = seed.tags;
        banners = seed.banners;
        messages = seed.system_messages;
        cities = seed.cities;
        // Seeded likes and comments go through the live paths, so they notify as live ones do.
        for (Map<String, String> like : seed.likes) {
            like(find(users, like.get("user_id"), "user"), find(media, like.get("media_id"), "media"), like.get("created"));
        }
        for (Comment c : seed.comments) {
            addComment(c);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server/seed.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 18080);
        server.start();
        System.out.println("stand-in server at " + server.url());
    }

    // ---------------------------------------------------------------- requests

    private class Request {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        final String token;
        final User viewer;
        List<String> args;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            decodeForm(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                decodeForm(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Session session = token == null ? null : sessions.get(token);
            viewer = session == null ? null : users.get(session.user);
        }

        private void decodeForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** Bytes are carried as ISO-8859-1 text, which maps each byte to one char and back. */
        private void readMultipart(byte[] body, String boundary) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int cut = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(cut < 0 ? "" : part.substring(0, cut));
                if (!m.find()) {
                    continue;
                }
                String content = part.substring(cut + 4);
                byte[] bytes = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                        .getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, cut).contains("filename=")) {
                    uploads.put(m.group(1), bytes);
                } else {
                    params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        User signedIn() {
            if (viewer == null) {
                throw new Fail(401, "sign in first");
            }
            return viewer;
        }

        String required(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail(400, name + " is required");
            }
            return value;
        }

        long number(String name, long fallback) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " must be a number");
            }
        }

        /**
         * The offset/limit window the request asks for (limit 20 when none is sent). With pages,
         * offset counts pages of limit items, as the home feed and the profile lists count it.
         */
        <T> List<T> page(List<T> all, boolean pages) {
            long limit = Math.max(0, number("limit", PAGE));
            int from = (int) Math.min(all.size(), Math.max(0, number("offset", 0)) * (pages ? limit : 1));
            int to = (int) Math.min(all.size(), from + limit);
            return all.subList(from, to);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            result = route(new Request(ex));
        } catch (Fail f) {
            status = f.status;
            result = answer("message", f.getMessage());
        } catch (Exception e) {
            status = 500;
            result = answer("message", String.valueOf(e));
        }
        boolean raw = result instanceof byte[];
        byte[] body = raw ? (byte[]) result : JSON.writeValueAsBytes(result);
        ex.getResponseHeaders().set("Content-Type", raw ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static boolean at(Request r, String method, String pattern) {
        String[] want = pattern.split("/", -1), got = r.path.split("/", -1);
        if (!r.method.equals(method) || want.length != got.length) {
            return false;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                args.add(got[i]);
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        r.args = args;
        return true;
    }

    private Object route(Request r) {
        User me = r.viewer;
        if (at(r, "GET", "/files/*")) {
            return find(files, r.args.get(0), "file");
        }
        // ---- sign-in (AuthApi)
        if (at(r, "POST", "/auth/wx")) {
            return signIn(r, "weixin", "openid", JSON.createObjectNode().put("openid", r.required("code")));
        }
        if (at(r, "POST", "/auth/weibo")) {
            long uid;
            try {
                uid = Long.parseLong(r.required("uid"));
            } catch (NumberFormatException e) {
                throw new Fail(400, "uid must be a number");
            }
            return signIn(r, "weibo", "uid", JSON.createObjectNode().put("uid", uid)
                    .put("access_token", r.required("access_token")).put("session_expires", r.params.get("expires_in")));
        }
        if (at(r, "POST", "/auth/*/unbind")) {
            me = r.signedIn();
            String key = r.args.get(0);
            if (me.accounts.remove("wx".equals(key) ? "weixin" : key) == null) {
                throw new Fail(400, key + " is not bound");
            }
            return answer("current_user", userView(me, me));
        }
        // ---- the signed-in user's own lists (MsgApi, UserApi)
        if (at(r, "GET", "/users/self/notifications")) {
            me = r.signedIn();
            String type = r.required("type");
            List<Note> mine = new ArrayList<>();
            for (int i = notes.size() - 1; i >= 0; i--) {
                if (notes.get(i).to.equals(me.id) && notes.get(i).event.equals(type)) {
                    mine.add(notes.get(i));
                }
            }
            final User viewer = me;
            return cursorPage(r, mine, n -> n.seq, n -> noteView(n, viewer), "notifications");
        }
        if (at(r, "GET", "/users/self/system_messages")) {
            r.signedIn();
            List<ObjectNode> list = new ArrayList<>(messages);
            list.sort((a, b) -> Long.compare(b.path("id").asLong(), a.path("id").asLong()));
            return cursorPage(r, list, m -> m.path("id").asLong(), m -> m, "messages");
        }
        if (at(r, "GET", "/users/self/feed")) {
            // the signed-in user's collections, newest first (the profile's 收藏 tab)
            return medias(r, mediaOf(related(collections, r.signedIn().id)), true);
        }
        if (at(r, "GET", "/users/self/following")) {
            me = r.signedIn();
            List<ObjectNode> list = new ArrayList<>();
            for (String id : related(follows, me.id)) {
                list.add(userView(users.get(id), me));
            }
            return answer("users", list);
        }
        if (at(r, "POST", "/users/self/collections")) {
            me = r.signedIn();
            Media m = find(media, r.required("media_id"), "media");
            if (!collections.add(Arrays.asList(me.id, m.id))) {
                throw new Fail(409, "already collected");
            }
            return answer("collections_count", related(collections, me.id).size());
        }
        if (at(r, "POST", "/users/self/avatar")) {
            me = r.signedIn();
            byte[] image = r.uploads.get("avatar");
            if (image == null) {
                throw new Fail(400, "avatar file is required");
            }
            String name = "avatar-" + me.id + "-" + (++seq);
            files.put(name, image);
            me.avatar = "/files/" + name;
            return userView(me, me);
        }
        if (at(r, "POST", "/users/self")) {
            me = r.signedIn();
            String name = r.params.get("username");
            if (name != null) {
                if (name.trim().isEmpty()) {
                    throw new Fail(400, "username must not be empty");
                }
                for (User u : users.values()) {
                    if (u != me && name.equals(u.username)) {
                        throw new Fail(409, "username " + name + " is taken");
                    }
                }
                me.username = name;
            }
            if (r.params.containsKey("signature")) {
                me.signature = r.params.get("signature");
            }
            return userView(me, me);
        }
        // ---- any user (UserApi)
        if (at(r, "GET", "/users/*")) {
            return userView(user(r, r.args.get(0)), me);
        }
        if (at(r, "GET", "/users/*/media")) {
            final String owner = user(r, r.args.get(0)).id;
            return medias(r, newest(m -> m.user_id.equals(owner)), true);
        }
        if (at(r, "GET", "/users/*/media/liked")) {
            return medias(r, mediaOf(related(likes, user(r, r.args.get(0)).id)), true);
        }
        if (at(r, "POST", "/users/*/relationship")) {
            me = r.signedIn();
            User other = user(r, r.args.get(0));
            String action = r.required("action");
            if (other == me) {
                throw new Fail(400, "you cannot follow yourself");
            } else if ("follow".equals(action)) {
                follows.add(Arrays.asList(me.id, other.id));
            } else if ("unfollow".equals(action)) {
                follows.remove(Arrays.asList(me.id, other.id));
            } else {
                throw new Fail(400, "unknown action " + action);
            }
            return userView(other, me);
        }
        if (at(r, "GET", "/common/china_cities")) {
            return answer("cities", cities);
        }
        // ---- feedback and reports (UserApi.feedBaack, CommonApi.spamreport)
        if (at(r, "POST", "/feedback")) {
            r.required("content");
            return answer("id", store(feedback, r));
        }
        if (at(r, "POST", "/reports")) {
            r.signedIn();
            if ("media".equals(r.required("type"))) {
                find(media, r.required("id"), "media");
            }
            return answer("id", store(reports, r));
        }
        // ---- banners, topics, search (CommonApi, TopicApi)
        if (at(r, "GET", "/banners")) {
            String position = r.params.get("position");
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode banner : banners) {
                if (position == null || position.equals(banner.path("position").asText())) {
                    list.add(banner.deepCopy().set("image", photo(banner.path("image").asText())));
                }
            }
            return answer("banners", list);
        }
        if (at(r, "GET", "/tags")) {
            return answer("tags", r.page(tags, false));
        }
        if (at(r, "GET", "/tags/*/media")) {
            String id = r.args.get(0);
            for (ObjectNode tag : tags) {
                if (tag.path("id").asText().equals(id)) {
                    final String mark = "#" + tag.path("name").asText() + "#";
                    return medias(r, newest(m -> m.caption != null && m.caption.contains(mark)));
                }
            }
            throw new Fail(404, "tag " + id + " not found");
        }
        if (at(r, "GET", "/search/media")) {
            final String q = r.required("q").toLowerCase(Locale.ROOT);
            return medias(r, newest(m -> m.caption != null && m.caption.toLowerCase(Locale.ROOT).contains(q)));
        }
        // ---- media (MediaApi)
        if (at(r, "GET", "/media/recommend")) {
            List<Media> list = newest(m -> true);
            list.sort((a, b) -> score(b) - score(a));
            return medias(r, list, true);
        }
        if (at(r, "GET", "/media/newest")) {
            return medias(r, newest(m -> true));
        }
        if (at(r, "GET", "/media/*")) {
            return mediaView(find(media, r.args.get(0), "media"), me);
        }
        if (at(r, "POST", "/media/*/likes")) {
            Media m = find(media, r.args.get(0), "media");
            like(r.signedIn(), m, now());
            return answer("likes_count", count(likes, 1, m.id));
        }
        if (at(r, "POST", "/media/*/comments")) {
            Comment c = new Comment();
            c.user_id = r.signedIn().id;
            c.media_id = find(media, r.args.get(0), "media").id;
            c.text = r.required("text");
            c.reply_to = r.params.get("reply_to");
            c.id = newId("c", comments);
            c.created = now();
            return commentView(addComment(c), me, true);
        }
        if (at(r, "POST", "/media/*/delete")) {
            final Media m = find(media, r.args.get(0), "media");
            if (!m.user_id.equals(r.signedIn().id)) {
                throw new Fail(403, "only the owner can delete this media");
            }
            media.remove(m.id);
            comments.values().removeIf(c -> c.media_id.equals(m.id));
            likes.removeIf(p -> p.get(1).equals(m.id));
            collections.removeIf(p -> p.get(1).equals(m.id));
            notes.removeIf(n -> n.media.equals(m.id));
            return answer("id", m.id);
        }
        throw new Fail(404, "no such call: " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- actions

    private Map<String, Object> signIn(Request r, String platform, String key, ObjectNode account) {
        User owner = null;
        for (User u : users.values()) {
            ObjectNode bound = u.accounts.get(platform);
            if (bound != null && bound.path(key).asText().equals(account.path(key).asText())) {
                owner = u;
            }
        }
        User user = r.viewer;
        if (user != null && owner != null && owner != user) {
            throw new Fail(409, "this " + platform + " account is bound to another user");
        }
        String token = r.token;
        if (user == null) {
            user = owner;
            if (user == null) {
                user = new User();
                user.id = newId("u", users);
                user.username = "user_" + user.id;
                user.created = now();
                users.put(user.id, user);
            }
            Session session = new Session();
            session.user = user.id;
            session.secret = UUID.randomUUID().toString().replace("-", "");
            session.expires = format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, session);
        }
        if (!account.has("screen_name")) {
            account.put("screen_name", user.username);
        }
        user.accounts.put(platform, account);
        Session session = sessions.get(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("session", JSON.createObjectNode().put("access_token", token)
                .put("access_secret", session.secret).put("expires_in", session.expires));
        answer.put("current_user", userView(user, user));
        return answer;
    }

    private void like(User u, Media m, String created) {
        if (!likes.add(Arrays.asList(u.id, m.id))) {
            throw new Fail(409, "already liked");
        }
        notify("like", m.user_id, u.id, m.id, null, null, created);
    }

    /** A reply notifies the replied comment's author; each "@name" notifies that user. */
    private Comment addComment(Comment c) {
        Media m = find(media, c.media_id, "media");
        find(users, c.user_id, "user");
        Comment replied = null;
        if (c.reply_to != null && !c.reply_to.isEmpty()) {
            replied = find(comments, c.reply_to, "comment");
            if (!replied.media_id.equals(m.id)) {
                throw new Fail(400, "comment " + replied.id + " is not on media " + m.id);
            }
        } else {
            c.reply_to = null;
        }
        comments.put(c.id, c);
        if (replied != null) {
            notify("comment", replied.user_id, c.user_id, m.id, c.id, c.reply_to, c.created);
        }
        Set<String> named = new HashSet<>();
        Matcher at = MENTION.matcher(c.text);
        while (at.find()) {
            for (User u : users.values()) {
                if (at.group(1).equals(u.username) && named.add(u.id)) {
                    notify("mention", u.id, c.user_id, m.id, c.id, c.reply_to, c.created);
                }
            }
        }
        return c;
    }

    private void notify(String event, String to, String from, String mediaId, String comment, String reply, String created) {
        if (to.equals(from)) {
            return;
        }
        Note n = new Note();
        n.seq = notes.isEmpty() ? 1 : notes.get(notes.size() - 1).seq + 1;
        n.event = event;
        n.to = to;
        n.from = from;
        n.media = mediaId;
        n.comment = comment;
        n.reply = reply;
        n.created = created;
        notes.add(n);
    }

    private String store(List<Map<String, String>> into, Request r) {
        Map<String, String> entry = new LinkedHashMap<>(r.params);
        entry.put("user_id", r.viewer == null ? null : r.viewer.id);
        entry.put("created", now());
        into.add(entry);
        return String.valueOf(into.size());
    }

    // ---------------------------------------------------------------- lookups

    private static <T> T find(Map<String, T> map, String id, String what) {
        T found = id == null ? null : map.get(id);
        if (found == null) {
            throw new Fail(404, what + " " + id + " not found");
        }
        return found;
    }

    private User user(Request r, String id) {
        return "self".equals(id) ? r.signedIn() : find(users, id, "user");
    }

    private static String newId(String prefix, Map<String, ?> taken) {
        int n = taken.size();
        while (taken.containsKey(prefix + (++n))) {
            // next free number
        }
        return prefix + n;
    }

    /** The second members of the pairs whose first member is id, newest pair first. */
    private static List<String> related(Set<List<String>> pairs, String id) {
        List<String> out = new ArrayList<>();
        for (List<String> p : pairs) {
            if (p.get(0).equals(id)) {
                out.add(0, p.get(1));
            }
        }
        return out;
    }

    private static int count(Set<List<String>> pairs, int side, String id) {
        int n = 0;
        for (List<String> p : pairs) {
            n += p.get(side).equals(id) ? 1 : 0;
        }
        return n;
    }

    private List<Media> mediaOf(List<String> ids) {
        List<Media> out = new ArrayList<>();
        for (String id : ids) {
            out.add(media.get(id));
        }
        return out;
    }

    /** Media that pass keep, newest first (later-added first among equal times). */
    private List<Media> newest(Predicate<Media> keep) {
        List<Media> list = new ArrayList<>();
        for (Media m : media.values()) {
            if (keep.test(m)) {
                list.add(0, m);
            }
        }
        list.sort((a, b) -> b.created.compareTo(a.created));
        return list;
    }

    private int score(Media m) {
        int n = count(likes, 1, m.id);
        for (Comment c : comments.values()) {
            n += c.media_id.equals(m.id) ? 1 : 0;
        }
        return n;
    }

    // ---------------------------------------------------------------- answers (bean shapes)

    private static ObjectNode answer(String key, Object value) {
        return JSON.createObjectNode().set(key, JSON.valueToTree(value));
    }

    private ObjectNode medias(Request r, List<Media> list) {
        return medias(r, list, false);
    }

    private ObjectNode medias(Request r, List<Media> list, boolean pages) {
        List<ObjectNode> out = new ArrayList<>();
        for (Media m : r.page(list, pages)) {
            out.add(mediaView(m, r.viewer));
        }
        return answer("medias", out);
    }

    /** Items newest first; cursor 0 starts at the top, otherwise only items older than it. */
    private <T> ObjectNode cursorPage(Request r, List<T> newestFirst, ToLongFunction<T> seqOf, Function<T, JsonNode> view,
                                      String key) {
        long cursor = r.number("cursor", 0), limit = r.number("limit", PAGE), last = 0, next = 0;
        ArrayNode list = JSON.createArrayNode();
        for (T item : newestFirst) {
            long at = seqOf.applyAsLong(item);
            if (cursor > 0 && at >= cursor) {
                continue;
            }
            if (list.size() == limit) {
                next = last;
                break;
            }
            list.add(view.apply(item));
            last = at;
        }
        ObjectNode out = JSON.createObjectNode();
        out.set(key, list);
        return out.put("next_cursor", next);
    }

    private String abs(String path) {
        return path != null && path.startsWith("/") ? url() + path : path;
    }

    private ObjectNode photo(String path) {
        return JSON.createObjectNode().put("url", abs(path));
    }

    private ObjectNode userView(User u, User viewer) {
        ObjectNode n = JSON.createObjectNode().put("id", u.id).put("username", u.username)
                .put("signature", u.signature).put("gender", u.gender).put("created", u.created);
        if (u.avatar != null) {
            n.set("avatar", photo(u.avatar));
        }
        int mediaCount = 0;
        for (Media m : media.values()) {
            mediaCount += m.user_id.equals(u.id) ? 1 : 0;
        }
        n.put("media_count", mediaCount).put("followers_count", count(follows, 1, u.id))
                .put("following_count", count(follows, 0, u.id)).put("collections_count", count(collections, 0, u.id));
        if (viewer != null && viewer != u) {
            n.put("relationship", follows.contains(Arrays.asList(viewer.id, u.id)) ? "following" : "none");
        }
        if (viewer == u) {
            n.set("accounts", JSON.valueToTree(u.accounts));
        }
        return n;
    }

    private ObjectNode mediaView(Media m, User viewer) {
        ObjectNode n = JSON.createObjectNode().put("id", m.id).put("type", m.type).put("caption", m.caption)
                .put("created", m.created);
        n.set("user", userView(users.get(m.user_id), viewer));
        ArrayNode photos = n.putArray("photos");
        for (String p : m.photos) {
            photos.add(photo(p));
        }
        if (m.sample != null) {
            n.set("sample", photo(m.sample));
        }
        if (m.video != null) {
            n.putObject("video").set("standard_resolution", m.video.deepCopy().put("url", abs(m.video.path("url").asText())));
        }
        ArrayNode list = n.putArray("comments");
        for (Comment c : comments.values()) {
            if (c.media_id.equals(m.id)) {
                list.add(commentView(c, viewer, true));
            }
        }
        return n.put("likes_count", count(likes, 1, m.id)).put("comments_count", list.size());
    }

    private ObjectNode commentView(Comment c, User viewer, boolean withReplied) {
        ObjectNode n = JSON.createObjectNode().put("id", c.id).put("text", c.text).put("created", c.created);
        n.set("user", userView(users.get(c.user_id), viewer));
        if (withReplied && c.reply_to != null) {
            n.set("reply_to_comment", commentView(comments.get(c.reply_to), viewer, false));
        }
        return n;
    }

    private ObjectNode noteView(Note note, User viewer) {
        ObjectNode n = JSON.createObjectNode().put("id", String.valueOf(note.seq)).put("event", note.event)
                .put("created", note.created);
        n.set("from_user", userView(users.get(note.from), viewer));
        n.set("media", mediaView(media.get(note.media), viewer));
        if (note.comment != null) {
            n.set("comment", commentView(comments.get(note.comment), viewer, false));
        }
        if (note.reply != null) {
            n.set("reply", commentView(comments.get(note.reply), viewer, false));
        }
        return n;
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
