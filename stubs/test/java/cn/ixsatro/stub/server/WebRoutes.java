// Part of the stand-in backend (StubBackend): the offline H5 package and its files, the h5 pages the business
// info names, the ad dialog's picture and the app's install package.
package cn.ixsatro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class WebRoutes implements StubBackend.Routes {

    /** The files of the offline package: path → {content, mime type}. Its config lists them with their md5. */
    public final Map<String, String[]> offlineFiles = new LinkedHashMap<>();
    /** The bytes of the install package at /static/app-release.apk. */
    public byte[] apk = "PK\3\4 stand-in apk".getBytes(StandardCharsets.ISO_8859_1);

    public WebRoutes() {
        offlineFiles.put("/h5/index.html", new String[]{
                "<html><head><title>离线首页</title><script src=\"app.js\"></script></head><body>离线首页</body></html>",
                "text/html"});
        offlineFiles.put("/h5/app.js", new String[]{"dsBridge.call('getUserInfo', {});", "application/javascript"});
    }

    @Override
    public void register(StubBackend b) {
        b.on("/h5/offline_config", call -> {
            JsonArray files = new JsonArray();
            for (Map.Entry<String, String[]> f : offlineFiles.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("url", b.url() + f.getKey());
                o.addProperty("md5", md5(f.getValue()[0].getBytes(StandardCharsets.UTF_8)));
                o.addProperty("mimeType", f.getValue()[1]);
                files.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("files", files);
            return data;
        });
        for (String path : offlineFiles.keySet()) {
            b.on(path, call -> file(offlineFiles.get(call.path)));
        }
        String[][] pages = {{"/h5/invite.html", "邀请好友"}, {"/h5/user_agreement.html", "用户协议"},
                {"/h5/privacy.html", "隐私政策"}, {"/h5/contact.html", "联系客服"}, {"/h5/ad.html", "广告活动"}};
        for (String[] page : pages) {
            b.on(page[0], call -> file(new String[]{"<html><head><title>" + page[1] + "</title></head><body>"
                    + page[1] + "</body></html>", "text/html"}));
        }
        b.on("/static/ad.png", call -> new StubBackend.Raw(adPng(), "image/png"));
        b.on("/static/app-release.apk", call -> new StubBackend.Raw(apk, "application/vnd.android.package-archive"));
    }

    private static StubBackend.Raw file(String[] f) throws StubBackend.Refusal {
        if (f == null) {
            throw new StubBackend.Refusal(404, "no such file");
        }
        return new StubBackend.Raw(f[0].getBytes(StandardCharsets.UTF_8), f[1] + "; charset=utf-8");
    }

    /** The ad dialog's picture: a small solid orange image (3:4). */
    private static byte[] adPng() throws Exception {
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0xF08A24));
        g.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
