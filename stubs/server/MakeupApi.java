/*
 * Stand-in for the shop's server (see ShopServer): the makeup try-on API. Lipstick products with
 * their colours and lip textures (by spu, which is the product's gid, or by sn), and the face model
 * library's info and files. The textures are the server's placeholder images.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MakeupApi {
    /** Try-on colours ("r,g,b") of the lipsticks, by gid: one a size, in the order of the sizes. */
    static final Map<String, String[]> LIP_COLORS = new LinkedHashMap<>();

    static {
        LIP_COLORS.put("20004", new String[]{"200,16,46", "176,100,96"});
    }

    /** The model library's files by name: the model zip and the algorithm library zip. */
    static final Map<String, String[]> MODEL_FILES = new LinkedHashMap<>();

    static {
        MODEL_FILES.put("facemodelsdm.zip", new String[]{"haar_cascade_train_alt2.xml", "PCA-SDM-model4.bin"});
        MODEL_FILES.put("facelibssdm.zip", new String[]{"libVSFace.so"});
    }

    static void register(final ShopServer s) {
        final Catalog cat = s.store.catalog;
        ShopServer.Handler products = req -> {
            String spu = req.get("spu");
            String sn = req.get("sn");
            if (spu == null && sn == null) {
                throw new ApiError(400, "缺少参数 spu");
            }
            String channel = req.get("channel", "");
            JsonArray a = new JsonArray();
            for (JsonObject p : cat.products.values()) {
                String gid = Catalog.s(p, "gid");
                String[] colors = LIP_COLORS.get(gid);
                if (colors == null || !(gid.equals(spu) || Catalog.s(p, "sn").equals(sn))) {
                    continue;
                }
                JsonObject m = new JsonObject();
                m.addProperty("spu", gid);
                m.addProperty("sn", Catalog.s(p, "sn"));
                m.addProperty("channel", channel);
                m.addProperty("partsPosition", "1");
                m.addProperty("lightStyle", 0);
                m.addProperty("makeupStyle", 0);
                JsonArray rgb = new JsonArray();
                for (String c : colors) {
                    rgb.add(c);
                }
                m.add("rgb", rgb);
                JsonArray textures = new JsonArray();
                for (int key = 0; key < 3; key++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("key", key);
                    t.addProperty("rgb", colors[0]);
                    t.addProperty("url", cat.image("makeup", gid + "_" + key));
                    textures.add(t);
                }
                m.add("textures", textures);
                a.add(m);
            }
            return a;
        };
        s.on("spu/makeup/info/v2", products);
        s.on("spu/makeup/info", products);
        s.on("merchandise/makeup/select", products);
        // The client asks for "/api/v1/universal/modelfileinfo": the route is its tail.
        s.on("universal/modelfileinfo", req -> {
            JsonObject d = new JsonObject();
            d.add("model", fileInfo(s, "facemodelsdm.zip"));
            d.add("algorithm", fileInfo(s, "facelibssdm.zip"));
            return d;
        });
        s.on("makeup/model/facemodelsdm.zip", req -> new ShopServer.Raw("application/zip", zip("facemodelsdm.zip")));
        s.on("makeup/model/facelibssdm.zip", req -> new ShopServer.Raw("application/zip", zip("facelibssdm.zip")));
    }

    static JsonObject fileInfo(ShopServer s, String name) {
        byte[] zip = zip(name);
        JsonObject o = new JsonObject();
        o.addProperty("fileUrl", s.baseUrl() + "/makeup/model/" + name);
        o.addProperty("fileSize", zip.length);
        o.addProperty("modifiedTime", "1");
        o.addProperty("md5", md5(zip));
        return o;
    }

    /** A zip of the named files, each holding its own name (the engines that read them can't be had). */
    static byte[] zip(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (String f : MODEL_FILES.get(name)) {
                ZipEntry e = new ZipEntry(f);
                e.setTime(0L);
                z.putNextEntry(e);
                z.write(f.getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
