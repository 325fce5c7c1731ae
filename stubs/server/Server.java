// Stand-in for the app's back end (the real server cannot be had here): a small working server over the
// JSON files in data/, changed in memory by PUT/POST. Run: java stubs/server/Server.java <port> [dataDir]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's back end from JSON files that main loads into static fields; requests change
 * them in memory only. route lets discovery, runtime assets and sign-in pages through, needs a
 * user from Basic, Bearer or a session cookie for the rest, and otherwise answers with challenge
 * as the auth mode says. API paths give users, forms, settings, workspaces, icons and the items
 * task lets this user see; an item PUT goes through update, which validates before changing
 * anything. Runtime paths render forms, action or start tasks in ajax and hold uploads. JSON out
 * drops underscore keys; IllegalArgumentException gives 400.
 */
public class Server {
  static Path dir;
  static String mode;
  static Map<String, Object> srv, ws;
  static List<Object> users, tasks, forms;
  static final Map<String, byte[]> files = new TreeMap<>();
  static final Map<String, Map<String, Object>> sessions = new HashMap<>(), signIns = new HashMap<>();
  static int fileSeq, taskSeq;

  public static void main(String[] a) throws Exception {
    dir = a.length > 1 ? Path.of(a[1]) : Path.of(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling("data");
    srv = map(load("server.json"));
    users = list(load("users.json"));
    tasks = list(load("tasks.json"));
    forms = list(load("forms.json"));
    ws = map(load("workspaces.json"));
    mode = System.getProperty("auth", str(srv.get("auth")));
    for (Object o : list(srv.get("settings"))) map(o).put("Value", System.getProperty("setting." + map(o).get("Name"), str(map(o).get("Value"))));
    for (Object t : tasks) {
      expand(map(t));
      taskSeq = Math.max(taskSeq, Integer.parseInt(str(map(t).get("SerialNumber")).split("_")[0]));
    }
    try (Stream<Path> s = Files.walk(dir.resolve("files"))) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        String id = f.getParent().getFileName().toString();
        files.put(id + "\\" + f.getFileName(), Files.readAllBytes(f));
        fileSeq = Math.max(fileSeq, Integer.parseInt(id));
      }
    }
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[0])), 0);
    s.createContext("/", Server::handle);
    s.start();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> { s.stop(0); System.out.println("Server stopped"); }));
    System.out.println("Server listening on http://127.0.0.1:" + s.getAddress().getPort() + "/ (auth " + mode + ", data " + dir + ")");
  }

  static Object load(String name) throws IOException { return parse(Files.readString(dir.resolve(name))); }

  static Object parse(String s) {
    try {
      return new J(s).value();
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("The JSON is not valid: " + e.getMessage());
    }
  }

  @SuppressWarnings("unchecked") static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }
  @SuppressWarnings("unchecked") static List<Object> list(Object o) { return (List<Object>) o; }
  static String str(Object o) { return o == null ? "" : o.toString(); }

  static void handle(HttpExchange x) {
    try {
      route(x);
    } catch (Exception e) {
      if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
      try { send(x, e instanceof IllegalArgumentException ? 400 : 500, msg(String.valueOf(e.getMessage()))); } catch (IOException ignore) { }
    } finally {
      x.close();
    }
  }

  static void route(HttpExchange x) throws IOException {
    // A server address ending in /denallix/ (the demo server name that shows the app's preview switches) reaches the same site.
    String p = x.getRequestURI().getPath().replaceFirst("(?i)^/denallix/", "/"), lp = p.toLowerCase(Locale.ROOT), m = x.getRequestMethod();
    Map<String, String> q = query(x.getRequestURI().getRawQuery());
    if (lp.equals("/autodiscover/autodiscover")) {
      send(x, 200, Map.of("ProductVersions", Map.of("ServerVersion", srv.get("version"))));
    } else if (lp.startsWith("/runtime/styles/") || lp.startsWith("/runtime/utilities/")) {
      Path f = dir.resolve("runtime").resolve(p.substring(p.lastIndexOf('/') + 1));
      if (!f.getFileName().toString().matches("[\\w.-]+") || !Files.isRegularFile(f)) send(x, 404, msg("Not found"));
      else send(x, 200, p.endsWith(".css") ? "text/css" : p.endsWith(".png") ? "image/png" : "application/javascript", Files.readAllBytes(f));
    } else if (lp.equals("/runtime/_trust/login.aspx") && signIns.containsKey(str(cookie(x, "StubSignIn")))) {
      signedIn(x, signIns.get(cookie(x, "StubSignIn")), str(q.get("ReturnUrl")));
    } else if (lp.equals("/runtime/_trust/login.aspx")) {
      StringBuilder h = new StringBuilder("<h1>Sign in with</h1>");
      for (Object o : list(srv.get("security"))) {
        String n = str(map(o).get("Name"));
        h.append("<p><a class=\"stsAuthMethodLink\" data-name=\"").append(esc(n)).append("\" href=\"/Runtime/Login.aspx?provider=")
            .append(enc(n)).append("&ReturnUrl=").append(enc(str(q.get("ReturnUrl")))).append("\">").append(esc(n)).append("</a></p>");
      }
      html(x, 200, "Sign in", h + "<script src=\"/Runtime/Utilities/bridge.js\"></script>");
    } else if (lp.equals("/runtime/login.aspx")) {
      login(x, q, m);
    } else {
      Map<String, Object> u = user(x);
      if (u == null) challenge(x, x.getRequestHeaders().containsKey("Authorization") && !"Basic Og==".equals(x.getRequestHeaders().getFirst("Authorization")));
      else if (lp.startsWith("/k2api/api/") || lp.startsWith("/k2api/fed/")) api(x, m, p.substring(11).replaceAll("/+$", ""), q, u);
      else runtime(x, m, lp, p, q, u);
    }
  }

  // Basic for the users in the data, Bearer "stub-token:<user>" (the ADAL stand-in's), or the session cookie of a web sign-in.
  static Map<String, Object> user(HttpExchange x) {
    String h = str(x.getRequestHeaders().getFirst("Authorization"));
    if (h.startsWith("Basic ")) {
      String[] up = new String(Base64.getDecoder().decode(h.substring(6).trim()), UTF_8).split(":", 2);
      Map<String, Object> u = find(up[0]);
      if (u != null && up.length == 2 && up[1].equals(u.get("_password"))) return u;
    } else if (h.startsWith("Bearer stub-token:")) {
      return find(h.substring(18).trim());
    }
    x.setAttribute("cookie", x); // this exchange: attributes live in the context, shared by all requests
    return sessions.get(str(cookie(x, "StubSession")));
  }

  static Map<String, Object> find(String name) {
    for (Object o : users) {
      Map<String, Object> u = map(o);
      String n = str(u.get("Username"));
      for (String k : new String[] {n, n.substring(n.lastIndexOf('\\') + 1), str(u.get("Email")), str(u.get("Fqn"))})
        if (k.equalsIgnoreCase(name)) return u;
    }
    return null;
  }

  static void challenge(HttpExchange x, boolean badCredentials) throws IOException {
    String how = badCredentials && mode.equals("web") ? "basic" : mode;
    if (how.equals("web")) {
      redirect(x, base(x) + "Runtime/_trust/Login.aspx?ReturnUrl=" + enc(x.getRequestURI().toString()));
      return;
    }
    x.getResponseHeaders().add("WWW-Authenticate", how.equals("oauth")
        ? "Bearer authorization_uri=\"" + base(x) + "oauth2/authorize\", resource_id=\"" + base(x) + "\"" : "Basic realm=\"stub\"");
    send(x, 401, msg("Authorization has been denied for this request."));
  }

  static void login(HttpExchange x, Map<String, String> q, String m) throws IOException {
    String back = str(q.get("ReturnUrl")), error = "";
    if (m.equals("POST")) {
      Map<String, String> f = query(new String(x.getRequestBody().readAllBytes(), UTF_8));
      Map<String, Object> u = find(str(f.get("username")));
      if (u != null && str(f.get("password")).equals(u.get("_password"))) {
        String id = UUID.randomUUID().toString();
        signIns.put(id, u);
        x.getResponseHeaders().add("Set-Cookie", "StubSignIn=" + id + "; Path=/Runtime/; Expires="
            + DateTimeFormatter.RFC_1123_DATE_TIME.format(LocalDateTime.now(ZoneOffset.UTC).plusDays(1).atOffset(ZoneOffset.UTC)));
        signedIn(x, u, back);
        return;
      }
      error = "<p id=\"msg\">The user name or password is wrong.</p>";
    }
    html(x, 200, "Sign in", "<h1>" + esc(str(q.get("provider"))) + "</h1>" + error + "<form method=\"post\">"
        + "<label>User name <input name=\"username\"></label><label>Password <input name=\"password\" type=\"password\"></label>"
        + "<button type=\"submit\">Sign in</button></form>");
  }

  // The sign-in page remembers its user for a day (cookie StubSignIn), so a later visit goes straight back with a new session.
  static void signedIn(HttpExchange x, Map<String, Object> u, String back) throws IOException {
    session(x, u);
    redirect(x, base(x) + (back.startsWith("/") && !back.startsWith("//") ? back.substring(1) : "Runtime/"));
  }

  static void session(HttpExchange x, Map<String, Object> u) {
    if (sessions.get(cookie(x, "StubSession")) == u) return;
    String id = UUID.randomUUID().toString();
    sessions.put(id, u);
    x.getResponseHeaders().add("Set-Cookie", "StubSession=" + id + "; Path=/; HttpOnly");
  }

  static void api(HttpExchange x, String m, String path, Map<String, String> q, Map<String, Object> u) throws IOException {
    String[] s = path.split("/", 2);
    String r = s[0].toLowerCase(Locale.ROOT), arg = s.length > 1 ? s[1] : null;
    if (m.equals("PUT") && r.equals("worklistitem") && arg != null) {
      Map<String, Object> t = task(arg, u);
      if (t == null) { send(x, 404, msg("The worklist item " + arg + " is not allocated to " + u.get("Fqn"))); return; }
      String error = update(t, map(parse(new String(x.getRequestBody().readAllBytes(), UTF_8))), u);
      if (error == null) send(x, 204, null, new byte[0]);
      else send(x, 400, msg(error));
      return;
    }
    if ((m.equals("PUT") || m.equals("DELETE")) && r.equals("workspace") && arg != null) { // the administrator's changes: the default workspace, a removed one
      if (m.equals("DELETE")) list(ws.get("Workspaces")).removeIf(o -> arg.equals(map(o).get("ID")));
      else for (Object o : list(ws.get("Workspaces"))) map(o).put("IsDefault", arg.equals(map(o).get("ID")));
      send(x, 204, null, new byte[0]);
      return;
    }
    if (!m.equals("GET")) { send(x, 405, msg("The requested resource does not support http method '" + m + "'.")); return; }
    Object out = null;
    switch (r) {
      case "autodiscover": out = Map.of("ProductVersions", Map.of("ServerVersion", srv.get("version"))); break;
      case "user":
        if (arg != null) {
          out = arg.equalsIgnoreCase("current") ? u : find(arg);
          if (arg.equalsIgnoreCase("current")) session(x, u);
        } else {
          Matcher f = Pattern.compile("substringof\\('((?:[^']|'')*)',(\\w+)\\)", Pattern.CASE_INSENSITIVE).matcher(str(q.get("$filter")));
          boolean has = f.find();
          String text = has ? f.group(1).replace("''", "'").toLowerCase(Locale.ROOT) : "", field = has ? f.group(2) : "DisplayName";
          List<Object> found = new ArrayList<>();
          for (Object o : users) if (str(map(o).get(field)).toLowerCase(Locale.ROOT).contains(text)) found.add(o);
          out = found;
        }
        break;
      case "worklistitem":
        List<String> wanted = new ArrayList<>();
        Matcher f = Pattern.compile("Status eq '(\\w+)'", Pattern.CASE_INSENSITIVE).matcher(str(q.get("$filter")));
        while (f.find()) wanted.add(f.group(1).toLowerCase(Locale.ROOT));
        List<Object> found = new ArrayList<>();
        for (Object o : tasks) {
          Map<String, Object> t = task(str(map(o).get("SerialNumber")), u);
          if (t != null && (wanted.isEmpty() || wanted.contains(str(t.get("Status")).toLowerCase(Locale.ROOT)))) found.add(t);
        }
        out = arg == null ? found : task(arg, u);
        break;
      case "form":
        if ("getapplications".equalsIgnoreCase(arg)) {
          List<Object> apps = new ArrayList<>();
          for (Object o : forms) if (!Boolean.TRUE.equals(map(o).get("_hidden"))) apps.add(o);
          out = apps;
        } else out = form(arg);
        break;
      case "setting": out = srv.get("settings"); break;
      case "feature": out = srv.get("features"); break;
      case "security": out = srv.get("security"); break;
      case "workspace": out = Map.of("Workspaces", ws.get("Workspaces")); break;
      case "workspaceconfiguration":
        List<Object> c = new ArrayList<>();
        for (Object o : list(ws.get("Configurations"))) {
          String who = str(map(o).get("UserFQN"));
          if (who.isEmpty() || who.equalsIgnoreCase(str(u.get("Fqn")))) c.add(o);
        }
        out = Map.of("WorkspaceNavigationConfigurations", c);
        break;
      case "icon":
        Path icon = dir.resolve("icons").resolve(str(arg) + ".png");
        if (str(arg).matches("[\\w-]+") && Files.isRegularFile(icon)) { send(x, 200, "image/png", Files.readAllBytes(icon)); return; }
        break;
      default:
    }
    if (out == null) send(x, 404, msg("No " + r + " was found for '" + str(arg) + "'."));
    else send(x, 200, out);
  }

  static Map<String, Object> form(String name) {
    for (Object o : forms) if (str(map(o).get("Name")).equalsIgnoreCase(name)) return map(o);
    return null;
  }

  // The task if this user may see it: not completed, assigned or delegated to the user, and not allocated to someone else.
  static Map<String, Object> task(String serial, Map<String, Object> u) {
    String fqn = str(u.get("Fqn"));
    for (Object o : tasks) {
      Map<String, Object> t = map(o);
      if (!serial.equals(t.get("SerialNumber")) || t.get("Status").equals("Completed")) continue;
      if (t.get("Status").equals("Sleep") && !Instant.now().isBefore(Instant.parse(str(t.get("SleepUntil"))))) {
        Object wake = t.remove("_wake");
        t.put("Status", wake == null ? "Open" : wake);
        t.remove("SleepUntil");
      }
      boolean mine = false;
      for (String k : new String[] {"AssignedToCollection", "DelegatesCollection"})
        for (Object e : list(t.getOrDefault(k, List.of())))
          mine |= e != null && fqn.equalsIgnoreCase(str(map(map(e).getOrDefault("User", map(e).get("UserDetail"))).get("Fqn")));
      return mine && (t.get("_alloc") == null || fqn.equals(t.get("_alloc"))) ? t : null;
    }
    return null;
  }

  // Applies a PUT of the whole task: allocate, release, share, sleep, redirect and action; nothing changes if any part is wrong.
  static String update(Map<String, Object> t, Map<String, Object> b, Map<String, Object> u) {
    String st = str(b.getOrDefault("Status", t.get("Status"))), action = str(b.get("SelectedCustomAction")), until = str(b.get("SleepUntil"));
    st = st.isEmpty() ? st : st.substring(0, 1).toUpperCase(Locale.ROOT) + st.substring(1).toLowerCase(Locale.ROOT);
    Object redirect = b.get("RedirectTo") instanceof Map ? map(b.get("RedirectTo")).get("Fqn") : null;
    Map<String, Object> to = redirect == null ? null : find(str(redirect));
    if (!List.of("Open", "Available", "Sleep").contains(st)) return "The status '" + b.get("Status") + "' is not valid.";
    if (redirect != null && to == null) return "The user " + redirect + " was not found.";
    if (!action.isEmpty() && customAction(t, action) == null) return "The action '" + action + "' is not valid for worklist item " + t.get("SerialNumber") + ".";
    if (st.equals("Sleep")) {
      try {
        until = until.endsWith("Z") ? Instant.parse(until).toString() : LocalDateTime.parse(until).toInstant(ZoneOffset.UTC).toString();
      } catch (RuntimeException e) {
        return "The sleep date '" + until + "' is not valid.";
      }
      if (!t.get("Status").equals("Sleep")) t.put("_wake", t.get("Status"));
      t.put("SleepUntil", until);
    } else t.remove("SleepUntil");
    for (String k : new String[] {"AssignedToCollection", "DelegatesCollection"}) if (b.get(k) instanceof List) t.put(k, b.get(k));
    t.put("Status", st);
    if (Boolean.TRUE.equals(b.get("AllocateItem"))) t.put("_alloc", u.get("Fqn"));
    if (Boolean.TRUE.equals(b.get("ReleaseItem")) || st.equals("Available")) t.remove("_alloc");
    if (to != null) {
      t.put("AssignedToCollection", new ArrayList<>(List.of(new LinkedHashMap<>(Map.of("User", to)))));
      t.put("DelegatesCollection", new ArrayList<>());
      t.put("Status", "Open");
      t.remove("_alloc");
    }
    if (!action.isEmpty()) complete(t, customAction(t, action), u);
    return null;
  }

  static Object customAction(Map<String, Object> t, String name) {
    for (Object o : list(t.getOrDefault("CustomActions", List.of()))) if (str(map(o).get("Name")).equalsIgnoreCase(name)) return map(o).get("Name");
    return null;
  }

  static void complete(Map<String, Object> t, Object action, Map<String, Object> u) {
    t.put("Status", "Completed");
    t.put("SelectedCustomAction", action);
    t.put("_by", u.get("Fqn"));
  }

  // User references in the data ("User": "<fqn>") become the user's record.
  static void expand(Map<String, Object> t) {
    for (Object e : list(t.getOrDefault("AssignedToCollection", List.of())))
      if (map(e).get("User") instanceof String) map(e).put("User", find((String) map(e).get("User")));
  }

  static void runtime(HttpExchange x, String m, String lp, String p, Map<String, String> q, Map<String, Object> u) throws IOException {
    if ((lp.equals("/runtime/ajaxcall.ashx") || lp.equals("/runtime/file/filehandler.ashx")) && x.getAttribute("cookie") == x
        && !str(cookie(x, "XSRFCookie")).equals(str(x.getRequestHeaders().getFirst("XSRFToken")))) {
      send(x, 403, "text/xml", "<Exception><Message>The XSRF token is missing or wrong.</Message></Exception>".getBytes(UTF_8));
    } else if (lp.equals("/") || lp.equals("/runtime") || lp.equals("/runtime/")) {
      session(x, u);
      StringBuilder h = new StringBuilder("<h1>Signed in as " + esc(str(u.get("DisplayName"))) + "</h1>");
      for (Object o : forms)
        if (!Boolean.TRUE.equals(map(o).get("_hidden"))) h.append("<p><a href=\"").append(esc(str(map(o).get("Url")).replace("{base}", "/"))).append("\">").append(esc(str(map(o).get("DisplayName")))).append("</a></p>");
      html(x, 200, "Runtime", h.toString());
    } else if (lp.startsWith("/runtime/runtime/form/")) {
      formPage(x, p.substring(22).split("/")[0].replace("+", " ").replace("__", "_"), q, u);
    } else if (lp.equals("/runtime/ajaxcall.ashx") && m.equals("POST")) {
      ajax(x, query(new String(x.getRequestBody().readAllBytes(), UTF_8)), u);
    } else if (lp.equals("/runtime/file/filehandler.ashx") && m.equals("POST")) {
      byte[] data = x.getRequestBody().readAllBytes();
      String name = str(q.get("fileName")).replaceAll("[\\\\/|]", "_");
      if (data.length == 0 || name.isEmpty()) { send(x, 200, "text/plain", "The file could not be uploaded.".getBytes(UTF_8)); return; }
      files.put(++fileSeq + "\\" + name, data);
      send(x, 200, "text/plain", (fileSeq + "|" + name).getBytes(UTF_8));
    } else if (lp.equals("/runtime/file.ashx")) {
      String path = str(q.get("path"));
      byte[] data = files.get(path);
      if (data == null) { send(x, 404, msg("The file " + path + " was not found.")); return; }
      String name = path.substring(path.indexOf('\\') + 1);
      x.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
      String type = URLConnection.guessContentTypeFromName(name);
      send(x, 200, type == null ? "application/octet-stream" : type, data);
    } else if (lp.equals("/runtime/calendarajaxcall.ashx") && "parseDate".equals(q.get("method"))) {
      send(x, 200, "application/octet-stream", parseDate(q).getBytes(UTF_8));
    } else {
      send(x, 404, msg("Not found"));
    }
  }

  static void formPage(HttpExchange x, String name, Map<String, String> q, Map<String, Object> u) throws IOException {
    Map<String, Object> f = form(name);
    String serial = q.getOrDefault("SerialNo", str(q.get("SN")));
    Map<String, Object> t = serial.isEmpty() ? null : task(serial, u);
    if (f == null || (!serial.isEmpty() && t == null)) {
      html(x, 404, "Not found", "<p id=\"msg\">" + (f == null ? "The form " + esc(name) + " does not exist." : "The task " + esc(serial) + " is not available.") + "</p>");
      return;
    }
    session(x, u);
    if (cookie(x, "XSRFCookie") == null) x.getResponseHeaders().add("Set-Cookie", "XSRFCookie=" + UUID.randomUUID() + "; Path=/");
    Map<String, Object> data = t == null ? Map.of() : map(t.getOrDefault("_data", Map.of()));
    StringBuilder h = new StringBuilder("<h1>").append(esc(str(f.get("DisplayName")))).append("</h1>");
    if (t != null) h.append("<p>").append(esc(str(t.get("ProcessFolio")))).append("</p><p>").append(esc(str(t.get("Instruction")))).append("</p>");
    h.append("<form id=\"f\" onsubmit=\"return false\">");
    for (Object n : list(f.getOrDefault("_fields", List.of()))) {
      h.append("<label>").append(esc(str(n))).append(" <input name=\"").append(esc(str(n))).append("\" value=\"").append(esc(str(data.get(n)))).append("\"");
      h.append(n.equals(f.get("_scan")) ? " data-scan></label>" : "></label>");
    }
    h.append("<label>Attachment <input type=\"file\" id=\"file\"></label></form>");
    for (Object a : t == null ? List.of() : list(t.getOrDefault("_files", List.of())))
      h.append("<p><a class=\"file-wrapper\" href=\"/Runtime/File.ashx?path=").append(enc(str(a))).append("\">").append(esc(str(a).substring(str(a).indexOf('\\') + 1))).append("</a></p>");
    h.append("<p><button id=\"scan\" class=\"hidden\">Scan</button><button id=\"annotate\" class=\"hidden\">Annotate image</button></p><p>");
    for (Object a : t == null ? List.of(Map.of("Name", "Submit")) : list(t.get("CustomActions")))
      h.append("<button data-action=\"").append(esc(str(map(a).get("Name")))).append("\">").append(esc(str(map(a).get("Name")))).append("</button>");
    h.append("</p><p id=\"msg\"></p>");
    html(x, 200, str(f.get("DisplayName")), "<body data-form=\"" + esc(str(f.get("Name"))) + "\" data-serial=\"" + esc(serial) + "\">" + h,
        "<link rel=\"stylesheet\" href=\"/Runtime/Styles/form.css\"><script src=\"/Runtime/Utilities/bridge.js\"></script>");
  }

  // A form post: actions the task it belongs to, or starts the form's process with a new task.
  static void ajax(HttpExchange x, Map<String, String> b, Map<String, Object> u) throws IOException {
    String method = str(b.remove("method")), serial = str(b.remove("SerialNo")), action = str(b.remove("action"));
    Map<String, Object> f = form(str(b.remove("form")));
    String error = !method.equals("submit") ? "The method '" + method + "' is not known." : f == null ? "The form was not found." : null;
    Map<String, Object> t = null;
    if (error == null && !serial.isEmpty()) {
      t = task(serial, u);
      Object a = t == null ? null : customAction(t, action);
      error = t == null ? "The worklist item " + serial + " is not allocated to " + u.get("Fqn") + "."
          : a == null ? "The action '" + action + "' is not valid for worklist item " + serial + "." : null;
      if (a != null) complete(t, a, u);
    } else if (error == null && f.get("_process") != null) {
      t = map(parse(json(f.get("_process"), "{base}")));
      serial = ++taskSeq + "_1";
      b.put("Employee", str(u.get("DisplayName")));
      t.put("SerialNumber", serial);
      t.put("StartDate", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
      t.put("ProcessFolio", t.get("ProcessName") + " - " + u.get("DisplayName"));
      t.put("FormUrl", str(t.get("FormUrl")) + serial);
      t.put("Status", "Open");
      expand(t);
      tasks.add(t);
    }
    if (error != null) { send(x, 500, "text/xml", ("<Exception><Message>" + esc(error) + "</Message></Exception>").getBytes(UTF_8)); return; }
    List<Object> attached = new ArrayList<>();
    b.forEach((k, v) -> { if (k.startsWith("Attachment") && files.containsKey(v)) attached.add(v); });
    if (t != null) {
      Map<String, Object> d = new LinkedHashMap<>(map(t.getOrDefault("_data", Map.of())));
      d.putAll(b);
      t.put("_data", d);
      if (!attached.isEmpty()) t.put("_files", attached);
    }
    send(x, 200, Map.of("Result", "Success", "SerialNumber", serial));
  }

  static String parseDate(Map<String, String> q) {
    Locale l = Locale.forLanguageTag(q.getOrDefault("cultureName", "en-US"));
    boolean utc = "true".equalsIgnoreCase(q.get("toUniversalTime"));
    String v = str(q.get("value")), pattern = str(q.get("pattern"));
    TimeZone zone = TimeZone.getTimeZone(q.getOrDefault("timeZone", "UTC"));
    SimpleDateFormat in = new SimpleDateFormat(((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, l)).toPattern().replace(",", ""), l);
    SimpleDateFormat day = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, l);
    SimpleDateFormat out = new SimpleDateFormat(utc ? "yyyy-MM-dd HH:mm:ss" : pattern.isEmpty() ? "yyyy-MM-dd" : pattern, l);
    in.setTimeZone(zone);
    day.setTimeZone(zone);
    out.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : zone);
    Date d = in.parse(v, new java.text.ParsePosition(0));
    if (d == null) d = day.parse(v, new java.text.ParsePosition(0));
    if (d == null) throw new IllegalArgumentException("The date '" + v + "' could not be parsed.");
    return out.format(d) + (utc ? "Z" : "");
  }

  static String base(HttpExchange x) { return "http://" + x.getRequestHeaders().getFirst("Host") + "/"; }

  static String cookie(HttpExchange x, String name) {
    for (String h : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
      for (String c : h.split(";\\s*")) if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
    return null;
  }

  static Map<String, String> query(String raw) {
    Map<String, String> q = new LinkedHashMap<>();
    for (String kv : raw == null ? new String[0] : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    return q;
  }

  static String enc(String s) { return URLEncoder.encode(s, UTF_8); }
  static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
  static Map<String, Object> msg(String m) { return Map.of("Message", m); }

  static void redirect(HttpExchange x, String to) throws IOException {
    x.getResponseHeaders().add("Location", to);
    send(x, 302, "text/plain", new byte[0]);
  }

  static void html(HttpExchange x, int code, String title, String body, String... head) throws IOException {
    String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
        + "</title>" + String.join("", head) + "</head>" + (body.startsWith("<body") ? "" : "<body>") + body + "</body></html>";
    send(x, code, "text/html; charset=utf-8", h.getBytes(UTF_8));
  }

  static void send(HttpExchange x, int code, Object json) throws IOException {
    send(x, code, "application/json; charset=utf-8", json(json, base(x)).getBytes(UTF_8));
  }

  static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
    if (type != null) x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    x.getResponseBody().write(body);
  }

  // JSON out: keys starting with "_" are the server's own and stay inside; "{base}" becomes this server's address.
  static String json(Object o, String base) {
    StringBuilder b = new StringBuilder();
    write(b, o, base);
    return b.toString();
  }

  static void write(StringBuilder b, Object o, String base) {
    if (o instanceof Map) {
      String sep = "";
      b.append('{');
      for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
        if (str(e.getKey()).startsWith("_")) continue;
        b.append(sep);
        write(b, e.getKey(), base);
        b.append(':');
        write(b, e.getValue(), base);
        sep = ",";
      }
      b.append('}');
    } else if (o instanceof List) {
      String sep = "";
      b.append('[');
      for (Object e : (List<?>) o) {
        write(b.append(sep), e, base);
        sep = ",";
      }
      b.append(']');
    } else if (o instanceof String) {
      b.append('"');
      for (char c : ((String) o).replace("{base}", base).toCharArray())
        b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      b.append('"');
    } else b.append(o);
  }

  // JSON in: objects, arrays, strings, numbers (Long or Double), true, false and null.
  static class J {
    final String s;
    int i;

    J(String s) { this.s = s; }

    Object value() {
      space();
      char c = s.charAt(i);
      if (c == '{') {
        Map<String, Object> m = new LinkedHashMap<>();
        i++;
        if (next() == '}') { i++; return m; }
        do { space(); String k = string(); space(); i++; m.put(k, value()); } while (more());
        return m;
      }
      if (c == '[') {
        List<Object> l = new ArrayList<>();
        i++;
        if (next() == ']') { i++; return l; }
        do l.add(value()); while (more());
        return l;
      }
      if (c == '"') return string();
      int b = i;
      while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
      String w = s.substring(b, i);
      if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
      if (w.equals("null")) return null;
      if (w.matches("-?\\d+")) return Long.valueOf(w);
      return Double.valueOf(w);
    }

    char next() { space(); return s.charAt(i); }

    boolean more() {
      space();
      return s.charAt(i++) == ',';
    }

    void space() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    String string() {
      if (s.charAt(i++) != '"') throw new IllegalArgumentException("A JSON string was expected at " + (i - 1) + ".");
      StringBuilder b = new StringBuilder();
      for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
        if (c != '\\') continue;
        c = s.charAt(i++);
        if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
        else c = "\"\\/bfnrt".indexOf(c) < 0 ? c : "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
      }
      return b.toString();
    }
  }
}
