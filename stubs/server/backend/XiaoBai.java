package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A plain stand-in for a XiaoBai (公子小白) device: it scans the Wi-Fi QR code the app shows
 * (from a picture, e.g. the phone console's "shot"), and tells the server it joined the house the
 * code names (White/bind with its sn, a name and the code's user field).
 *
 * Run: java -cp ... backend.XiaoBai target/screens/NAME.png SN [NAME]
 */
public final class XiaoBai {

    private XiaoBai() {
    }

    public static void main(String[] args) throws Exception {
        String code = scan(ImageIO.read(new File(args[0])));
        System.out.println("scanned: " + code);
        String reply = bind(BackendServer.DEFAULT_CONFIG, code, args[1], args.length > 2 ? args[2] : "");
        System.out.println(reply);
    }

    /** The text of the QR code in the picture. */
    static String scan(BufferedImage image) throws Exception {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    /** Posts White/bind for the code's user (the JSON the app encodes: {ssid, psw, dataBean: {user}}). */
    public static String bind(String configPath, String code, String sn, String name) throws Exception {
        JsonObject json = new JsonParser().parse(code).getAsJsonObject();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", json.getAsJsonObject("dataBean").get("user").getAsString());
        params.put("sn", sn);
        params.put("name", name);
        params.put("sign", BackendServer.sign(params));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        URL url = new URL(BackendServer.readConfig(configPath).get("config_api_base_url") + "White/bind");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        }
        return reply.toString("UTF-8");
    }
}
