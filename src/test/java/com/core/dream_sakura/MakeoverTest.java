/*
 * Exercises the /dream_sakura Makeover command end to end: server-side state (persistent
 * HuanpiName, PlayerConfigData, profile textures, display name, chat) and the skin that ends up in
 * the client's PlayerInfo. Skins come either from a local HTTP server whose profiles are
 * registered with the host's session service, or from PNG files written under the game directory's
 * dream_sakura/skins folder. Loading finishes later, so tests poll with awaitSkin; in these tests
 * a loaded skin shows up as the DYNAMIC texture, whose width tells which image was used.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.commands.huanpi.ClientHuanpiLogic;
import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.config.PlayerConfigData;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MakeoverTest extends GameTest {
    private static final ResourceLocation DYNAMIC = new ResourceLocation("dream_sakura", "skins/dynamic_skin");
    private static HttpServer textures;

    @BeforeAll
    static void startTextureServer() throws IOException {
        // Port 0 lets the system pick a free port; registerProfile reads the real port back.
        textures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves a blank 64x32 PNG; /missing.png has no handler, so the Broken profile's download
        // fails.
        textures.createContext("/skin.png", exchange -> {
            byte[] png = png(64, 32);
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        textures.start();
        registerProfile("Alex", "/skin.png");
        registerProfile("Broken", "/missing.png");
    }

    @AfterAll
    static void stopTextureServer() { textures.stop(0); }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Builds the textures property as Base64 JSON holding textures.SKIN.url pointing at this
     * server, then registers the profile under name.
     */
    private static void registerProfile(String name, String path) {
        JsonObject skin = new JsonObject();
        skin.addProperty("url", "http://127.0.0.1:" + textures.getAddress().getPort() + path);
        JsonObject json = new JsonObject();
        json.add("textures", new JsonObject());
        json.getAsJsonObject("textures").add("SKIN", skin);
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        String value = Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
        profile.getProperties().put("textures", new Property("textures", value, "signature"));
        host.sessionService.register(profile);
    }

    @SuppressWarnings("unchecked")
    private static Map<MinecraftProfileTexture.Type, ResourceLocation> textures() {
        PlayerInfo info = host.client.m_91403_().m_104949_(host.clientPlayer().m_20148_());
        try {
            Field map = PlayerInfo.class.getDeclaredField("textureLocations");
            map.setAccessible(true);
            return (Map<MinecraftProfileTexture.Type, ResourceLocation>) map.get(info);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ResourceLocation skin() { return textures().get(MinecraftProfileTexture.Type.SKIN); }

    /**
     * Polls until the client skin equals expected, failing the test if that hasn't happened within
     * the 5000 limit.
     */
    private static void awaitSkin(ResourceLocation expected) {
        assertTrue(host.runUntil(() -> expected.equals(skin()), 5000));
    }

    /**
     * Writes a blank PNG named name.png, of the given width and height 64, into dream_sakura/skins
     * under the game directory.
     */
    private static void writeLocalSkin(String name, int width) throws IOException {
        Path dir = gameDir().toPath().resolve("dream_sakura/skins");
        Files.createDirectories(dir);
        Files.write(dir.resolve(name + ".png"), png(width, 64));
    }

    /**
     * Width of the image behind DYNAMIC: 64 for Alex, and 32 or 16 for the local files, telling
     * the tests which skin was loaded.
     */
    private static int dynamicWidth() {
        AbstractTexture texture = host.client.m_91097_().m_118506_(DYNAMIC);
        return ((DynamicTexture) texture).m_117991_().m_84982_();
    }

    @Test
    void makeoverDownloadsTheProfileSkin() throws Exception {
        ServerPlayer player = loginWithDreamFinale();
        // A result of 1 means the command succeeded; makeoverErrorPaths expects 0 when it is
        // refused.
        assertEquals(1, host.command(player, "/dream_sakura Makeover Alex"));

        assertEquals("Alex", player.getPersistentData().m_128461_("HuanpiName"));
        assertEquals("Alex", PlayerConfigData.get(player).huanpiTargetName);
        assertFalse(player.m_36316_().getProperties().get("textures").isEmpty());
        // The display name becomes the target name as well.
        assertEquals("Alex", player.m_5446_().getString());
        assertEquals("Skin changed to Alex.", player.messages().get(player.messages().size() - 1).getString());
        awaitSkin(DYNAMIC);
        assertEquals(64, dynamicWidth());
    }

    @Test
    void localSkinFileIsLoaded() throws Exception {
        // A target ending in .png is read from the skins folder, and the display name drops the
        // extension, so local.png shows as local.
        writeLocalSkin("local", 32);
        ServerPlayer player = loginWithDreamFinale();
        host.command(player, "/dream_sakura Makeover local.png");
        awaitSkin(DYNAMIC);
        assertEquals(32, dynamicWidth());
        assertEquals("local", host.clientPlayer().m_5446_().getString());
    }

    @Test
    void emptyIdRestoresTheOwnSkinOnServerAndClient() throws Exception {
        ServerPlayer player = loginWithDreamFinale();
        // Registers the player's own profile with a textures property, so restoring has something
        // to fetch back.
        GameProfile own = new GameProfile(player.m_36316_().getId(), player.m_36316_().getName());
        Property ownTextures = new Property("textures", "own", "signature");
        own.getProperties().put("textures", ownTextures);
        host.sessionService.register(own);
        host.command(player, "/dream_sakura Makeover Alex");
        awaitSkin(DYNAMIC);

        // An empty quoted id restores: the profile gets back exactly the own textures, HuanpiName
        // is removed on the server and the config target is emptied.
        assertEquals(1, host.command(player, "/dream_sakura Makeover \"\""));
        assertEquals(List.of(ownTextures), List.copyOf(player.m_36316_().getProperties().get("textures")));
        assertFalse(player.getPersistentData().m_128441_("HuanpiName"));
        assertEquals("", PlayerConfigData.get(player).huanpiTargetName);
        assertEquals("Skin restored.", player.messages().get(player.messages().size() - 1).getString());
        // On the client the skin goes to the default wide steve location, HuanpiName reads empty
        // and the display name returns to the player's own.
        awaitSkin(new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"));
        assertEquals("", host.clientPlayer().getPersistentData().m_128461_("HuanpiName"));
        assertEquals(player.m_36316_().getName(), host.clientPlayer().m_5446_().getString());
    }

    @Test
    void theModsOwnSkinIsNeverBackedUpAsTheOriginal() throws Exception {
        // Clears the static originalSkin backup so an earlier test can't leave a saved skin
        // behind.
        Field backup = ClientHuanpiLogic.class.getDeclaredField("originalSkin");
        backup.setAccessible(true);
        backup.set(null, null);
        writeLocalSkin("first", 32);
        writeLocalSkin("second", 16);
        ServerPlayer player = loginWithDreamFinale();
        // Emptying the texture map makes the client's starting state no skin at all.
        textures().clear();
        host.command(player, "/dream_sakura Makeover first.png");
        awaitSkin(DYNAMIC);
        // The second makeover runs while DYNAMIC is current; restoring must still return to the
        // empty map from before the first one, proving DYNAMIC was not kept as the original.
        host.command(player, "/dream_sakura Makeover second.png");
        host.command(player, "/dream_sakura Makeover \"\"");
        assertTrue(host.runUntil(() -> textures().isEmpty(), 5000));
    }

    @Test
    void resourceReloadReappliesTheClientTarget() throws Exception {
        writeLocalSkin("reloaded", 16);
        loginWithDreamFinale();
        // Sets only the client-side target, with no command, then reloads resources; the reload
        // alone must load reloaded.png, width 16.
        DreamFinaleConfig.setHuanpiTargetName(host.clientPlayer(), "reloaded");
        host.reloadResources();
        awaitSkin(DYNAMIC);
        assertEquals(16, dynamicWidth());

        ServerPlayer player = loginWithDreamFinale();
        host.command(player, "/dream_sakura Makeover Alex");
        awaitSkin(DYNAMIC);
        DreamFinaleConfig.setHuanpiTargetName(host.clientPlayer(), "Alex");
        // Right after the reload the skin is alex_fallback, the lower-cased name plus _fallback,
        // until the download replaces it with DYNAMIC.
        host.reloadResources();
        assertEquals(new ResourceLocation("minecraft", "textures/entity/player/alex_fallback"), skin());
        awaitSkin(DYNAMIC);
        assertEquals(64, dynamicWidth());
    }

    @Test
    void makeoverErrorPaths() throws Exception {
        // An operator who has neither Dream Finale equipped nor creative mode is refused with 0,
        // and nothing is stored.
        ServerPlayer plain = login(null);
        host.setOp(plain, 4);
        assertEquals(0, host.command(plain, "/dream_sakura Makeover Alex"));
        assertEquals("You need Dream Finale or creative mode to change skin.", plain.messages().get(plain.messages().size() - 1).getString());
        assertFalse(plain.getPersistentData().m_128441_("HuanpiName"));
        assertEquals("", PlayerConfigData.get(plain).huanpiTargetName);

        ServerPlayer creative = login(null);
        host.setOp(creative, 4);
        host.setGameMode(creative, GameType.CREATIVE);
        // Creative mode is enough without the item; an unknown name leaves nobody_fallback. skin()
        // reads the newest logged-in player, which is creative here.
        host.command(creative, "/dream_sakura Makeover Nobody");
        assertEquals(new ResourceLocation("minecraft", "textures/entity/player/nobody_fallback"), skin());

        host.command(creative, "/dream_sakura Makeover Alex");
        awaitSkin(DYNAMIC);
        AbstractTexture downloaded = host.client.m_91097_().m_118506_(DYNAMIC);
        // A failed download shows broken_fallback; after waiting and running the queued client
        // tasks, DYNAMIC is still the texture object from Alex, so a failure does not replace it.
        host.command(creative, "/dream_sakura Makeover Broken");
        awaitSkin(new ResourceLocation("minecraft", "textures/entity/player/broken_fallback"));
        Thread.sleep(300);
        host.client.runAllTasks();
        assertSame(downloaded, host.client.m_91097_().m_118506_(DYNAMIC));
    }
}
