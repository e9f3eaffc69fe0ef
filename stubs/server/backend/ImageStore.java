package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the image storage behind ServiceUrl.IMG_URL (the Qiniu bucket the app reads back):
 * bytes by key, served by BackendServer at imgUrl() + key.
 */
public class ImageStore {
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static void put(String key, byte[] bytes) {
        IMAGES.put(key, bytes);
    }

    public static byte[] get(String key) {
        return IMAGES.get(key);
    }

    /** Stores a solid-colour PNG of the given size under the key (seed and placeholder images). */
    static void putPng(String key, int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        put(key, out.toByteArray());
    }
}
