/*
 * Backend stand-in (test class path only): the pictures and sounds that the seed names on the object host
 * (oss.example) and nobody stored there, made when asked for: a picture is a small image of one solid colour,
 * a sound a tone like those in res/raw (8-bit mono 8 kHz WAV), as long as the seed entry that names it says (its
 * longTime, in seconds), else 0.2 s; colour and pitch follow from the path.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import javax.imageio.ImageIO;

final class Placeholders {
    private static final int RATE = 8000;

    private Placeholders() {
    }

    /** The placeholder for the path, or no bytes when the seed names no picture or sound there. */
    static byte[] of(JsonObject data, String path) throws IOException {
        String type = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (!data.toString().contains("oss.example" + path)) {
            return new byte[0];
        }
        if ("png".equals(type) || "jpg".equals(type)) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) {
                image.setRGB(i % 64, i / 64, path.hashCode() & 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, type, out);
            return out.toByteArray();
        }
        if (!"mp3".equals(type)) {
            return new byte[0];
        }
        int seconds = seconds(data, "http://oss.example" + path);
        return tone(300 + Math.floorMod(path.hashCode(), 600), seconds > 0 ? seconds * 1000 : 200);
    }

    /** The longTime (seconds) of the seed entry that holds the url, or 0 when no such entry gives one. */
    private static int seconds(JsonElement e, String url) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                int seconds = seconds(item, url);
                if (seconds > 0) {
                    return seconds;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> member : o.entrySet()) {
                JsonElement v = member.getValue();
                if (v.isJsonPrimitive() && url.equals(v.getAsString())) {
                    if (o.has("longTime")) {
                        return o.get("longTime").getAsInt();
                    }
                } else {
                    int seconds = seconds(v, url);
                    if (seconds > 0) {
                        return seconds;
                    }
                }
            }
        }
        return 0;
    }

    /** A sine tone of the pitch (Hz) lasting millis, as a WAV file. */
    static byte[] tone(int pitch, int millis) {
        int samples = RATE * millis / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / RATE)));
        }
        return wav.array();
    }
}
