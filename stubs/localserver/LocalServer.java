/*
 * STAND-IN, not the real service: a small local replacement for the app's file server, written from
 * the app's own callers. Plain JDK HTTP server (com.sun.net.httpserver) on a free port of 127.0.0.1;
 * it keeps users, the organisation, teams, team folders, the private space, folders, files (content
 * in a temp folder), labels, comments, notifications, permissions, share links, groups and uploads
 * in memory and answers from what was put into it: no canned answers.
 *
 * Start: LocalServer.start() returns the running instance and sets the system property
 * "workdrive.base.url" to http://127.0.0.1:<port>; stop() ends it. Alone: main() runs it until killed.
 *
 * Seed (and nothing else): the signed-in stand-in user, one organisation with its team (the team has
 * the organisation's id, as the splash screen expects of a team organisation) and an empty private
 * space. The sign-in stand-in signs this user in:
 *   user id (zuid) SEED_USER_ID = "10000001", email SEED_USER_EMAIL = "local.user@localhost",
 *   name SEED_USER_NAME = "Local User", no My Folders quota (allowed_myspace_storage -1; a PATCH of the
 *   user sets one and its storage_info); organisation = team ORG_ID = "20000001";
 *   private space PRIVATE_SPACE_ID = "30000001".
 *
 * Licence: every {organization|teams|users}/{id}/license answers refused (status 0, expired); nothing
 * the server is told changes that.
 *
 * Routing ignores the host: every server address of the app (workdrive, download, upload, preview
 * engine, contacts) is pointed at this one base URL, so only the path counts.
 *   /api/v1/{type}/{id}/{rel}   JSON:API. GET users/me; {type}/{id} (ids may be comma separated;
 *       settings/{id}: the settings of that team folder, team or user, made on first use);
 *       relationship lists: files, folders, trashedfiles, recentfiles, favoritedfiles, incomingfiles,
 *       unreadfiles, labeledfiles (filter[label_id]), collaborators, breadcrumbs, previewinfo, resourceproperty,
 *       records (search), currentuser, license,
 *       settings, organization, teams, privatespace (a member's: its organisation's only, the last viewed
 *       one's when the id names none; each organisation has one, made with it), users (search[all]: by name or address), contacts (the
 *       other users as active contacts (status 0) of type 1, then the groups as contacts of type 2; search[all]: by name or address), and any
 *       stored type (workspaces, groups, groupmembers, labels, comments, permissions, links,
 *       notifications...) whose resource points at the id. POST /api/v1/{type} creates (files:
 *       folders and empty documents), POST files/{dest}/copy copies, PATCH {type}[/{id}] merges the
 *       sent attributes (rename, favorite, status 1/51/61, parent_id move, is_unread (it moves the user's last read, user_access_time), lock_status, watch_preference; a view preference by its keys),
 *       DELETE removes; POST/DELETE labels/{id}/relationships/files add/remove a label (204); a file
 *       carries its labels (attribute labels: each label's attributes with its id).
 *       uploadsession/create|commit, uploadsession?upload_id= (progress), roles (team folder roles), events, uploaddebug.
 *   .../stream/upload (servlet upload: body = file bytes, x-filename, x-parent_id, upload-id headers;
 *       a Content-Range header makes it a session chunk; refused, 404, into a trashed or deleted
 *       folder), uploadprogress, .../publicupload
 *   .../previewdata/{id}, .../download/{id}, /pdf/WD/{id}, /image/WD/{id}: the stored bytes
 *   /links/{id}: an external share link (base/external/{id}) resolved, with its expiry; a link with a
 *       password answers R901 on api/v1/links/{id} until POST api/v1/password gives its psk_ cookie;
 *       a PATCH with is_password_protected false drops its password
 *   /pushnotification/registration|getinsid (recorded)
 *   Spreadsheet (/sheet/...) and slide (getmobiledocument) server calls: the hook route(...) below.
 *
 * Notifications: a share with a user of this server (permissions by email_id) makes one for that user
 * (create_share_file/folder/workspace, the role in its event's eventInfo shareInfo); a comment or reply
 * makes one for the file's other people (those it is shared with and whoever shared it). Each carries
 * message_params [who, the item's name] and one event naming the item (resource_id, resource_name...).
 *
 * Files: their capabilities follow their state (active: all but put back and delete forever;
 * trashed: those two and read); recentfiles lists what the user made, opened (events) or changed,
 * last used first.
 *
 * Wire format: JSON:API documents {"data": {id, type, attributes, relationships, links}} with
 * snake_case attribute keys (name, parent_id, is_folder, modified_time_in_millisecond...), the names
 * that the app's request bodies send; links point back at this server. Like any server it may send a
 * key that a client model lacks, so client models ignore unknown keys. Errors are
 * {"errors":[{"id":"R404","title":"..."}]} with the HTTP status. Upload sessions answer flat objects
 * (upload_id, status, next_chunk "start-end", file_size, received_bytes, remaining_bytes,
 * remaining_chunks). No test of this class itself: the app's tests run through it.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class LocalServer {

    public static final String BASE_URL_PROPERTY = "workdrive.base.url";
    public static final String SEED_USER_ID = "10000001";
    public static final String SEED_USER_EMAIL = "local.user@localhost";
    public static final String SEED_USER_NAME = "Local User";
    public static final String ORG_ID = "20000001";
    public static final String TEAM_ID = ORG_ID;
    public static final String PRIVATE_SPACE_ID = "30000001";

    static final int ACTIVE = 1, TRASHED = 51, DELETED = 61;
    private static final long CHUNK = 1024 * 1024;

    private static LocalServer running;

    private final HttpServer http;
    private final String base;
    private final Path contentDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final AtomicLong ids = new AtomicLong(40000000L);
    /** Every stored resource by id, in creation order. */
    private final Map<String, Res> store = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Route> routes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Push registrations and other calls that are only recorded. */
    private final List<Map<String, Object>> recorded = new ArrayList<>();

    /** One JSON:API resource: its type, id and attributes. */
    static final class Res {
        final String type, id;
        final Map<String, Object> a = new LinkedHashMap<>();

        Res(String type, String id) {
            this.type = type;
            this.id = id;
        }

        String s(String key) {
            Object v = a.get(key);
            return v == null ? null : String.valueOf(v);
        }
    }

    /** An upload session or servlet upload in progress. */
    static final class Upload {
        String id, parentId, fileName, resourceId;
        long size, received;
        Path data;
        /** The upload record of a finished servlet upload, answered again by uploadprogress. */
        Map<String, Object> audit;
    }

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        contentDir = Files.createTempDirectory("localserver");
        seed();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server (once per process) and points the app's base URLs at it. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                running = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("local server could not start", e);
            }
            running.http.start();
        }
        System.setProperty(BASE_URL_PROPERTY, running.base);
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        try (java.util.stream.Stream<Path> files = Files.walk(contentDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp folder left behind is harmless
        }
        synchronized (LocalServer.class) {
            if (running == this) {
                running = null;
                System.clearProperty(BASE_URL_PROPERTY);
            }
        }
    }

    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws InterruptedException {
        LocalServer server = start();
        System.out.println("local server at " + server.base + " (stop with Ctrl-C)");
        Thread.currentThread().join();
    }

    // ---- store -----------------------------------------------------------------------------

    private void seed() {
        long now = System.currentTimeMillis();
        Res user = put(new Res("users", SEED_USER_ID));
        user.a.put("display_name", SEED_USER_NAME);
        user.a.put("email_id", SEED_USER_EMAIL);
        user.a.put("zuid", SEED_USER_ID);
        user.a.put("avatar_url", base + "/file/download?ID=" + SEED_USER_ID);
        user.a.put("role_id", 1);
        user.a.put("status", 1);
        user.a.put("edition", "team");
        user.a.put("is_personal_exist", false);
        user.a.put("preferred_team_id", TEAM_ID);
        user.a.put("view_pref", listView());
        user.a.put("allowed_myspace_storage", -1); // My Folders quota in GB; -1: none
        // when they were invited, last signed in, and what of My Folders they have not read
        user.a.put("invited_time", now);
        user.a.put("last_login_time_in_millisecond", now);
        user.a.put("is_unread_myspace", false);
        user.a.put("unread_count_myspace", 0);

        Res org = put(new Res("organization", ORG_ID));
        org.a.put("name", "Local Organisation");
        org.a.put("display_name", "Local Organisation");
        org.a.put("organization_type", 2);
        org.a.put("member_type", 1);
        org.a.put("role_id", 1);
        org.a.put("notification_count", 0);
        org.a.put("is_last_viewed", true);
        org.a.put("shared_status", "ACTIVE");
        org.a.put("is_current_user_admin", true);
        org.a.put("created_time_in_millisecond", now);
        org.a.put("modified_time_in_millisecond", now);

        org.a.put("capabilities", caps("can_create_team", "can_invite_user_to_team", "can_view_admin_console"));
        Res team = put(new Res("teams", TEAM_ID));
        team.a.putAll(org.a);
        team.a.remove("organization_type");
        team.a.put("is_partof", true);
        team.a.put("is_current_user_super_admin", true);
        team.a.put("user_count", 1);
        team.a.put("capabilities", caps("can_create_workspace", "can_create_public_workspace", "can_access_myfolder",
                "can_browse_workspace", "can_create_group", "can_add_members", "can_create_team"));

        privateSpace(PRIVATE_SPACE_ID, TEAM_ID);
    }

    /** The user's own empty private space (My Folders) in the organisation or team of that id. */
    private void privateSpace(String id, String teamId) {
        Res ps = put(new Res("privatespace", id));
        ps.a.put("name", "My Folders");
        ps.a.put("user_id", SEED_USER_ID);
        ps.a.put("team_id", teamId);
        ps.a.put("storage_info", storage(0, 0, 0));
        ps.a.put("is_unread_myspace", false);
        ps.a.put("unread_count_myspace", 0);
        ps.a.put("view_pref", listView());
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("sort_by", "name");
        view.put("sort_order", "asc");
        view.put("filtered_by", "all");
        view.put("layout", "list");
        for (String list : new String[] {"files", "incomingfiles", "outgoingfiles", "trashedfiles"}) ps.a.put(list + "_view_pref", view);
    }

    private Res put(Res r) {
        synchronized (store) {
            store.put(r.type + "/" + r.id, r);
        }
        return r;
    }

    private void remove(Res r) {
        synchronized (store) {
            store.remove(r.type + "/" + r.id);
        }
    }

    /** A file by id, else the private space or team folder of that id (a folder's parent). */
    private Res get(String id) {
        return get("files", id);
    }

    /** The resource of that type and id; for "files" also a private space or team folder. */
    private Res get(String type, String id) {
        if (id == null) return null;
        synchronized (store) {
            Res r = store.get(type + "/" + id);
            if (r == null && type.equals("files")) r = store.get("privatespace/" + id);
            if (r == null && type.equals("files")) r = store.get("workspaces/" + id);
            return r;
        }
    }

    /** Those whose name (display_name) or address (email_id) holds the text, in any case; all when there is none. */
    private static Predicate<Res> nameOrAddressHolds(String text) {
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        return r -> String.valueOf(r.s("display_name")).toLowerCase(Locale.ROOT).contains(needle)
                || String.valueOf(r.s("email_id")).toLowerCase(Locale.ROOT).contains(needle);
    }

    private List<Res> all(Predicate<Res> p) {
        synchronized (store) {
            return store.values().stream().filter(p).collect(Collectors.toList());
        }
    }

    private String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    private static Map<String, Object> caps(String... names) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String n : names) m.put(n, true);
        return m;
    }

    /** A list's view preference as a new user or team folder has it: by name, ascending, all types, as a list. */
    private static Map<String, Object> listView() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sort_by", "name");
        m.put("sort_order", "asc");
        m.put("filtered_by", "all");
        m.put("layout", "list");
        return m;
    }

    private static Map<String, Object> storage(long bytes, long files, long folders) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("size_in_bytes", bytes);
        m.put("size", bytes + " bytes");
        m.put("files_count", files);
        m.put("folders_count", folders);
        m.put("storage_used", bytes + " bytes");
        m.put("storage_used_in_bytes", bytes);
        return m;
    }

    private static boolean isFile(Res r) {
        return "files".equals(r.type);
    }

    private static int status(Res r) {
        Object s = r.a.get("status");
        return s instanceof Number ? ((Number) s).intValue() : Integer.parseInt(String.valueOf(s));
    }

    /** The private space or team folder a file sits in, found through its parents. */
    private String libraryOf(String parentId) {
        Res p = get(parentId);
        if (p == null) return parentId;
        return isFile(p) ? p.s("library_id") : p.id;
    }

    private Res newFile(String name, String parentId, boolean folder, Path content) throws IOException {
        Res parent = get(parentId);
        if (parent == null) throw new HttpError(404, "R404", "No parent " + parentId);
        String unique = uniqueName(parentId, name);
        Res f = new Res("files", newId());
        long now = System.currentTimeMillis();
        String extn = folder || !unique.contains(".") ? "" : unique.substring(unique.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        f.a.put("name", unique);
        f.a.put("display_name", unique);
        f.a.put("type", folder ? "folder" : typeOf(extn));
        f.a.put("extn", extn);
        f.a.put("is_folder", folder);
        f.a.put("parent_id", parentId);
        f.a.put("library_id", libraryOf(parentId));
        f.a.put("team_id", TEAM_ID);
        f.a.put("status", ACTIVE);
        f.a.put("favorite", false);
        f.a.put("is_unread", false);
        f.a.put("is_locked", false);
        f.a.put("lock_status", 0);
        f.a.put("resource_type", folder ? 1001 : resourceTypeOf(extn, null));
        if ("text".equals(f.a.get("type"))) f.a.put("icon_class", "text"); // with its type 2003, the app's text icon
        f.a.put("service_type", "upload");
        f.a.put("created_by", userName());
        f.a.put("created_by_zuid", SEED_USER_ID);
        f.a.put("modified_by", userName());
        f.a.put("created_time_in_millisecond", now);
        f.a.put("modified_time_in_millisecond", now);
        f.a.put("user_access_time_in_millisecond", now);
        f.a.put("_used", now); // the user's last open or change (the recent list), here the making
        f.a.put("_labels", new ArrayList<String>());
        f.a.put("permalink", base + "/file/" + f.id);
        f.a.put("capabilities", fileCaps(folder, ACTIVE));
        if (folder) {
            f.a.put("has_folders", false);
            f.a.put("storage_info", storage(0, 0, 0));
        } else {
            Path p = contentDir.resolve(f.id);
            if (content != null) Files.move(content, p);
            else Files.write(p, new byte[0]);
            f.a.put("download_url", base + "/v1/workdrive/download/" + f.id);
            f.a.put("preview_data_url", base + "/v1/workdrive/previewdata/" + f.id);
            f.a.put("thumbnail_url", base + "/image/WD/" + f.id);
        }
        put(f);
        touchSizes(f);
        return f;
    }

    /**
     * What the user may do with a file in that state: an active file everything but put back and delete
     * forever (a folder also takes uploads and new files, as the move and upload screens read); a
     * trashed one only those two and reading.
     */
    private static Map<String, Object> fileCaps(boolean folder, int status) {
        if (status == TRASHED) return caps("can_read", "can_restore", "can_delete");
        Map<String, Object> can = caps("can_read", "can_edit", "can_share", "can_remove_share", "can_trash",
                "can_rename", "can_download", "can_move", "can_copy", "can_label", "can_favourite",
                "can_create_comment", "can_read_comment", "can_edit_comment", "can_delete_comment",
                "can_replyto_comment", "can_resolve_comment", "can_zip", "can_lock_file", "can_checkout", "can_publish");
        if (folder) can.putAll(caps("can_upload_files", "can_create_files"));
        return can;
    }

    /** A time as the server shows it to people, e.g. "Dec 16, 2026 11:36 AM". */
    private static String shownTime(long millis) {
        return java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.ENGLISH)
                .format(java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()));
    }

    private static String typeOf(String extn) {
        switch (extn) {
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp": case "heic": return "image";
            case "pdf": return "pdf";
            case "mp4": case "mkv": case "mov": case "3gp": case "webm": return "video";
            case "mp3": case "wav": case "m4a": case "aac": case "ogg": return "audio";
            case "xlsx": case "xls": case "ods": case "csv": case "tsv": return "spreadsheet";
            case "pptx": case "ppt": case "odp": return "presentation";
            case "docx": case "doc": case "odt": case "rtf": return "document";
            case "rar": case "7z": case "tar": case "gz": return "archive"; // a zip is a plain "file": the app previews it by its extension
            case "txt": case "log": case "json": case "xml": case "html": case "md": return "text";
            default: return "file";
        }
    }

    /**
     * The resource type that the app tells a file's kind by (FileInfoUtils): a Zoho document's from the
     * service that created it, any other file's from its extension.
     */
    private static int resourceTypeOf(String extn, Object service) {
        if ("zw".equals(service)) return 2001;
        if ("zohosheet".equals(service)) return 2101;
        if ("zohoshow".equals(service)) return 2201;
        switch (typeOf(extn)) {
            case "document": return 2002;
            case "spreadsheet": return 2102;
            case "presentation": return 2202;
            case "image": return 2501;
            case "video": return 2502;
            case "audio": return 2503;
            case "pdf": return 2505;
            case "text": return 2003; // not 2002: the app reads that as a Writer document (previewed and kept offline as one)
            default: return "zip".equals(extn) ? 2506 : 2504;
        }
    }

    private String uniqueName(String parentId, String name) {
        List<String> taken = children(parentId, ACTIVE).stream().map(r -> r.s("name")).collect(Collectors.toList());
        if (!taken.contains(name)) return name;
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String n = stem + " (" + i + ")" + ext;
            if (!taken.contains(n)) return n;
        }
    }

    private List<Res> children(String parentId, int status) {
        return all(r -> isFile(r) && parentId.equals(r.s("parent_id")) && status(r) == status);
    }

    /** Keeps size and count of each parent folder and space up to date after a change. */
    private void touchSizes(Res f) {
        String pid = f.s("parent_id");
        while (pid != null) {
            Res p = get(pid);
            if (p == null) return;
            List<Res> kids = children(pid, ACTIVE);
            long bytes = 0, files = 0, folders = 0;
            for (Res k : kids) {
                if (Boolean.TRUE.equals(k.a.get("is_folder"))) {
                    folders++;
                    Object si = k.a.get("storage_info");
                    if (si instanceof Map) bytes += ((Number) ((Map<?, ?>) si).get("size_in_bytes")).longValue();
                } else {
                    files++;
                    bytes += size(k);
                }
            }
            p.a.put("storage_info", storage(bytes, files, folders));
            if (isFile(p)) p.a.put("has_folders", folders > 0);
            pid = isFile(p) ? p.s("parent_id") : null;
        }
    }

    private long size(Res f) {
        try {
            Path p = contentDir.resolve(f.id);
            long n = Files.exists(p) ? Files.size(p) : 0;
            f.a.put("storage_info", storage(n, 0, 0));
            return n;
        } catch (IOException e) {
            return 0;
        }
    }

    private void setStatus(Res f, int s) {
        f.a.put("status", s);
        f.a.put("capabilities", fileCaps(Boolean.TRUE.equals(f.a.get("is_folder")), s));
        if (s == DELETED) {
            remove(f);
            try {
                Files.deleteIfExists(contentDir.resolve(f.id));
            } catch (IOException ignored) {
            }
        }
        for (Res k : all(r -> isFile(r) && f.id.equals(r.s("parent_id")))) {
            if (s == DELETED) setStatus(k, DELETED);
        }
        touchSizes(f);
    }

    private Res copy(Res src, String destId) throws IOException {
        Path tmp = null;
        boolean folder = Boolean.TRUE.equals(src.a.get("is_folder"));
        if (!folder) {
            tmp = Files.createTempFile(contentDir, "copy", "");
            Files.copy(contentDir.resolve(src.id), tmp, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        List<Res> kids = children(src.id, ACTIVE); // taken first: a folder may be copied into itself
        Res c = newFile(src.s("name"), destId, folder, tmp);
        for (Res k : kids) copy(k, c.id);
        return c;
    }

    // ---- documents -------------------------------------------------------------------------

    private static final Map<String, List<String>> RELS = new HashMap<>();

    static {
        RELS.put("users", Arrays.asList("organization", "teams", "privatespace", "labels", "recentfiles",
                "favoritedfiles", "incomingfiles", "unreadfiles", "labeledfiles", "notifications", "contacts",
                "license", "collaborators", "workspaces", "groups"));
        RELS.put("organization", Arrays.asList("teams", "users", "currentuser", "license", "settings", "workspaces",
                "groups", "records", "recordsuggestions", "privatespace", "contacts"));
        RELS.put("teams", Arrays.asList("workspaces", "users", "groups", "settings", "currentuser", "license",
                "records", "recordsuggestions", "privatespace"));
        RELS.put("privatespace", Arrays.asList("files", "folders", "trashedfiles", "incomingfiles", "unreadfiles"));
        RELS.put("workspaces", Arrays.asList("files", "folders", "trashedfiles", "unreadfiles", "permissions", "settings"));
        RELS.put("files", Arrays.asList("files", "folders", "breadcrumbs", "previewinfo", "permissions", "links",
                "comments", "collaborators"));
        RELS.put("labels", Collections.singletonList("files"));
        RELS.put("groups", Collections.singletonList("groupmembers"));
    }

    private Map<String, Object> doc(Res r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", r.id);
        d.put("type", r.type);
        Map<String, Object> attrs = new LinkedHashMap<>(r.a);
        attrs.keySet().removeIf(k -> k.startsWith("_"));
        if (isFile(r)) attrs.put("resource_id", r.id);
        // when it was made and last changed, in the form the screens show them (Properties: "<creator> on <time>")
        if (isFile(r)) attrs.put("modified_time", shownTime(((Number) r.a.get("modified_time_in_millisecond")).longValue()));
        if (isFile(r)) attrs.put("created_time", shownTime(((Number) r.a.get("created_time_in_millisecond")).longValue()));
        // a team folder's unread count: its active files the user has not read
        if (r.type.equals("workspaces")) attrs.put("unread_count", String.valueOf(all(r2 -> isFile(r2) && status(r2) == ACTIVE
                && Boolean.TRUE.equals(r2.a.get("is_unread")) && r.id.equals(r2.s("library_id"))).size()));
        // a file's labels as the app reads them: each label's attributes with its id
        if (isFile(r)) attrs.put("labels", labels(r).stream().map(l -> get("labels", l)).filter(l -> l != null)
                .map(l -> { Map<String, Object> m = new LinkedHashMap<>(l.a); m.put("id", l.id); return m; }).collect(Collectors.toList()));
        d.put("attributes", attrs);
        String self = base + "/api/v1/" + r.type + "/" + r.id;
        List<String> rels = RELS.get(r.type);
        if (rels != null) {
            Map<String, Object> rm = new LinkedHashMap<>();
            for (String rel : rels) {
                Map<String, Object> links = new LinkedHashMap<>();
                links.put("related", self + "/" + rel);
                links.put("self", self + "/relationships/" + rel);
                rm.put(rel, Collections.singletonMap("links", links));
            }
            d.put("relationships", rm);
        }
        d.put("links", Collections.singletonMap("self", self));
        return d;
    }

    private Map<String, Object> one(Res r) {
        return Collections.singletonMap("data", doc(r));
    }

    private Map<String, Object> list(List<Res> rs, Map<String, String> q, String self) {
        List<Res> sorted = new ArrayList<>(rs);
        String sort = q.get("sort");
        if (sort != null && !sort.isEmpty()) {
            boolean desc = sort.startsWith("-");
            String key = desc ? sort.substring(1) : sort;
            Comparator<Res> c = (x, y) -> compare(sortValue(x, key), sortValue(y, key));
            sorted.sort(desc ? c.reversed() : c);
        }
        int offset = intParam(q.get("page[offset]"), 0), limit = intParam(q.get("page[limit]"), Integer.MAX_VALUE);
        int from = Math.min(offset, sorted.size()), to = (int) Math.min((long) from + limit, sorted.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", sorted.subList(from, to).stream().map(this::doc).collect(Collectors.toList()));
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", self);
        if (to < sorted.size()) {
            Map<String, String> next = new LinkedHashMap<>(q);
            next.put("page[offset]", Integer.toString(to));
            links.put("next", self + "?" + next.entrySet().stream().map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)
                    + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&")));
        }
        m.put("links", links);
        return m;
    }

    private static Object sortValue(Res r, String key) {
        switch (key) {
            case "last_modified": case "modified_time": key = "modified_time_in_millisecond"; break;
            case "created_time": key = "created_time_in_millisecond"; break;
            case "size": key = "storage_info"; break;
            default: break;
        }
        Object v = r.a.get(key);
        return v instanceof Map ? ((Map<?, ?>) v).get("size_in_bytes") : v;
    }

    /** Numbers by value, anything else by its text ignoring case; absent values first. */
    private static int compare(Object x, Object y) {
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
    }

    private static int intParam(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private Res licence(String resourceId) {
        Res l = new Res("license", resourceId);
        l.a.put("license_id", resourceId);
        l.a.put("resource_id", resourceId);
        l.a.put("status", 0);
        l.a.put("display_status", "Expired");
        l.a.put("is_expired", true);
        l.a.put("remaining_days_for_license_expiry", 0);
        l.a.put("plan_type", 0);
        l.a.put("display_plan_type", "Expired");
        l.a.put("capabilities", new LinkedHashMap<>());
        return l;
    }

    private Res settings(String ownerId) {
        Res s = get("settings", ownerId);
        if (s == null) {
            s = new Res("settings", ownerId);
            s.a.put("allow_external_sharing", true);
            s.a.put("is_external_share_enabled", true);
            s.a.put("is_mobile_enabled", true);
            s.a.put("can_viewer_download", true);
            s.a.put("allow_create_ws", 1);
            s.a.put("trash_to_retention_days", 30L);
            put(s);
        }
        return s;
    }

    private Map<String, Object> previewInfo(Res f) {
        Res p = new Res("previewinfo", f.id);
        p.a.put("resource_id", f.id);
        p.a.put("name", f.s("name"));
        p.a.put("extn", f.s("extn"));
        p.a.put("type", f.s("type"));
        p.a.put("preview_data_url", f.s("preview_data_url"));
        p.a.put("download_url", f.s("download_url"));
        p.a.put("storage_info", f.a.get("storage_info"));
        p.a.put("is_preview_available", !Boolean.TRUE.equals(f.a.get("is_folder")));
        p.a.put("preview_status", Boolean.TRUE.equals(f.a.get("is_folder")) ? 0 : 1);
        return one(p);
    }

    /** The properties screen's storage and counts of a file or folder (the server counts no previews or downloads). */
    private Map<String, Object> resourceProperty(Res f) {
        Res p = new Res("resourceproperty", f.id);
        if (!Boolean.TRUE.equals(f.a.get("is_folder"))) size(f);
        p.a.put("storage_info", f.a.get("storage_info"));
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("preview_count", 0);
        counts.put("download_count", 0);
        p.a.put("count_info", counts);
        return one(p);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    static final class HttpError extends RuntimeException {
        final int status;
        final String code;

        HttpError(int status, String code, String title) {
            super(title);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            int api = path.indexOf("/api/v1/");
            if (path.contains("/stream/upload") || path.endsWith("/publicupload") || path.endsWith("/upload")) {
                upload(ex);
            } else if (path.endsWith("/uploadprogress")) {
                // uploadid is the upload's id, or "upload_<zuid>_<id>" from the older upload path
                String uid = firstNonNull(q.get("uploadid"), "").replaceFirst("^upload_" + SEED_USER_ID + "_", "");
                Upload u = uploadOf(uid);
                if (u == null || u.audit == null) throw new HttpError(404, "R404", "No finished upload " + uid);
                json(ex, 200, u.audit);
            } else if (api >= 0 && path.startsWith("download/", api + 8)) {
                content(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (api >= 0) {
                // one API call at a time: a resource's attributes are plain maps, and a PATCH merging into
                // one while another request writes it out failed that request (500)
                synchronized (store) {
                    api(ex, method, path.substring(api + 8), q);
                }
            } else if (!path.startsWith("/sheet/") && path.matches(".*/(previewdata|download|pdf/WD|image/WD)/[^/]+")) {
                content(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.matches("/links/[^/]+")) {
                json(ex, 200, shareLink(path.substring(7)));
            } else if (path.startsWith("/pushnotification/")) {
                int n = record(ex, path, q);
                // the app reads "RESPONSE": the instance id from getinsid, the result of a registration
                json(ex, 200, Collections.singletonMap("RESPONSE", path.endsWith("/getinsid") ? "insid-" + n : "success"));
            } else if (path.startsWith("/sheet/") || path.startsWith("/show/") || path.contains("getmobiledocument") || path.contains("getAppVersionInfo")) {
                sheetOrShowCall(ex, path);
            } else {
                throw new HttpError(404, "R404", "Nothing at " + path);
            }
        } catch (HttpError e) {
            error(ex, e.status, e.code, e.getMessage());
        } catch (Exception e) {
            error(ex, 500, "R500", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * GET /links/{id}: what an external share link (base/external/{id}) stands for, in the
     * upper-case keys the share screen reads. A link past its expiry answers IS_EXPIRED.
     */
    private Map<String, Object> shareLink(String id) {
        Res l = need("links", decode(id));
        Object until = l.a.get("expiration_date_in_millis");
        boolean expired = Boolean.TRUE.equals(l.a.get("is_expired"))
                || until instanceof Number && ((Number) until).longValue() > 0 && ((Number) until).longValue() < System.currentTimeMillis();
        Res f = get(l.s("resource_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IS_EXPIRED", expired);
        m.put("RESOURCE_ID", l.s("resource_id"));
        m.put("LINK_ID", l.id);
        m.put("USER_ID", "guest-" + l.id);
        m.put("LINK_USER_DATA", String.valueOf(firstNonNull(l.a.get("request_user_data"), false)));
        m.put("ALLOW_DOWNLOAD", !Boolean.FALSE.equals(l.a.get("allow_download")));
        m.put("DOWNLOAD_URL", base + "/api/v1/download/" + l.s("resource_id"));
        m.put("EXPANDED_URL", base + (f != null && Boolean.TRUE.equals(f.a.get("is_folder")) ? "/folder/" : "/file/") + l.s("resource_id"));
        return m;
    }

    /**
     * A share link with a password (attribute "password") answers R901 until the request's Cookie
     * carries the psk_ cookie that POST /api/v1/password hands out for it.
     */
    private void passwordGate(HttpExchange ex, Res link) {
        if (link.s("password") == null || link.s("password").isEmpty()) return;
        String cookie = firstNonNull(ex.getRequestHeaders().getFirst("Cookie"), "");
        if (!cookie.contains(pskCookie(link))) throw new HttpError(401, "R901", "This link is password protected");
    }

    /**
     * A file's page opened through share links (the spreadsheet preview): the links on the file or a folder
     * above it; with none, 404; else as passwordGate, one link the request may open is enough.
     */
    public void linkGate(HttpExchange ex, String resourceId) {
        HttpError refused = new HttpError(404, "R404", "No link to " + resourceId);
        for (Res f = get(resourceId); f != null && isFile(f); f = get(f.s("parent_id"))) {
            String id = f.id;
            for (Res link : all(l -> l.type.equals("links") && id.equals(l.s("resource_id")))) {
                try {
                    passwordGate(ex, link);
                    return;
                } catch (HttpError e) {
                    refused = e;
                }
            }
        }
        throw refused;
    }

    private static String pskCookie(Res link) {
        return "psk_" + link.id + "=" + Integer.toHexString(link.s("password").hashCode());
    }

    /** POST /api/v1/password (form fields link id and password): the link's psk_ cookie, or R222. */
    private void sharePassword(HttpExchange ex) throws IOException {
        Map<String, String> form = query(new String(body(ex), StandardCharsets.UTF_8));
        Res link = need("links", firstNonNull(form.get("link_id"), form.get("linkId")));
        if (link.s("password") == null || !link.s("password").equals(form.get("password"))) {
            throw new HttpError(400, "R222", "Invalid password");
        }
        ex.getResponseHeaders().add("Set-Cookie", pskCookie(link) + "; Path=/");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", link.id);
        d.put("type", "password");
        d.put("attributes", new LinkedHashMap<String, Object>());
        json(ex, 200, Collections.singletonMap("data", d));
    }

    /** A handler that a later part adds for the paths it serves (see route). */
    public interface Route {
        void serve(HttpExchange ex, LocalServer server) throws IOException;
    }

    /**
     * The hook for the spreadsheet server (sheet/getAppVersionInfo.do, sheet/open/{rid}, the later
     * action= posts) and the slide server (.../api/mobile/private/getmobiledocument). They serve
     * the spreadsheet viewer and the slides: a spreadsheet is read from the stored file (contentOf) with the
     * project's engine, the same call the viewer's offline path makes; a presentation is served as
     * the DocumentData bytes stored for it. Such a part calls route("/sheet/", handler) on the
     * running server; a path that contains the given text goes to that handler. Unrouted: 501.
     */
    public void route(String pathPart, Route handler) {
        routes.put(pathPart, handler);
    }

    /** The stored bytes of a file, or null when there is no such file. */
    public byte[] contentOf(String resourceId) throws IOException {
        Res f = get(resourceId);
        Path p = contentDir.resolve(resourceId);
        return f != null && isFile(f) && Files.exists(p) ? Files.readAllBytes(p) : null;
    }

    /** Stores the bytes as a new file beside the given file (the spreadsheet server's copy); answers its id. */
    public String addBeside(String resourceId, String name, byte[] content) throws IOException {
        Path tmp = Files.createTempFile(contentDir, "copy", "");
        Files.write(tmp, content);
        return newFile(name, need(resourceId).s("parent_id"), false, tmp).id;
    }

    /** Whether the file's capabilities grant the one named (can_edit, can_create_comment...). */
    public boolean can(String resourceId, String capability) {
        Res f = get(resourceId);
        return f != null && f.a.get("capabilities") instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) f.a.get("capabilities")).get(capability));
    }

    /** The stored name of a file, or null when there is no such file. */
    public String nameOf(String resourceId) {
        Res f = get(resourceId);
        return f != null && isFile(f) ? f.s("name") : null;
    }

    /** An attribute of the signed-in user's record (zuid, display_name...). */
    public String user(String attribute) {
        return need("users", SEED_USER_ID).s(attribute);
    }

    void sheetOrShowCall(HttpExchange ex, String path) throws IOException {
        for (Map.Entry<String, Route> r : routes.entrySet()) {
            if (path.contains(r.getKey())) {
                r.getValue().serve(ex, this);
                return;
            }
        }
        throw new HttpError(501, "R501", "Not served yet: " + path);
    }

    private void api(HttpExchange ex, String method, String rest, Map<String, String> q) throws IOException {
        String[] seg = Arrays.stream(rest.split("/")).filter(s -> !s.isEmpty()).map(LocalServer::decode).toArray(String[]::new);
        if (seg.length == 0) throw new HttpError(404, "R404", "No resource");
        String type = seg[0], self = base + "/api/v1/" + rest;
        String id = seg.length > 1 ? seg[1] : null;
        if ("me".equals(id)) id = SEED_USER_ID;
        // users/{organisation id}-{zuid}: the user as a member of that organisation (the member id form of the app's URLs)
        String org = type.equals("users") && id != null && id.indexOf('-') > 0 ? id.substring(0, id.indexOf('-')) : null;
        if (org != null) id = id.substring(org.length() + 1);
        if (type.equals("password") && method.equals("POST")) {
            sharePassword(ex);
            return;
        }
        if (type.equals("links") && seg.length == 2 && method.equals("GET")) passwordGate(ex, need("links", id));
        // settings/{id}: the settings of that team folder, team or user, under the owner's id
        if (type.equals("settings") && seg.length == 2) settings(id);
        switch (method) {
            case "GET":
                if (type.equals("uploadsession")) {
                    Upload u = uploadOf(q.get("upload_id"));
                    if (u == null) throw new HttpError(404, "R404", "No upload session");
                    json(ex, 200, session(u));
                } else if (type.equals("roles")) {
                    json(ex, 200, list(roles(), q, self));
                } else if (id == null) {
                    json(ex, 200, list(all(r -> r.type.equals(type)), q, self));
                } else if (seg.length == 2) {
                    String[] many = id.split(",");
                    if (many.length > 1) {
                        json(ex, 200, list(Arrays.stream(many).map(this::get).filter(r -> r != null).collect(Collectors.toList()), q, self));
                    } else {
                        json(ex, 200, one(need(type, id)));
                    }
                } else {
                    String rel = seg[seg.length - 1].equals("relationships") ? "" : seg[seg.length - 1];
                    Object out = related(type, id, org, rel, q, self);
                    json(ex, 200, out);
                }
                return;
            case "POST":
                post(ex, type, id, seg, q);
                return;
            case "PATCH":
            case "PUT":
                patch(ex, type, id);
                return;
            case "DELETE":
                delete(ex, type, id, seg);
                return;
            default:
                throw new HttpError(405, "R405", method);
        }
    }

    /** The roles as the app reads them: one resource per edition (the team folders' "workspace") with its role list. */
    private List<Res> roles() {
        Res workspace = new Res("roles", "workspace");
        List<Map<String, Object>> role = new ArrayList<>();
        String[] names = {"Admin", "Organizer", "Editor", "Commenter", "Viewer"};
        int[] ids = {1, 2, 5, 6, 34};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.toString(ids[i]));
            m.put("name", names[i]);
            m.put("i18_label_name", names[i]);
            m.put("is_default", ids[i] == 5);
            role.add(m);
        }
        workspace.a.put("role", role);
        return Collections.singletonList(workspace);
    }

    private Res need(String id) {
        return need("files", id);
    }

    private Res need(String type, String id) {
        Res r = get(type, id);
        if (r == null) throw new HttpError(404, "R404", "No resource " + id);
        return r;
    }

    /** GET {type}/{id}/{rel}: a list or a single resource. */
    private Object related(String type, String id, String org, String rel, Map<String, String> q, String self) {
        Predicate<Res> active = r -> isFile(r) && status(r) == ACTIVE;
        switch (rel) {
            case "license":
                return one(licence(id));
            case "currentuser":
                return one(need("users", SEED_USER_ID));
            case "settings":
                return one(settings(id));
            case "organization":
                return list(all(r -> r.type.equals("organization")), q, self);
            case "teams":
                return list(all(r -> r.type.equals("teams")), q, self);
            case "privatespace": {
                // the user's own in the organisation that the user is asked as a member of, else in the one last viewed
                // (the one the app switched to; the request names no other), or an organisation's
                String in = org != null ? org : all(r -> r.type.equals("organization") && Boolean.TRUE.equals(r.a.get("is_last_viewed")))
                        .stream().map(r -> r.id).findFirst().orElse(null);
                return list(all(r -> r.type.equals("privatespace") && (type.equals("users") ? id.equals(r.s("user_id"))
                        && (in == null || in.equals(r.s("team_id"))) : id.equals(r.s("team_id")))), q, self);
            }
            case "contacts": {
                // the people (contact type 1, each one's id as entity id unless the user holds one), then the groups as group contacts (contact type 2, the group's id as entity id)
                List<Res> contacts = new ArrayList<>();
                for (Res u : all(r -> r.type.equals("users") && !r.id.equals(SEED_USER_ID))) { // the signed-in user's: everyone else
                    Res c = new Res(u.type, u.id);
                    c.a.putAll(u.a);
                    c.a.putIfAbsent("entity_id", u.id);
                    c.a.put("contactType", 1);
                    c.a.put("status", 0); // an active contact, as the app's contact store keeps it
                    contacts.add(c);
                }
                for (Res g : all(r -> r.type.equals("groups"))) {
                    Res c = new Res("contacts", g.id);
                    c.a.put("display_name", g.a.get("name"));
                    c.a.put("entity_id", g.id);
                    c.a.put("contactType", 2);
                    contacts.add(c);
                }
                // search[all]: those whose name or address holds the text, as the users answer
                contacts.removeIf(nameOrAddressHolds(q.get("search[all]")).negate());
                return list(contacts, q, self);
            }
            case "users":
            case "collaborators": {
                // search[all] (or search[name]): the users whose name or address holds the text
                Predicate<Res> holds = nameOrAddressHolds(firstNonNull(q.get("search[all]"), q.get("search[name]")));
                return list(all(r -> r.type.equals("users") && holds.test(r)), q, self);
            }
            case "files":
            case "folders":
                if (type.equals("labels")) {
                    return list(all(active.and(r -> labels(r).contains(id))), q, self);
                }
                need(id);
                String byLabel = q.get("filter[label_id]"); // a folder's list filtered by a label, as the Labels list is
                return list(filterType(all(active.and(r -> id.equals(r.s("parent_id")) && (byLabel == null || labels(r).contains(byLabel)))),
                        rel.equals("folders") ? "folder" : q.get("filter[type]")), q, self);
            case "trashedfiles":
                return list(all(r -> isFile(r) && status(r) == TRASHED && (id.equals(r.s("library_id")) || id.equals(r.s("parent_id")))
                        && !trashedParent(r)), q, self);
            case "recentfiles":
                // what the user opened or changed, last used first
                return list(sortedByUse(all(active.and(r -> !Boolean.TRUE.equals(r.a.get("is_folder")) && r.a.get("_used") != null)), q), q, self);
            case "favoritedfiles":
                return list(all(active.and(r -> Boolean.TRUE.equals(r.a.get("favorite")))), q, self);
            case "unreadfiles":
                return list(all(active.and(r -> Boolean.TRUE.equals(r.a.get("is_unread"))
                        && (type.equals("users") || id.equals(r.s("library_id"))))), q, self);
            case "labeledfiles": {
                String label = q.get("filter[label_id]");
                return list(all(active.and(r -> label == null ? !labels(r).isEmpty() : labels(r).contains(label))), q, self);
            }
            case "incomingfiles": {
                List<String> shared = all(r -> r.type.equals("permissions") && SEED_USER_EMAIL.equalsIgnoreCase(r.s("email_id"))
                        && !SEED_USER_ID.equals(r.s("shared_by_zuid"))).stream().map(r -> r.s("resource_id")).collect(Collectors.toList());
                return list(all(active.and(r -> shared.contains(r.id))), q, self);
            }
            case "breadcrumbs": {
                // one location (the server keeps no soft links): its parents, nearest first, up to
                // the private space or team folder and its team
                List<Map<String, Object>> parents = new ArrayList<>();
                for (Res p = get(need(id).s("parent_id")); p != null; p = isFile(p) ? get(p.s("parent_id")) : get("teams", p.s("team_id"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("res_type", isFile(p) ? "folder" : p.type.equals("workspaces") ? "workspace" : p.type.equals("teams") ? "team" : p.type);
                    m.put("resource_id", p.id);
                    m.put("name", p.s("name"));
                    m.put("base_parent_id", p.s("team_id"));
                    parents.add(m);
                    if (p.type.equals("teams")) break;
                }
                Res crumbs = new Res("breadcrumbs", id);
                crumbs.a.put("link_type", "HARDLINK");
                crumbs.a.put("parent_id", parents);
                return list(Collections.singletonList(crumbs), Collections.emptyMap(), self);
            }
            case "previewinfo":
                return previewInfo(need(id));
            case "resourceproperty":
                return resourceProperty(need(id));
            case "records":
            case "recordsuggestions":
                return list(search(q), q, self);
            default:
                // any stored type whose resources point at this id
                return list(all(r -> r.type.equals(rel) && (id.equals(r.s("resource_id")) || id.equals(r.s("parent_id"))
                        || id.equals(r.s("team_id")) || id.equals(r.s("user_id")) || id.equals(r.s("group_id")))
                        && r.s("parent_comment_id") == null), q, self);
        }
    }

    private boolean trashedParent(Res r) {
        Res p = get(r.s("parent_id"));
        return p != null && isFile(p) && status(p) == TRASHED;
    }

    private static List<Res> sortedByUse(List<Res> rs, Map<String, String> q) {
        if (q.get("sort") == null) rs.sort(Comparator.comparing((Res r) -> ((Number) r.a.get("_used")).longValue()).reversed());
        return rs;
    }

    @SuppressWarnings("unchecked")
    private static List<String> labels(Res r) {
        Object l = r.a.get("_labels");
        return l instanceof List ? (List<String>) l : new ArrayList<>();
    }

    /** filter[type]: all, folder, files, or file types, each singular or plural as the search filters send them (images, pdf). */
    private static List<Res> filterType(List<Res> rs, String t) {
        if (t == null || t.isEmpty() || t.equals("all")) return rs;
        return rs.stream().filter(r -> t.equals("folder") ? Boolean.TRUE.equals(r.a.get("is_folder"))
                : t.equals("files") ? !Boolean.TRUE.equals(r.a.get("is_folder"))
                : Arrays.stream(t.split(",")).anyMatch(v -> v.equals(r.s("type")) || v.equals(r.s("type") + "s"))).collect(Collectors.toList());
    }

    /** Organisation/team records search: search[all|name|content], filter[type|parentId|teamFolder|fromDate|toDate]. */
    private List<Res> search(Map<String, String> q) {
        String text = firstNonNull(q.get("search[all]"), firstNonNull(q.get("search[name]"), q.get("search[content]")));
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        String parent = q.get("filter[parentId]"), folder = q.get("filter[teamFolder]");
        long from = longParam(q.get("filter[fromDate]"), Long.MIN_VALUE), to = longParam(q.get("filter[toDate]"), Long.MAX_VALUE);
        List<Res> hits = all(r -> isFile(r) && status(r) == ACTIVE
                && r.s("name").toLowerCase(Locale.ROOT).contains(needle)
                && (parent == null || parent.equals(r.s("parent_id")))
                && (folder == null || folder.equals(r.s("library_id")))
                && ((Number) r.a.get("modified_time_in_millisecond")).longValue() >= from
                && ((Number) r.a.get("modified_time_in_millisecond")).longValue() <= to);
        return filterType(hits, q.get("filter[type]"));
    }

    private static long longParam(String s, long dflt) {
        try {
            return s == null ? dflt : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private void post(HttpExchange ex, String type, String id, String[] seg, Map<String, String> q) throws IOException {
        if (type.equals("uploadsession")) {
            uploadSession(ex, seg.length > 1 ? seg[1] : "", q);
            return;
        }
        if (type.equals("uploaddebug")) {
            record(ex, "/api/v1/uploaddebug", q);
            json(ex, 200, Collections.singletonMap("status", "recorded"));
            return;
        }
        JsonElement data = data(ex);
        List<JsonObject> items = items(data);
        if (type.equals("labels") && seg.length == 4 && seg[2].equals("relationships")) {
            need("labels", id);
            for (JsonObject o : items) labels(need(attr(o, "resource_id", str(o, "id")))).add(id);
            noContent(ex);
            return;
        }
        if (type.equals("files") && seg.length == 3 && seg[2].equals("copy")) {
            List<Res> copies = new ArrayList<>();
            for (JsonObject o : items) copies.add(copy(need(attr(o, "resource_id", str(o, "id"))), need(id).id));
            json(ex, 200, list(copies, Collections.emptyMap(), base + "/api/v1/files/" + id + "/copy"));
            return;
        }
        List<Res> made = new ArrayList<>();
        for (JsonObject o : items) made.add(create(type, attrs(o)));
        // a list sent (the SDK's createAll) is answered with a list, even of one
        json(ex, 201, data.isJsonArray() || made.size() != 1 ? list(made, Collections.emptyMap(), base + "/api/v1/" + type) : one(made.get(0)));
    }

    /** POST /api/v1/{type}: a folder or empty document, or any other resource the app sends. */
    private Res create(String type, Map<String, Object> a) throws IOException {
        long now = System.currentTimeMillis();
        if (type.equals("files")) {
            String name = String.valueOf(firstNonNull(a.get("name"), "Untitled"));
            // the app creates folders here; a service_type asks for an empty document instead
            Res f = newFile(name, String.valueOf(a.get("parent_id")), a.get("service_type") == null, null);
            if (a.get("service_type") != null) f.a.put("resource_type", resourceTypeOf(f.s("extn"), a.get("service_type")));
            return f;
        }
        Res r = new Res(type, newId());
        r.a.putAll(a);
        r.a.putIfAbsent("created_time_in_millisecond", now);
        r.a.putIfAbsent("modified_time_in_millisecond", now);
        switch (type) {
            case "organization":
                privateSpace(newId(), r.id); // each organisation has the user's own private space, made with it
                break;
            case "workspaces":
                r.a.putIfAbsent("team_id", TEAM_ID);
                r.a.put("created_time_in_milliseconds", r.a.get("created_time_in_millisecond")); // the browse rows' date: its making
                r.a.put("parent_id", r.a.get("team_id"));
                r.a.put("is_partof", true);
                r.a.putIfAbsent("is_org_team_folder", false);
                r.a.putIfAbsent("is_public_within_team", false);
                r.a.putIfAbsent("is_pinned", false);
                r.a.put("role_id", 1);
                r.a.put("created_by", userName());
                r.a.put("created_by_zuid", SEED_USER_ID);
                r.a.put("last_accessed_by", userName()); // its making is its first use
                r.a.put("storage_info", storage(0, 0, 0));
                r.a.putIfAbsent("view_pref", listView());
                for (String list : new String[] {"files", "shared", "unread", "incomingfiles"}) r.a.putIfAbsent(list + "_view_pref", listView());
                r.a.put("capabilities", caps("can_create_files", "can_upload_files", "can_share_files", "can_trash_files",
                        "can_download_files", "can_add_members", "can_manage", "can_leave", "can_pin"));
                break;
            case "labels":
                // a label the user makes (type 1) of the organisation's team
                r.a.putIfAbsent("user_id", SEED_USER_ID);
                r.a.putIfAbsent("team_id", ORG_ID);
                r.a.putIfAbsent("type", 1);
                r.a.putIfAbsent("label_id", r.id);
                break;
            case "comments":
                r.a.put("comment_html", firstNonNull(r.a.get("comment_html"), r.a.get("message")));
                r.a.put("resolved", false);
                r.a.put("commented_by", userName());
                r.a.put("commented_by_zuid", SEED_USER_ID);
                r.a.put("commented_time_in_millisecond", now);
                r.a.put("created_time", shownTime(now));
                r.a.put("link_with_out_host", "file/" + r.s("resource_id") + "?comment=" + r.id); // the comment's path on the server
                r.a.put("children", new ArrayList<Map<String, Object>>());
                r.a.put("capabilities", caps("can_delete_comment", "can_replyto_comment", "can_resolve_comment"));
                Res commented = need(String.valueOf(r.a.get("resource_id")));
                // the file's other people (those it is shared with, and whoever shared it) are told
                List<Res> shares = all(p -> p.type.equals("permissions") && commented.id.equals(p.s("resource_id")));
                Set<String> told = new LinkedHashSet<>();
                for (Res p : shares) {
                    Res u = userByEmail(p.s("email_id"));
                    if (u != null) told.add(u.id);
                    if (p.s("shared_by_zuid") != null) told.add(p.s("shared_by_zuid"));
                }
                told.remove(SEED_USER_ID);
                for (String to : told) {
                    notify(to, r.s("parent_comment_id") != null ? "pc_label_notifymsg_create_reply_file" : "pc_label_notifymsg_create_comment_file",
                            SEED_USER_ID, userName(), commented, Collections.singletonMap("commentInfo", Collections.singletonMap("comment_id", r.id)));
                }
                Res parent = get("comments", r.s("parent_comment_id"));
                if (parent != null) childrenOf(parent).add(childDoc(r));
                break;
            case "permissions":
                r.a.putIfAbsent("shared_by", userName());
                r.a.putIfAbsent("shared_by_zuid", SEED_USER_ID);
                r.a.putIfAbsent("shared_time_in_millis", now);
                // a group's share shows the group's name, a person of this server theirs, anyone else their address
                Res group = "groupmembers".equals(r.s("shared_type")) ? get("groups", r.s("share_to")) : null, to = userByEmail(r.s("email_id"));
                r.a.putIfAbsent("display_name", group != null ? group.a.get("name") : to != null ? to.a.get("display_name") : r.a.get("email_id"));
                r.a.putIfAbsent("shared_to_member_type", 1); // shared with a member of the organisation
                // a resource has one permalink setting (its team members, everyone or the web): a new one replaces the earlier
                List<String> permalink = Arrays.asList("teammembers", "everyone", "publish");
                if (permalink.contains(r.s("shared_type"))) all(p -> p.type.equals("permissions") && permalink.contains(p.s("shared_type"))
                        && String.valueOf(r.s("resource_id")).equals(p.s("resource_id"))).forEach(this::remove);
                // a person of this server that the item is shared with is told, with the role given
                Res item = get(r.s("resource_id"));
                if (to != null && item != null && !to.id.equals(r.s("shared_by_zuid"))) {
                    String key = item.type.equals("workspaces") ? "pc_label_notifymsg_create_share_workspace"
                            : Boolean.TRUE.equals(item.a.get("is_folder")) ? "pc_label_notifymsg_create_share_folder" : "pc_label_notifymsg_create_share_file";
                    notify(to.id, key, r.s("shared_by_zuid"), r.s("shared_by"), item,
                            Collections.singletonMap("shareInfo", Collections.singletonMap("role", r.a.get("role_id"))));
                }
                break;
            case "links":
                r.a.put("link", base + "/external/" + r.id);
                r.a.put("download_url", base + "/api/v1/download/" + r.a.get("resource_id"));
                r.a.putIfAbsent("created_by", userName());
                r.a.put("is_expired", false);
                r.a.put("status", 1);
                r.a.put("is_password_protected", r.s("password") != null && !r.s("password").isEmpty());
                break;
            case "events": {
                // a file-open event marks the file as used now (the recent list's order)
                Res f = get(r.s("resource_id"));
                if (f != null && isFile(f)) {
                    f.a.put("user_access_time_in_millisecond", now);
                    f.a.put("_used", now);
                }
                r.a.putIfAbsent("is_support_accessed", false);
                break;
            }
            case "notifications":
                r.a.putIfAbsent("user_id", SEED_USER_ID);
                r.a.putIfAbsent("is_read", false);
                break;
            default:
                break;
        }
        return put(r);
    }

    /** The signed-in user's name as their record has it. */
    private String userName() {
        return user("display_name");
    }

    private Res userByEmail(String email) {
        return all(u -> u.type.equals("users") && email != null && email.equalsIgnoreCase(u.s("email_id"))).stream().findFirst().orElse(null);
    }

    /**
     * A notification of the user "to" about what "byName" did to the item: its message key, its
     * parameters (who, the item's name), and one event naming the item, with the action's details
     * (eventInfo, a JSON object as text) as the feed reads them.
     */
    private void notify(String to, String key, String byZuid, String byName, Res item, Map<String, Object> info) {
        long now = System.currentTimeMillis();
        Res n = new Res("notifications", newId());
        n.a.put("user_id", to);
        n.a.put("team_id", firstNonNull(item.s("team_id"), ORG_ID));
        n.a.put("message_key", key);
        n.a.put("message_params", gson.toJson(Arrays.asList(Collections.singletonMap("VALUE", byName), Collections.singletonMap("VALUE", item.s("name")))));
        n.a.put("event_by", byZuid);
        n.a.put("notification_status", 1);
        n.a.put("action_time_in_millisecond", now);
        n.a.put("is_read", false);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event_id", newId());
        event.put("resource_id", item.id);
        event.put("resource_name", item.s("name"));
        event.put("resource_type", item.type.equals("workspaces") ? 14 : item.a.get("resource_type"));
        event.put("parent_id", item.s("parent_id"));
        event.put("event_by", byZuid);
        event.put("event_info", gson.toJson(info));
        n.a.put("events", Collections.singletonList(event));
        put(n);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> childrenOf(Res parent) {
        return (List<Map<String, Object>>) parent.a.computeIfAbsent("children", k -> new ArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> childDoc(Res c) {
        Map<String, Object> m = new LinkedHashMap<>(c.a);
        m.put("id", c.id);
        m.put("comment_id", c.id); // the app's Comment reads a nested reply's id under this name
        return m;
    }

    private void patch(HttpExchange ex, String type, String id) throws IOException {
        JsonElement data = data(ex);
        List<JsonObject> items = items(data);
        List<Res> changed = new ArrayList<>();
        boolean moved = false;
        for (JsonObject o : items) {
            Res r = need(type, firstNonNull(str(o, "id"), id));
            Map<String, Object> a = attrs(o);
            moved |= a.containsKey("parent_id");
            if (isFile(r)) patchFile(r, a);
            else {
                // a map (a view preference) takes only the keys sent, as the app sends only the ones it changes
                a.forEach((k, v) -> r.a.merge(k, v, (was, now) -> was instanceof Map && now instanceof Map ? merged((Map<?, ?>) was, (Map<?, ?>) now) : now));
                // a link is password protected while it has a password
                if (r.type.equals("links") && a.containsKey("password")) r.a.put("is_password_protected", r.s("password") != null && !r.s("password").isEmpty());
                // and has none once its protection is turned off
                if (r.type.equals("links") && Boolean.FALSE.equals(a.get("is_password_protected"))) r.a.remove("password");
                // one organisation is the last viewed: marking one unmarks the others
                if (r.type.equals("organization") && Boolean.TRUE.equals(a.get("is_last_viewed"))) {
                    all(o2 -> o2.type.equals("organization") && o2 != r).forEach(o2 -> o2.a.put("is_last_viewed", false));
                }
                // a team folder marked read (Mark all as read): each of its unread files is read now
                if (r.type.equals("workspaces") && Boolean.FALSE.equals(a.get("is_unread"))) {
                    all(f -> isFile(f) && r.id.equals(f.s("library_id")) && Boolean.TRUE.equals(f.a.get("is_unread")))
                            .forEach(f -> patchFile(f, Collections.<String, Object>singletonMap("is_unread", false)));
                }
                if (r.type.equals("comments")) {
                    if (a.containsKey("is_resolved")) r.a.put("resolved", a.get("is_resolved"));
                    Res parent = get("comments", r.s("parent_comment_id"));
                    if (parent != null) childrenOf(parent).replaceAll(m -> r.id.equals(m.get("id")) ? childDoc(r) : m);
                }
            }
            r.a.put("modified_time_in_millisecond", System.currentTimeMillis());
            changed.add(r);
        }
        if (changed.isEmpty()) throw new HttpError(400, "R400", "Nothing to change");
        // a move answers a list even for one file, as the app's move call reads it
        json(ex, 200, data.isJsonArray() || moved ? list(changed, Collections.emptyMap(), base + "/api/v1/" + type) : one(changed.get(0)));
    }

    private static Map<Object, Object> merged(Map<?, ?> was, Map<?, ?> now) {
        Map<Object, Object> m = new LinkedHashMap<>(was);
        m.putAll(now);
        return m;
    }

    private void patchFile(Res f, Map<String, Object> a) {
        if (a.containsKey("name")) {
            String n = uniqueName(f.s("parent_id"), String.valueOf(a.get("name")));
            f.a.put("name", n);
            f.a.put("display_name", n);
            f.a.put("_used", System.currentTimeMillis());
        }
        if (a.containsKey("favorite")) f.a.put("favorite", a.get("favorite"));
        if (a.containsKey("watch_preference")) f.a.put("watch_preference", a.get("watch_preference"));
        if (a.containsKey("is_unread")) {
            f.a.put("is_unread", a.get("is_unread"));
            // the user's last read (user_access_time): before the file's last change while it is unread, now once read
            long now = System.currentTimeMillis();
            f.a.put("user_access_time_in_millisecond", Boolean.TRUE.equals(a.get("is_unread")) ? now - 1 : now);
        }
        if (a.containsKey("lock_status")) {
            int lock = ((Number) a.get("lock_status")).intValue();
            f.a.put("lock_status", lock);
            f.a.put("is_locked", lock != 0);
        }
        if (a.containsKey("parent_id")) {
            String old = f.s("parent_id"), dest = String.valueOf(a.get("parent_id"));
            need(dest);
            f.a.put("name", uniqueName(dest, f.s("name")));
            f.a.put("parent_id", dest);
            f.a.put("library_id", libraryOf(dest));
            Res was = new Res("files", "was");
            was.a.put("parent_id", old);
            touchSizes(was);
            touchSizes(f);
        }
        if (a.containsKey("status")) setStatus(f, ((Number) a.get("status")).intValue());
    }

    private void delete(HttpExchange ex, String type, String id, String[] seg) throws IOException {
        if (type.equals("labels") && seg.length == 4 && seg[2].equals("relationships")) {
            for (JsonObject o : items(data(ex))) {
                Res f = get(attr(o, "resource_id", str(o, "id")));
                if (f != null) labels(f).remove(id);
            }
            noContent(ex);
            return;
        }
        Res r = need(type, id);
        if (isFile(r)) setStatus(r, DELETED);
        else remove(r);
        if (r.type.equals("labels")) for (Res f : all(LocalServer::isFile)) labels(f).remove(id);
        Res parent = r.type.equals("comments") ? get("comments", r.s("parent_comment_id")) : null;
        if (parent != null) childrenOf(parent).removeIf(m -> id.equals(m.get("id")));
        if (r.type.equals("comments")) all(c -> c.type.equals("comments") && id.equals(c.s("parent_comment_id"))).forEach(this::remove);
        noContent(ex);
    }

    // ---- upload and content -----------------------------------------------------------------

    private Upload uploadOf(String id) {
        synchronized (uploads) {
            return id == null ? null : uploads.get(id);
        }
    }

    private Map<String, Object> session(Upload u) {
        Map<String, Object> m = new LinkedHashMap<>();
        long remaining = Math.max(0, u.size - u.received);
        m.put("upload_id", u.id);
        m.put("status", u.resourceId != null ? "committed" : remaining == 0 ? "uploaded" : "uploading");
        m.put("file_size", u.size);
        m.put("received_bytes", u.received);
        m.put("remaining_bytes", remaining);
        m.put("remaining_chunks", (remaining + CHUNK - 1) / CHUNK);
        m.put("next_chunk", u.received + "-" + (Math.min(u.size, u.received + CHUNK) - 1));
        if (u.resourceId != null) m.put("resource_id", u.resourceId);
        return m;
    }

    /** POST uploadsession/create|commit with parent_id, size, file_name, upload_id query parameters. */
    private void uploadSession(HttpExchange ex, String step, Map<String, String> q) throws IOException {
        body(ex);
        if (step.equals("create")) {
            Upload u = new Upload();
            u.id = "up" + newId();
            u.parentId = need(q.get("parent_id")).id;
            u.fileName = firstNonNull(q.get("file_name"), "Untitled");
            u.size = longParam(q.get("size"), 0);
            u.data = Files.createTempFile(contentDir, "upload", "");
            synchronized (uploads) {
                uploads.put(u.id, u);
            }
            json(ex, 200, session(u));
            return;
        }
        Upload u = uploadOf(q.get("upload_id"));
        if (u == null) throw new HttpError(404, "R404", "No upload session");
        if (u.received < u.size) throw new HttpError(400, "D9200", "Upload not complete");
        Res f = commit(u, firstNonNull(q.get("file_name"), u.fileName), firstNonNull(q.get("parent_id"), u.parentId),
                "replace".equals(q.get("name_conflict")));
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("File INFO", f.s("name"));
        attrs.put("FileName", f.s("name"));
        attrs.put("parent_id", f.s("parent_id"));
        attrs.put("Permalink", f.s("permalink"));
        attrs.put("resource_id", f.id);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("attributes", attrs);
        item.put("type", "files");
        json(ex, 200, Collections.singletonMap("data", Collections.singletonList(item)));
    }

    /** Stores the uploaded bytes as a new file, or as the new content of a same-named file when asked to replace. */
    private Res commit(Upload u, String name, String parentId, boolean replace) throws IOException {
        Res same = replace ? children(parentId, ACTIVE).stream().filter(r -> name.equals(r.s("name"))
                && !Boolean.TRUE.equals(r.a.get("is_folder"))).findFirst().orElse(null) : null;
        if (same != null) {
            Files.move(u.data, contentDir.resolve(same.id), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            same.a.put("modified_time_in_millisecond", System.currentTimeMillis());
            same.a.put("_used", System.currentTimeMillis());
        }
        Res f = same != null ? same : newFile(name, parentId, false, u.data);
        size(f);
        touchSizes(f);
        u.resourceId = f.id;
        return f;
    }

    /**
     * The servlet upload: the body is the file's bytes, x-filename / x-parent_id / upload-id headers
     * name it. With a Content-Range header ("bytes start-end/total") it is one chunk of a session.
     */
    private void upload(HttpExchange ex) throws IOException {
        byte[] data = body(ex);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        String uploadId = firstNonNull(ex.getRequestHeaders().getFirst("upload-id"), ex.getRequestHeaders().getFirst("x-upload-id"));
        Upload session = range == null ? null : uploadOf(uploadId);
        if (session != null) {
            long start = Long.parseLong(range.replaceAll("^bytes\\s*", "").split("-")[0].trim());
            if (start != session.received) throw new HttpError(400, "D9201", "Chunk out of order");
            Files.write(session.data, data, java.nio.file.StandardOpenOption.APPEND);
            session.received += data.length;
            json(ex, 200, session(session));
            return;
        }
        // the app form-encodes the name ("my file.txt" is sent as "my+file.txt")
        String name = URLDecoder.decode(firstNonNull(ex.getRequestHeaders().getFirst("x-filename"), "Untitled"), StandardCharsets.UTF_8);
        String parent = firstNonNull(ex.getRequestHeaders().getFirst("x-parent_id"), ex.getRequestHeaders().getFirst("folderid"));
        Res folder = need(parent);
        if (isFile(folder) && status(folder) != ACTIVE) throw new HttpError(404, "R404", "The folder was removed: " + parent);
        Upload u = new Upload();
        u.id = firstNonNull(uploadId, "up" + newId());
        u.data = Files.createTempFile(contentDir, "upload", "");
        Files.write(u.data, data);
        u.size = u.received = data.length;
        Res f = commit(u, name, folder.id, "true".equals(ex.getRequestHeaders().getFirst("x-override-name-exist")));
        synchronized (uploads) {
            uploads.put(u.id, u);
        }
        u.audit = uploadRecord(u, f, data.length);
        json(ex, 200, u.audit);
    }

    /**
     * The upload record: the servlet answers its upper-case keys; the progress call's two readers
     * take the same record by those keys and by camel-case names, so both are given.
     */
    private Map<String, Object> uploadRecord(Upload u, Res f, long size) {
        Map<String, Object> resource = new LinkedHashMap<>();
        resource.put("name", f.s("name"));
        resource.put("extension", f.s("extn"));
        resource.put("resource_type", f.a.get("resource_type"));
        resource.put("resourceType", f.a.get("resource_type"));
        resource.put("owner", SEED_USER_ID);
        resource.put("creator", SEED_USER_ID);
        resource.put("created_time", f.a.get("created_time_in_millisecond"));
        resource.put("createdTime", f.a.get("created_time_in_millisecond"));
        Map<String, Object> parentInfo = new LinkedHashMap<>();
        parentInfo.put("parentName", get(f.s("parent_id")).s("name"));
        parentInfo.put("parentId", f.s("parent_id"));
        Map<String, Object> audit = new LinkedHashMap<>();
        audit.put("uploadId", u.id);
        audit.put("resource", resource);
        audit.put("parentInfo", parentInfo);
        audit.put("statusCode", "D201");
        Map<String, Object> m = new LinkedHashMap<>();
        String[][] keys = {{"ORG_ID", "orgId", ORG_ID}, {"RESOURCE_ID", "resourceId", f.id}, {"LIBRARY_ID", "libraryId", f.s("library_id")},
                {"PARENT_MODEL_ID", "parentModelId", f.s("parent_id")}, {"PARENT_ID", "parentId", f.s("parent_id")},
                {"OWNER", "owner", SEED_USER_ID}, {"OPERATION", "operation", "UPLOAD"}, {"ZUID", "zuid", SEED_USER_ID},
                {"TEAM_ID", "teamId", TEAM_ID}};
        for (String[] k : keys) {
            m.put(k[0], k[2]);
            m.put(k[1], k[2]);
        }
        m.put("RESOURCE_TYPE", f.a.get("resource_type"));
        m.put("resourceType", f.a.get("resource_type"));
        m.put("size", size);
        m.put("AUDIT_INFO", audit);
        m.put("auditInfo", audit);
        return m;
    }

    private void content(HttpExchange ex, String id) throws IOException {
        Res f = need(id);
        Path p = contentDir.resolve(f.id);
        if (!isFile(f) || !Files.exists(p)) throw new HttpError(404, "R404", "No content for " + id);
        byte[] bytes = Files.readAllBytes(p);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.s("name") + "\"");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- plumbing ---------------------------------------------------------------------------

    /** Keeps a call that is only recorded (push registration, upload debug); returns how many there are. */
    private int record(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Map<String, Object> rec = new LinkedHashMap<>(q);
        rec.put("path", path);
        rec.put("body", new String(body(ex), StandardCharsets.UTF_8));
        synchronized (recorded) {
            recorded.add(rec);
            return recorded.size();
        }
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** The request's "data" (the whole body when it has none); JSON null when the body is empty. */
    private static JsonElement data(HttpExchange ex) throws IOException {
        String text = new String(body(ex), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return com.google.gson.JsonNull.INSTANCE;
        JsonElement root = JsonParser.parseString(text);
        return root.isJsonObject() && root.getAsJsonObject().has("data") ? root.getAsJsonObject().get("data") : root;
    }

    /** The data as a list of objects (a single object becomes a list of one). */
    private static List<JsonObject> items(JsonElement data) {
        List<JsonObject> out = new ArrayList<>();
        if (data.isJsonArray()) data.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        else if (data.isJsonObject()) out.add(data.getAsJsonObject());
        return out;
    }

    private Map<String, Object> attrs(JsonObject o) {
        JsonElement a = o.has("attributes") ? o.get("attributes") : new JsonObject();
        Map<String, Object> m = gson.fromJson(a, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        // Gson reads every number as a double; keep whole numbers whole
        m.replaceAll((k, v) -> v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).longValue() : v);
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String attr(JsonObject o, String key, String dflt) {
        JsonObject a = o.has("attributes") ? o.getAsJsonObject("attributes") : null;
        String v = a == null ? null : str(a, key);
        return v != null ? v : dflt;
    }

    private static <T> T firstNonNull(T a, T b) {
        return a != null ? a : b;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.api+json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void noContent(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(204, -1);
    }

    private void error(HttpExchange ex, int status, String code, String title) throws IOException {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", code);
        e.put("title", title);
        json(ex, status, Collections.singletonMap("errors", Collections.singletonList(e)));
    }
}
