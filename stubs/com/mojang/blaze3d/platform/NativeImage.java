// Stand-in for Minecraft 1.20.1: image in memory (wraps an ARGB BufferedImage, PNG in and out).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) {
            throw new IOException("Unreadable image");
        }
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = argb.getGraphics();
        g.drawImage(read, 0, 0, null);
        g.dispose();
        return new NativeImage(argb);
    }

    public int m_84982_() {
        return image.getWidth();
    }
}
