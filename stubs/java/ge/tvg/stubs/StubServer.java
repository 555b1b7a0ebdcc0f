// Stand-in for the operator's server (management API, operator logo, APKs, speed-test and stream files); answers are computed from stubs/data.json.
package ge.tvg.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.jcodec.scale.ColorUtil;

/**
 * One loopback host serves the API under /api/box2/ (answers {"response": ...}), the operator
 * logo, *.png, *.apk, /speedtest/*, *.m3u8, *.ts and *.mp4. "{base}" in the data becomes this host.
 * The same answers are also served with TLS on a second port ("{tls}" in the data), under a self-signed
 * certificate made at start with the JDK's keytool; trustStore() holds that certificate for the clients.
 */
public final class StubServer {
    private static final String API = "/api/box2/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The password of the key store and of trustStore(). */
    public static final String TRUST_PASSWORD = "stubserver";

    private final HttpServer http;
    private final HttpsServer https;
    private final Path trustStore;
    private final ExecutorService pool;
    private final JsonObject data;
    private final String host;
    private final String tls;

    private StubServer(HttpServer http, HttpsServer https, Path trustStore, ExecutorService pool, JsonObject data) {
        this.http = http;
        this.https = https;
        this.trustStore = trustStore;
        this.pool = pool;
        this.data = data;
        this.host = "http://127.0.0.1:" + http.getAddress().getPort();
        this.tls = "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public static StubServer start(Path dataFile) throws IOException {
        return start(dataFile, 0);
    }

    public static StubServer start(Path dataFile, int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        Path keys = Files.createTempDirectory("stub-tls");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext(keys)));
        StubServer server = new StubServer(http, https, keys.resolve("trust.p12"), pool, data);
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", server::handle);
            s.setExecutor(pool);
            s.start();
        }
        return server;
    }

    /**
     * A self-signed certificate for 127.0.0.1, made with keytool into keys/stub.p12, and the server's TLS context
     * on it; keys/trust.p12 gets the certificate alone, as a client's trust store.
     */
    private static SSLContext tlsContext(Path keys) throws IOException {
        Path store = keys.resolve("stub.p12");
        try {
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", TRUST_PASSWORD).redirectErrorStream(true).start();
            String log = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + log);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (var in = Files.newInputStream(store)) {
                ks.load(in, TRUST_PASSWORD.toCharArray());
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stub", ks.getCertificate("stub"));
            try (var out = Files.newOutputStream(keys.resolve("trust.p12"))) {
                trust.store(out, TRUST_PASSWORD.toCharArray());
            }
            // The JDK's own TLS, whatever provider the host puts first (Robolectric adds Conscrypt).
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, TRUST_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            context.createSSLEngine(); // sets up the JDK's TLS tables now, before a host puts Conscrypt first
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A PKCS12 trust store (password TRUST_PASSWORD) holding the TLS port's certificate. */
    public Path trustStore() {
        return trustStore;
    }

    /** The management API base, as the app's Retrofit client wants it. */
    public String baseUrl() {
        return host + API;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [data file, default stubs/data.json] [port, default 8089]. */
    public static void main(String[] args) throws IOException {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/data.json");
        StubServer server = start(file, args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith(API + "operator-logo")) {
                send(ex, 200, "image/png", png(Color.decode(data.getAsJsonObject("operator").get("logo_color").getAsString()).getRGB()));
            } else if (path.startsWith(API)) {
                api(ex, path.substring(API.length()).replaceAll("/+$", ""), q);
            } else if (path.endsWith(".png")) {
                // Any other .png path gets a plain 96x96 square whose hue comes from the path's
                // hash, not a stored picture, so one path always gives the same colour and
                // different paths usually differ.
                send(ex, 200, "image/png", png(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
            } else if (path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path));
            } else if (path.startsWith("/speedtest/")) {
                int size = Math.min(q.containsKey("size") ? Integer.parseInt(q.get("size")) : data.get("speedtest_bytes").getAsInt(), 64 << 20);
                // Paced at about 3 MB/s, as a real line would, so that a speed test sees the download run.
                ex.sendResponseHeaders(200, size);
                try (OutputStream out = ex.getResponseBody()) {
                    for (int sent = 0; sent < size; sent += 65536) {
                        out.write(new byte[Math.min(65536, size - sent)]);
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else if (path.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", playlist(q.get("seconds")).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".ts") || path.endsWith(".mp4")) {
                send(ex, 200, path.endsWith(".ts") ? "video/mp2t" : "video/mp4", path.endsWith(".ts") ? video(path) : mp4(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        if (name.equals("weather-locations")) {
            String lang = lang(q.get("lang"));
            JsonArray locations = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("weather_locations")) {
                JsonObject l = new JsonObject();
                l.add("id", e.getAsJsonObject().get("id"));
                l.addProperty("place_name", pick(e.getAsJsonObject(), "place_name", lang));
                locations.add(l);
            }
            JsonObject r = new JsonObject();
            r.add("locations", locations);
            respond(ex, 200, r);
            return;
        }
        if (name.equals("weather")) {
            respond(ex, 200, weather(q.get("location")));
            return;
        }
        String device = q.getOrDefault("device", "");
        JsonObject dev = data.getAsJsonObject("devices").getAsJsonObject(device);
        if (dev == null || !dev.get("registered").getAsBoolean()) {
            // The android and load DTOs carry error and code; the other calls get an HTTP error.
            String code = dev != null ? dev.get("code").getAsString() : String.format("%06d", Math.floorMod(device.hashCode(), 1_000_000));
            JsonObject r = new JsonObject();
            r.addProperty("error", "DEVICE_NOT_REGISTERED");
            r.addProperty("message", "DEVICE_NOT_REGISTERED");
            r.addProperty("code", code);
            respond(ex, name.equals("android") || name.equals("load") ? 200 : 403, r);
            return;
        }
        switch (name) {
            case "android":
                respond(ex, 200, dev.has("app") ? dev.get("app") : data.get("app"));
                break;
            case "load":
                respond(ex, 200, load(device, dev));
                break;
            case "channel/programs":
                respond(ex, 200, programmes(dev, q));
                break;
            case "messages": {
                JsonObject r = new JsonObject();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("messages").entrySet()) {
                    r.add(e.getKey(), forDevice(e.getValue().getAsJsonArray(), device));
                }
                respond(ex, 200, r);
                break;
            }
            case "cdn":
                respond(ex, 200, dev.has("cdn") ? dev.get("cdn") : data.get("cdn"));
                break;
            case "profile":
                respond(ex, 200, dev.get("profile"));
                break;
            case "applications": {
                JsonObject r = new JsonObject();
                r.add("apps", forDevice(data.getAsJsonArray("apps"), device));
                respond(ex, 200, r);
                break;
            }
            default:
                send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject load(String device, JsonObject dev) {
        JsonObject r = new JsonObject();
        if (dev.has("error")) {
            r.add("error", dev.get("error"));
            r.add("code", dev.get("code"));
            return r;
        }
        JsonArray channels = new JsonArray();
        Set<Integer> categoryIds = new HashSet<>();
        for (JsonElement e : deviceChannels(dev)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.remove("programmes");
            categoryIds.add(c.get("category_id").getAsInt());
            channels.add(c);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (categoryIds.contains(e.getAsJsonObject().get("id").getAsInt())) categories.add(e);
        }
        r.add("categories", categories);
        r.add("channels", channels);
        r.add("device_number", dev.get("device_number"));
        r.add("device_pin", dev.get("device_pin"));
        r.add("messages", new JsonArray());
        r.add("package_name", dev.get("package_name"));
        r.addProperty("session", Integer.toHexString((device + System.currentTimeMillis() / 3_600_000).hashCode()));
        r.addProperty("time", TIME.format(ZonedDateTime.now()));
        return r;
    }

    private JsonArray deviceChannels(JsonObject dev) {
        JsonArray all = data.getAsJsonArray("channels");
        if (!dev.has("channels")) return all;
        JsonArray mine = new JsonArray();
        for (JsonElement e : all) {
            if (dev.getAsJsonArray("channels").contains(e.getAsJsonObject().get("id"))) mine.add(e);
        }
        return mine;
    }

    /** The channel's daily slots repeated over programme_days, kept where they overlap from_time..to_time. */
    private JsonArray programmes(JsonObject dev, Map<String, String> q) {
        JsonArray out = new JsonArray();
        JsonObject channel = null;
        for (JsonElement e : deviceChannels(dev)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) channel = e.getAsJsonObject();
        }
        if (channel == null) return out;
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime from = time(q.get("from_time"), now.minusDays(7));
        ZonedDateTime to = time(q.get("to_time"), now.plusDays(8));
        String lang = lang(q.get("lang"));
        JsonArray slots = channel.getAsJsonArray("programmes");
        JsonArray days = data.getAsJsonArray("programme_days");
        LocalDate today = LocalDate.now();
        for (int d = days.get(0).getAsInt(); d <= days.get(1).getAsInt(); d++) {
            LocalDate day = today.plusDays(d);
            for (int i = 0; i < slots.size(); i++) {
                JsonObject slot = slots.get(i).getAsJsonObject();
                ZonedDateTime start = day.atTime(LocalTime.parse(slot.get("at").getAsString())).atZone(ZoneId.systemDefault());
                String next = slots.get((i + 1) % slots.size()).getAsJsonObject().get("at").getAsString();
                ZonedDateTime end = (i + 1 < slots.size() ? day : day.plusDays(1)).atTime(LocalTime.parse(next)).atZone(ZoneId.systemDefault());
                if (!end.isAfter(from) || !start.isBefore(to)) continue;
                JsonObject p = new JsonObject();
                p.addProperty("id", channel.get("id").getAsInt() * 1_000_000 + (int) (day.toEpochDay() % 10_000) * 10 + i);
                p.addProperty("name", pick(slot, "name", lang));
                p.addProperty("description", slot.has("description") ? slot.get("description").getAsString() : "");
                p.addProperty("start_time", TIME.format(start));
                p.addProperty("end_time", TIME.format(end));
                out.add(p);
            }
        }
        return out;
    }

    private JsonArray weather(String location) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("weather_locations")) {
            if (!e.getAsJsonObject().get("id").getAsString().equals(location)) continue;
            JsonArray forecast = e.getAsJsonObject().getAsJsonArray("forecast");
            for (int i = 0; i < forecast.size(); i++) {
                JsonObject day = forecast.get(i).getAsJsonObject().deepCopy();
                day.addProperty("date_from", LocalDate.now().plusDays(i).toString());
                out.add(day);
            }
        }
        return out;
    }

    /** Items with no "devices" list go to everyone; days_ago and expires_days become dates. */
    private static JsonArray forDevice(JsonArray items, String device) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (m.has("devices") && !m.getAsJsonArray("devices").contains(new JsonPrimitive(device))) continue;
            m.remove("devices");
            if (m.has("days_ago")) m.addProperty("create_date", TIME.format(ZonedDateTime.now().minusDays(m.remove("days_ago").getAsInt())));
            if (m.has("expires_days")) m.addProperty("expiration_at", TIME.format(ZonedDateTime.now().plusDays(m.remove("expires_days").getAsInt())));
            out.add(m);
        }
        return out;
    }

    private static ZonedDateTime time(String s, ZonedDateTime fallback) {
        if (s == null || s.isEmpty()) return fallback;
        try {
            return OffsetDateTime.parse(s).toZonedDateTime();
        } catch (RuntimeException e) {
            return LocalDateTime.parse(s.replace(' ', 'T')).atZone(ZoneId.systemDefault());
        }
    }

    /** The app's language as 0/1/2 or ka/en/ru; English when unknown. */
    private static String lang(String lang) {
        if ("0".equals(lang) || "ka".equals(lang)) return "ka";
        if ("2".equals(lang) || "ru".equals(lang)) return "ru";
        return "en";
    }

    private static String pick(JsonObject o, String field, String lang) {
        JsonElement v = o.has(field + "_" + lang) ? o.get(field + "_" + lang) : o.get(field);
        return v == null ? "" : v.getAsString();
    }

    private String playlist(String seconds) {
        long shift = seconds != null && seconds.matches("\\d+") ? Long.parseLong(seconds) : 0;
        long seq = (System.currentTimeMillis() / 1000 - shift) / 6;
        StringBuilder m3u = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
        for (long i = seq; i < seq + 3; i++) m3u.append("#EXTINF:6.0,\nseg").append(i).append(".ts\n");
        return m3u.toString();
    }

    /**
     * An mp4 holding one 64x48 H.264 frame. The stub's "recording" is a plain colour whose hue turns once a minute,
     * so a file named for a second (dvr_thumbnail_<epoch seconds>.mp4) shows that second's colour.
     */
    static byte[] mp4(String path) throws IOException {
        String digits = path.replaceAll("\\D", "");
        long second = digits.isEmpty() ? path.hashCode() : Long.parseLong(digits.substring(Math.max(0, digits.length() - 12)));
        Picture picture = picture(Color.HSBtoRGB(Math.floorMod(second, 60) / 60f, 0.7f, 0.9f));
        ByteBufferSeekableByteChannel out = ByteBufferSeekableByteChannel.writeToByteBuffer(ByteBuffer.allocate(1 << 16));
        SequenceEncoder encoder = SequenceEncoder.createWithFps(out, Rational.R(1, 1));
        encoder.encodeNativeFrame(picture);
        encoder.finish();
        return Arrays.copyOf(out.getContents().array(), (int) out.size());
    }

    /** A 64x48 picture of one colour, in JCodec's RGB (each byte less 128). */
    private static Picture picture(int rgb) {
        Picture picture = Picture.create(64, 48, ColorSpace.RGB);
        byte[] pixels = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i += 3) {
            pixels[i] = (byte) ((rgb >> 16 & 0xff) - 128);
            pixels[i + 1] = (byte) ((rgb >> 8 & 0xff) - 128);
            pixels[i + 2] = (byte) ((rgb & 0xff) - 128);
        }
        return picture;
    }

    private static final int PMT_PID = 0x1000;
    private static final int VIDEO_PID = 0x100;
    private static final int FRAMES = 6;

    /**
     * An HLS segment seg<N>.ts: MPEG-TS with a PAT, a PMT and one H.264 stream (PID 0x100, PCR on it) of six frames,
     * one a second from N*6 s on (PTS = DTS, 90 kHz, modulo 2^33). Each frame is the same IDR picture (access unit
     * delimiter, SPS, PPS, slice) in the channel's colour, encoded with JCodec's H.264 encoder, as the mp4 files are.
     * All segments of a channel have the same packets, so the continuity counters go on from segment N-1 to N.
     */
    private static byte[] video(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        long n = name.matches("seg\\d{1,15}\\.ts") ? Long.parseLong(name.replaceAll("\\D", "")) : 0;
        Picture yuv = Picture.create(64, 48, ColorSpace.YUV420J);
        int rgb = Color.HSBtoRGB((path.substring(0, path.length() - name.length()).hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J).transform(picture(rgb), yuv);
        // Every frame of every segment is this one still IDR picture in a single colour, so a
        // player shows a flat coloured screen that never moves, not broadcast video.
        ByteBuffer idr = H264Encoder.createH264Encoder().encodeIDRFrame(yuv, ByteBuffer.allocate(1 << 16));
        byte[] au = new byte[6 + idr.remaining()];
        System.arraycopy(new byte[] {0, 0, 0, 1, 0x09, (byte) 0xf0}, 0, au, 0, 6);
        idr.get(au, 6, au.length - 6);
        // TS packets a frame takes: its PES header has 19 bytes, the first packet (with the PCR) 176, the others 184.
        int perFrame = 1 + (Math.max(0, au.length + 19 - 176) + 183) / 184;
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        ts.writeBytes(psi(0, (int) n, section(0x00, 1, new byte[] {0, 1, (byte) (0xe0 | PMT_PID >> 8), (byte) PMT_PID})));
        ts.writeBytes(psi(PMT_PID, (int) n, section(0x02, 1, new byte[] {(byte) (0xe0 | VIDEO_PID >> 8), (byte) VIDEO_PID,
            (byte) 0xf0, 0, 0x1b, (byte) (0xe0 | VIDEO_PID >> 8), (byte) VIDEO_PID, (byte) 0xf0, 0})));
        int cc = (int) ((n * FRAMES * perFrame) & 0xf);
        for (int f = 0; f < FRAMES; f++) {
            long time = ((n * FRAMES + f) * 90_000) & ((1L << 33) - 1);
            ByteArrayOutputStream pes = new ByteArrayOutputStream();
            int length = 13 + au.length;
            pes.writeBytes(new byte[] {0, 0, 1, (byte) 0xe0, (byte) (length >> 8), (byte) length, (byte) 0x80, (byte) 0xc0, 10});
            pes.writeBytes(timestamp(0x3, time));
            pes.writeBytes(timestamp(0x1, time));
            pes.writeBytes(au);
            cc = packets(ts, pes.toByteArray(), time, cc);
        }
        return ts.toByteArray();
    }

    /** A PSI section with its MPEG CRC32; table id extension ext, version 0, current. */
    private static byte[] section(int table, int ext, byte[] body) {
        int length = 5 + body.length + 4;
        byte[] s = new byte[3 + length];
        byte[] head = {(byte) table, (byte) (0xb0 | length >> 8), (byte) length, (byte) (ext >> 8), (byte) ext, (byte) 0xc1, 0, 0};
        System.arraycopy(head, 0, s, 0, head.length);
        System.arraycopy(body, 0, s, head.length, body.length);
        int crc = 0xffffffff;
        for (int i = 0; i < s.length - 4; i++) {
            crc ^= (s[i] & 0xff) << 24;
            for (int b = 0; b < 8; b++) crc = crc < 0 ? crc << 1 ^ 0x04c11db7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) s[s.length - 4 + i] = (byte) (crc >>> (24 - 8 * i));
        return s;
    }

    /** One TS packet carrying a section (pointer field 0), the rest 0xff. */
    private static byte[] psi(int pid, int cc, byte[] section) {
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xff);
        byte[] head = {0x47, (byte) (0x40 | pid >> 8), (byte) pid, (byte) (0x10 | cc & 0xf), 0};
        System.arraycopy(head, 0, p, 0, head.length);
        System.arraycopy(section, 0, p, head.length, section.length);
        return p;
    }

    /** A 33-bit PTS or DTS in the PES header's 5 bytes, after its 4-bit prefix. */
    private static byte[] timestamp(int prefix, long t) {
        return new byte[] {(byte) (prefix << 4 | (t >> 29 & 0x0e) | 1), (byte) (t >> 22), (byte) ((t >> 14 & 0xfe) | 1),
            (byte) (t >> 7), (byte) ((t << 1 & 0xfe) | 1)};
    }

    /**
     * Cuts a PES packet into TS packets on the video PID: the first starts the unit, is a random access point and
     * carries the PCR (the frame's time); the last is filled up with adaptation-field stuffing. Answers the next
     * continuity counter.
     */
    private static int packets(ByteArrayOutputStream ts, byte[] pes, long pcr, int cc) {
        for (int pos = 0; pos < pes.length; cc = (cc + 1) & 0xf) {
            boolean first = pos == 0;
            int adaptation = Math.max(first ? 8 : 0, 184 - (pes.length - pos)); // with its length byte
            byte[] p = new byte[188];
            Arrays.fill(p, (byte) 0xff);
            p[0] = 0x47;
            p[1] = (byte) ((first ? 0x40 : 0) | VIDEO_PID >> 8);
            p[2] = (byte) VIDEO_PID;
            p[3] = (byte) ((adaptation > 0 ? 0x30 : 0x10) | cc);
            if (adaptation > 0) p[4] = (byte) (adaptation - 1);
            if (adaptation > 1) p[5] = (byte) (first ? 0x50 : 0);
            if (first) {
                byte[] clock = {(byte) (pcr >> 25), (byte) (pcr >> 17), (byte) (pcr >> 9), (byte) (pcr >> 1), (byte) ((pcr & 1) << 7 | 0x7e), 0};
                System.arraycopy(clock, 0, p, 6, 6);
            }
            int take = 184 - adaptation;
            System.arraycopy(pes, pos, p, 4 + adaptation, take);
            pos += take;
            ts.writeBytes(p);
        }
        return cc;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A zip named for the download; not an installable package. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stub.txt"));
            // The package holds only this text entry, with no manifest or code, so the download
            // completes but there is nothing to install.
            zip.write(("Placeholder package for " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private void respond(HttpExchange ex, int status, JsonElement body) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.add("response", body);
        String json = GSON.toJson(envelope).replace("{base}", host).replace("{tls}", tls);
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
