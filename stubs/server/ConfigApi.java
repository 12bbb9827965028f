/*
 * Stand-in for the shop's server (see ShopServer): startup, server time, switches, adverts, patches,
 * logs, the warehouse list, the placeholder images and the captcha pictures.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class ConfigApi {
    /** Failed-call reports the app sent (net api log, log files). */
    static final List<Map<String, String>> LOGS = new ArrayList<>();

    static void register(final ShopServer s) {
        final Store st = s.store;
        final Catalog cat = st.catalog;
        s.on("startup/v1", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("third_login_switch", 0);
            JsonObject app = cat.root.getAsJsonObject("app");
            int update = updateType(app, req.get("appVersion", "0"));
            JsonObject version = new JsonObject();
            version.addProperty("version_code", Catalog.s(app, "latestVersion"));
            version.addProperty("update_type", update);
            version.addProperty("update_info", update == 0 ? "" : Catalog.s(app, "updateInfo"));
            version.addProperty("download_address", update == 0 ? "" : s.baseUrl() + "/download/lafaso-" + Catalog.s(app, "latestVersion") + ".apk");
            version.addProperty("official_address", s.baseUrl() + "/download/");
            d.add("version_info", version);
            JsonObject pkg = new JsonObject();
            pkg.addProperty("pkg_version", req.get("h5Version", ""));
            pkg.addProperty("pkg_url", "");
            pkg.addProperty("pkg_md5", "");
            JsonObject html5 = new JsonObject();
            html5.add("html5", pkg);
            d.add("html5", html5);
            JsonObject wh = new JsonObject();
            wh.addProperty("version", 1);
            wh.addProperty("update_time", String.valueOf(cat.loadedAt / 1000));
            wh.addProperty("url", s.baseUrl() + "/warehouse/province.json");
            wh.addProperty("androidUrl", s.baseUrl() + "/warehouse/province.json");
            wh.addProperty("iosUrl", s.baseUrl() + "/warehouse/province.json");
            d.add("warehouse_info", wh);
            d.addProperty("server_time", String.valueOf(System.currentTimeMillis()));
            d.add("patch", new JsonObject());
            d.add("https_domain", new JsonObject());
            d.addProperty("sortable", 1);
            return d;
        });
        s.on("common/now_time/v1", req -> String.valueOf(System.currentTimeMillis()));
        s.on("config/switch/v1", req -> {
            Map<String, String> d = new LinkedHashMap<>();
            for (String k : new String[]{"hitaoSwitch", "vChatSwitch", "usePollen", "changeMobile", "passRedPackSwitch",
                    "recommendFlag", "showMark"}) {
                d.put(k, "1");
            }
            d.put("liveFlag", "0");
            d.put("thirdLoginSwitch", "0");
            return d;
        });
        s.on("abtest/decision/v1", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("result", 0);
            return d;
        });
        s.on("common/apps/configure/v1", req -> {
            Map<String, String> d = new LinkedHashMap<>();
            d.put(req.get("key", "webviewWhiteListAndroid"), "[\"shop.example\",\"127.0.0.1\"]");
            return d;
        });
        s.on("patch/get_list/v2", req -> new JsonObject());
        s.on("vips-mobile/rest/operation/patch/v1", req -> new JsonArray());
        ShopServer.Handler log = req -> {
            LOGS.add(new LinkedHashMap<>(req.params));
            return "ok";
        };
        s.on("log/net_api/v1", log);
        s.on("send_log", log);
        s.on("warehouse/province.json", req -> {
            JsonArray a = new JsonArray();
            for (JsonElement p : cat.root.getAsJsonArray("areas")) {
                JsonObject h = new JsonObject();
                h.addProperty("province_id", Catalog.s(p, "id"));
                h.addProperty("province_name", Catalog.s(p, "name"));
                h.addProperty("warehouse", cat.root.get("warehouse").getAsString());
                h.addProperty("fourth_province_id", Catalog.s(p, "id"));
                a.add(h);
            }
            return new ShopServer.Raw("application/json;charset=utf-8", a.toString());
        });

        // adverts: by zone (a comma list), by banner id, and batched per zone
        s.on("brand/ad", req -> adverts(cat, req.get("zoneId", ""), null));
        s.on("brand/adByBannerId", req -> adverts(cat, null, req.get("bannerId", "")));
        s.on("brand/ad/v3", req -> {
            JsonObject d = new JsonObject();
            for (String zone : req.get("zoneId", "").split(",")) {
                if (!zone.trim().isEmpty()) {
                    d.add(zone.trim(), adverts(cat, zone.trim(), null));
                }
            }
            return d;
        });
        s.on("img", req -> new ShopServer.Raw("image/png", st.uploads.containsKey(req.path) ? st.uploads.get(req.path) : png(req.path)));
    }

    /** 0 up to date, 1 a newer version exists, 2 older than the oldest version still allowed. */
    static int updateType(JsonObject app, String appVersion) {
        if (compareVersions(appVersion, Catalog.s(app, "minVersion")) < 0) {
            return 2;
        }
        return compareVersions(appVersion, Catalog.s(app, "latestVersion")) < 0 ? 1 : 0;
    }

    /** Compares dotted versions number by number ("6.0.10" is after "6.0.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray adverts(Catalog cat, String zones, String bannerId) {
        JsonArray a = new JsonArray();
        List<String> wanted = zones == null ? null : java.util.Arrays.asList(zones.split(","));
        for (JsonElement e : cat.root.getAsJsonArray("adverts")) {
            String zone = Catalog.s(e, "zoneId");
            if ((wanted != null && wanted.contains(zone)) || (bannerId != null && bannerId.equals(Catalog.s(e, "bannerId")))) {
                String img = cat.image("ad", Catalog.s(e, "bannerId"));
                JsonObject ad = new JsonObject();
                ad.addProperty("zone_id", zone);
                ad.addProperty("bannerId", Catalog.s(e, "bannerId"));
                ad.addProperty("adTitle", Catalog.s(e, "title"));
                ad.addProperty("pictitle", Catalog.s(e, "title"));
                ad.addProperty("adlink", Catalog.s(e, "link"));
                ad.addProperty("url", Catalog.s(e, "link"));
                ad.addProperty("gomethod", e.getAsJsonObject().get("gomethod").getAsInt());
                ad.addProperty("filename", img);
                ad.addProperty("imgFullPath", img);
                ad.addProperty("adPicUrl", img);
                ad.addProperty("resolution", "640x320");
                ad.addProperty("tag", "");
                a.add(ad);
            }
        }
        return a;
    }

    /** 5x7 dots of the captcha's characters 0-9, a-f: bit 34 is the top left dot, rows of five bits. */
    private static final long[] GLYPHS = {0x3a33ae62eL, 0x11842108eL, 0x3a211111fL, 0x7c441062eL, 0x8ca97c42L, 0x7e1e0862eL,
            0x1910f462eL, 0x7c2222108L, 0x3a317462eL, 0x3a317844cL, 0x3a31fc631L, 0x7a31f463eL, 0x3a308422eL, 0x72518c65cL,
            0x7e10f421fL, 0x7e10f4210L};

    /**
     * A PNG of one colour picked from the path, so different pictures look different, of the size its name
     * asks (a_1080x105_80.png: 1080x105), else 64x64; a captcha's (/captcha/CODE) shows its code, dark on
     * light, a dot of GLYPHS four pixels square.
     */
    static byte[] png(String path) {
        int rgb = (path.hashCode() & 0x7f7f7f) + 0x404040;
        String code = path.startsWith("/captcha/") ? path.substring(9) : "";
        java.util.regex.Matcher size = java.util.regex.Pattern.compile("_([1-9]\\d{0,3})x([1-9]\\d{0,3})_\\d+\\.\\w+$").matcher(path);
        boolean sized = code.isEmpty() && size.find();
        int w = !code.isEmpty() ? code.length() * 24 + 12 : sized ? Integer.parseInt(size.group(1)) : 64;
        int ht = !code.isEmpty() ? 44 : sized ? Integer.parseInt(size.group(2)) : 64;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
                for (int y = 0; y < ht; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        rgb = code.isEmpty() ? rgb : dot(code, x / 4 - 2, y / 4 - 2) ? 0x202020 : 0xf0f0f0;
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(w);
            h.writeInt(ht);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the dot at column x, row y of the code's characters (six columns each, the sixth blank) is inked. */
    private static boolean dot(String code, int x, int y) {
        return x >= 0 && y >= 0 && y < 7 && x / 6 < code.length() && x % 6 < 5
                && (GLYPHS[Character.digit(code.charAt(x / 6), 16)] >> (34 - y * 5 - x % 6) & 1) == 1;
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
