// Stand-in for the shop's server: the images it draws (captcha codes, placeholder pictures).
package com.android.jcwww.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

class Images {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Random RANDOM = new Random();

    /** The code in dark letters on a light ground, with a few faint lines. */
    static byte[] captcha(String code) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0xBBC4D0));
        for (int i = 0; i < 4; i++)
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        Color[] inks = {new Color(0x1A237E), new Color(0xB71C1C), new Color(0x1B5E20), new Color(0x4A148C)};
        for (int i = 0; i < code.length(); i++) {
            g.setColor(inks[i % inks.length]);
            g.drawString(code.substring(i, i + 1), 8 + i * 22, 29 + RANDOM.nextInt(5) - 2);
        }
        g.dispose();
        return png(img);
    }

    /** A plain picture whose colour follows its name, for the seed's image URLs. */
    static byte[] solid(String name) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        return png(img);
    }

    /** A share poster: its lines of text (name, price, the QR content ...) on a white card. */
    static byte[] poster(String... lines) {
        BufferedImage img = new BufferedImage(360, 120 + 32 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0xFF6600));
        g.fillRect(0, 0, img.getWidth(), 60);
        g.setColor(new Color(0x333333));
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i], 16, 96 + 32 * i);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
