// Stand-in for Minecraft 1.20.1: GUI painter (paints fills and strings onto an ARGB image that can be saved as PNG).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public class GuiGraphics {
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void save(Path png) {
        try {
            if (!ImageIO.write(image, "png", png.toFile())) {
                throw new IOException("No PNG writer");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        m_280024_(x1, y1, x2, y2, argb, argb);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        // Only the translation part of the pose is used, so scale and rotation are ignored, unlike
        // Minecraft.
        Matrix4f m = pose.m_85850_().m_252922_();
        int dx = Math.round(m.m30());
        int dy = Math.round(m.m31());
        int left = Math.min(x1, x2) + dx;
        int right = Math.max(x1, x2) + dx;
        int top = Math.min(y1, y2) + dy;
        int bottom = Math.max(y1, y2) + dy;
        int height = bottom - top;
        for (int y = Math.max(top, 0); y < Math.min(bottom, image.getHeight()); y++) {
            float t = height <= 1 ? 0.0F : (y - top) / (float) (height - 1);
            int color = lerpColor(t, colorFrom, colorTo);
            for (int x = Math.max(left, 0); x < Math.min(right, image.getWidth()); x++) {
                image.setRGB(x, y, blend(color, image.getRGB(x, y)));
            }
        }
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        if ((argb >>> 24) == 0) {
            argb |= 0xFF000000;
        }
        Matrix4f m = pose.m_85850_().m_252922_();
        int px = x + Math.round(m.m30());
        int py = y + Math.round(m.m31());
        try {
            Graphics2D g = image.createGraphics();
            try {
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                // Text is painted in a system monospaced font instead of the game's glyphs, and is
                // skipped if no font can be loaded.
                g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
                if (shadow) {
                    int dimmed = (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2;
                    g.setColor(new Color(dimmed, true));
                    g.drawString(text, px + 1, py + 8);
                }
                g.setColor(new Color(argb, true));
                g.drawString(text, px, py + 7);
            } finally {
                g.dispose();
            }
        } catch (Throwable ignored) {
            // no usable fonts: text is skipped
        }
        // Returns x plus the text width, without the extra 1 that Minecraft adds when a shadow is
        // drawn.
        return x + font.m_92895_(text);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int argb) {
        String s = text.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, argb, true);
    }

    private static int lerpColor(float t, int from, int to) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }

    private static int blend(int src, int dst) {
        float sa = (src >>> 24) / 255.0F;
        float da = (dst >>> 24) / 255.0F;
        float oa = sa + da * (1.0F - sa);
        if (oa <= 0.0F) {
            return 0;
        }
        int result = Math.round(oa * 255.0F) << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            float s = (src >> shift & 0xFF) * sa;
            float d = (dst >> shift & 0xFF) * da * (1.0F - sa);
            result |= Math.min(255, Math.round((s + d) / oa)) << shift;
        }
        return result;
    }
}
