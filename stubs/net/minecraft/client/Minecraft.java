// Stand-in for Minecraft 1.20.1: the client (player, level, font, textures, skins, connection, screens, task queue).
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = Font.createDefault();
    public final File f_91069_;
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public Screen f_91080_;
    public HitResult f_91077_;
    /**
     * Fixed GUI size in this stub; Minecraft takes it from the window and GUI scale.
     */
    public final int guiWidth = 480;
    public final int guiHeight = 270;
    private final TextureManager textureManager = new TextureManager();
    private final SkinManager skinManager = new SkinManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread clientThread = Thread.currentThread();

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public TextureManager m_91097_() { return textureManager; }

    public SkinManager m_91109_() { return skinManager; }

    public ClientPacketListener m_91403_() { return connection; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /**
     * Only stores the screen and initialises it at the fixed size; Minecraft also closes the old
     * screen and replaces null with the title or death screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }
}
