/*
 * Swaps the local player's skin on the client by overwriting the SKIN entry of the texture map
 * inside the player's PlayerInfo, which is reached by reflection. applyHuanpi queues its work on
 * the client thread. There it backs up the current skin once and injects a fallback location. It
 * then loads a PNG from a dream_sakura/skins folder or, off-thread, downloads the URL carried in a
 * base64 JSON texture value, registering the image as a dynamic texture. An empty name restores
 * the backup. reapplyHuanpi re-runs applyHuanpi with the target name from the player capability,
 * sharing lastName and lastValue with it.
 */
package com.core.dream_sakura.commands.huanpi;

import com.core.dream_sakura.config.PlayerConfigCapability;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public class ClientHuanpiLogic {

    /**
     * Backup of the skin seen before the first swap; it is set at most once and is reused by every
     * later restore.
     */
    private static ResourceLocation originalSkin = null;
    // The name and texture value of the latest swap: a reload swaps again with the value, and a
    // download only applies while its value is still the latest.
    private static String lastName = null;
    private static String lastValue = null;

    public static void applyHuanpi(String name, String value, String sig) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // All map edits and static field writes happen inside this callback, so they run on the
        // client thread rather than on the caller's thread.
        mc.execute(() -> {
            lastName = name;
            lastValue = value;
            // The backup skips locations in the dream_sakura namespace or whose path contains
            // "fallback", so a skin this class injected is not taken for the original.
            if (originalSkin == null) {
                ResourceLocation current = getPlayerCurrentSkin();
                if (current != null && !current.m_135827_().equals("dream_sakura") && !current.m_135815_().contains("fallback")) {
                    originalSkin = current;
                    System.out.println("!!! [Huanpi] 成功截获原始皮肤备份: " + originalSkin);
                }
            }

            if (name != null && !name.isEmpty()) {
                System.out.println("!!! [Huanpi] 准备变身为：" + name);

                // 先注入回退纹理路径
                final String cleanName = name.toLowerCase();
                // Example: "Alice.PNG" becomes "alice.png", then "alice", giving
                // minecraft:textures/entity/player/alice_fallback.
                String resourcePath = cleanName.endsWith(".png") ? cleanName.substring(0, cleanName.length() - 4) : cleanName;
                ResourceLocation fallbackLoc = new ResourceLocation("minecraft", "textures/entity/player/" + resourcePath + "_fallback");
                // The fallback is injected before any loading starts, so the map already points
                // away from the old skin while the file read or download is pending.
                injectToMap(fallbackLoc);

                // 本地皮肤加载逻辑
                if (name.toLowerCase().endsWith(".png")) {
                    System.out.println("!!! [Huanpi] 检测到本地皮肤文件模式：" + name);
                    tryLocalSkin(mc, name);
                } else if (value != null && !value.isEmpty()) {
                    // Decoding and the HTTP fetch run off the client thread. The value must be
                    // base64 JSON holding textures.SKIN.url, and the connection waits at most 5000
                    // ms to connect.
                    CompletableFuture.runAsync(() -> {
                        try {
                            String jsonStr = new String(Base64.getDecoder().decode(value));
                            JsonObject json = JsonParser.parseString(jsonStr).getAsJsonObject();
                            if (json.has("textures") && json.getAsJsonObject("textures").has("SKIN")) {
                                String skinUrl = json.getAsJsonObject("textures").getAsJsonObject("SKIN").get("url").getAsString();
                                HttpURLConnection conn = (HttpURLConnection) new URL(skinUrl).openConnection();
                                conn.setConnectTimeout(5000);
                                try (InputStream is = conn.getInputStream()) {
                                    NativeImage image = NativeImage.m_85058_(is);
                                    mc.execute(() -> {
                                        // If a newer applyHuanpi has stored a different value
                                        // while this download ran, the result is dropped so an old
                                        // download cannot overwrite a newer swap.
                                        if (!value.equals(lastValue)) return;
                                        // Network and local skins share this one location, so
                                        // registering it again replaces the previous dynamic skin.
                                        ResourceLocation dynamicLoc = new ResourceLocation("dream_sakura", "skins/dynamic_skin");
                                        DynamicTexture dynamicTexture = new DynamicTexture(image);
                                        mc.m_91097_().m_118495_(dynamicLoc, dynamicTexture);
                                        injectToMap(dynamicLoc);
                                        System.out.println("!!! [Huanpi] 网络皮肤下载并应用成功！路径：" + dynamicLoc);
                                    });
                                }
                            } else {
                                System.out.println("!!! [Huanpi] 未找到皮肤数据，保持原皮肤");
                            }
                        } catch (Exception e) {
                            // Any failure, such as bad base64, a missing url or an HTTP error, is
                            // only logged; the fallback entry injected earlier stays in the map.
                            System.err.println("!!! [Huanpi] 网络下载失败，保持原本皮肤：" + e.getMessage());
                        }
                    });
                } else {
                    System.out.println("!!! [Huanpi] 无网络数据，尝试使用本地皮肤文件...");
                    tryLocalSkin(mc, name);
                }
            } else {
                // 还原逻辑
                System.out.println("!!! [Huanpi] 收到还原请求...");
                if (originalSkin != null) {
                    injectToMap(originalSkin);
                    System.out.println("!!! [Huanpi] 已通过备份还原皮肤: " + originalSkin);
                } else {
                    // With no backup, clearing removes every entry in the map, not only SKIN.
                    clearMap();
                    System.out.println("!!! [Huanpi] 备份缺失，尝试强制清空纹理映射以重置");
                }
            }
        });
    }

    /**
     * Finds the local player's PlayerInfo through m_91403_ and reads its SKIN entry. It returns
     * null when there is no info, no Map field, or any exception.
     */
    private static ResourceLocation getPlayerCurrentSkin() {
        Minecraft mc = Minecraft.m_91087_();
        try {
            PlayerInfo info = mc.m_91403_().m_104949_(mc.f_91074_.m_20148_());
            if (info == null) return null;
            Field field = getMapField();
            if (field == null) return null;
            Map<MinecraftProfileTexture.Type, ResourceLocation> map = (Map<MinecraftProfileTexture.Type, ResourceLocation>) field.get(info);
            return map.get(MinecraftProfileTexture.Type.SKIN);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts loc under the SKIN key and does nothing when the info or loc is null. Exceptions,
     * including a null f_91074_, are printed and swallowed.
     */
    private static void injectToMap(ResourceLocation loc) {
        Minecraft mc = Minecraft.m_91087_();
        try {
            PlayerInfo info = mc.m_91403_().m_104949_(mc.f_91074_.m_20148_());
            if (info != null && loc != null) {
                Field field = getMapField();
                if (field != null) {
                    Map<MinecraftProfileTexture.Type, ResourceLocation> map = (Map<MinecraftProfileTexture.Type, ResourceLocation>) field.get(info);
                    map.put(MinecraftProfileTexture.Type.SKIN, loc);
                    System.out.println("!!! [Huanpi] 已注入皮肤纹理到 Map: " + loc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源重载后重新应用换皮效果
     */
    public static void reapplyHuanpi() {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is reapplied before a player exists, because the capability lives on f_91074_.
        if (mc.f_91074_ == null) return;

        // 从 Capability 中获取当前的换皮目标
        String huanpiTarget = getCurrentHuanpiTarget();
        // A null or empty target means no swap is active, so nothing is re-run.
        if (huanpiTarget != null && !huanpiTarget.isEmpty()) {
            System.out.println("!!! [Huanpi] 检测到资源重载，重新应用换皮：" + huanpiTarget);
            // 重新调用 applyHuanpi 应用皮肤
            mc.execute(() -> applyHuanpi(huanpiTarget, huanpiTarget.equals(lastName) ? lastValue : null, null));
        }
    }

    /**
     * 获取当前的换皮目标名称
     * 从玩家的 Capability 中读取 huanpiTargetName
     */
    private static String getCurrentHuanpiTarget() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return null;

        try {
            // Returns null when the capability is absent or its huanpiTargetName is null.
            return mc.f_91074_.getCapability(PlayerConfigCapability.PLAYER_CONFIG)
                    .resolve()
                    .map(data -> data.huanpiTargetName)
                    .orElse(null);
        } catch (Exception e) {
            System.err.println("!!! [Huanpi] 获取换皮配置失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * Same lookup as injectToMap, but failures are swallowed silently.
     */
    private static void clearMap() {
        Minecraft mc = Minecraft.m_91087_();
        try {
            PlayerInfo info = mc.m_91403_().m_104949_(mc.f_91074_.m_20148_());
            if (info != null) {
                Field field = getMapField();
                if (field != null) {
                    Map map = (Map) field.get(info);
                    if (map != null) {
                        map.clear();
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Returns the first declared field of PlayerInfo whose declared type is exactly Map, made
     * accessible. It returns null if none is found. The getter and both writers depend on this
     * being the texture map.
     */
    private static Field getMapField() {
        try {
            Field[] fields = PlayerInfo.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getType().equals(Map.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * 尝试加载本地皮肤文件
     */
    private static void tryLocalSkin(Minecraft mc, String skinPath) {
        // The file is located on the calling thread; reading and registering the image are
        // deferred to the client thread.
        File localSkinFile = getLocalSkinFile(skinPath);
        if (localSkinFile != null && localSkinFile.exists()) {
            System.out.println("!!! [Huanpi] 发现本地皮肤文件：" + localSkinFile.getAbsolutePath());
            mc.execute(() -> {
                try {
                    try (FileInputStream fis = new FileInputStream(localSkinFile)) {
                        NativeImage image = NativeImage.m_85058_(fis);
                        ResourceLocation dynamicLoc = new ResourceLocation("dream_sakura", "skins/dynamic_skin");
                        DynamicTexture dynamicTexture = new DynamicTexture(image);
                        mc.m_91097_().m_118495_(dynamicLoc, dynamicTexture);
                        injectToMap(dynamicLoc);
                        System.out.println("!!! [Huanpi] 本地皮肤加载并应用成功！路径：" + dynamicLoc);
                    }
                } catch (Exception e) {
                    System.err.println("!!! [Huanpi] 加载本地皮肤失败：" + e.getMessage());
                    e.printStackTrace();
                }
            });
        } else {
            System.out.println("!!! [Huanpi] 未找到本地皮肤文件：" + skinPath);
        }
    }

    /**
     * 获取本地皮肤文件
     * @param skinName 皮肤名称（可带 .png 扩展名）
     * @return 皮肤文件，如果不存在则返回 null
     */
    private static File getLocalSkinFile(String skinName) {
        try {
            // Example: a game dir named ".minecraft" with version name V gives
            // .minecraft/versions/V/dream_sakura/skins; any other dir D gives
            // D/dream_sakura/skins.
            File gameDir = Minecraft.m_91087_().f_91069_;
            if (gameDir == null) return null;

            File skinsDir;

            // 检测是否为 .minecraft 目录，并尝试获取版本目录
            if (gameDir.getName().equals(".minecraft")) {
                // 尝试从版本信息获取版本名
                String versionName = getVersionName();
                if (versionName == null || versionName.isEmpty()) {
                    // Without a version name the .minecraft layout cannot be resolved, so no file
                    // is returned.
                    return null;
                }
                File versionDir = new File(gameDir, "versions/" + versionName);
                File dreamSakuraDir = new File(versionDir, "dream_sakura");
                skinsDir = new File(dreamSakuraDir, "skins");
            } else {
                // 标准目录
                skinsDir = new File(gameDir, "dream_sakura/skins");
            }

            if (!skinsDir.exists() || !skinsDir.isDirectory()) {
                System.out.println("!!! [Huanpi] skins 文件夹不存在：" + skinsDir.getAbsolutePath());
                return null;
            }

            // The name is lowercased before lookup, so "Alice.PNG" looks for alice.png; on a
            // case-sensitive file system the file must be stored in lowercase.
            String cleanName = skinName.toLowerCase();
            if (cleanName.endsWith(".png")) {
                cleanName = cleanName.substring(0, cleanName.length() - 4);
            }

            File skinFile = new File(skinsDir, cleanName + ".png");
            if (skinFile.exists() && skinFile.isFile()) {
                return skinFile;
            } else {
                System.out.println("!!! [Huanpi] 未找到皮肤文件：" + skinFile.getAbsolutePath());
                return null;
            }
        } catch (Exception e) {
            System.err.println("!!! [Huanpi] 查找本地皮肤文件异常：" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取 Minecraft 版本名称
     */
    private static String getVersionName() {
        try {
            // Any exception yields null, which getLocalSkinFile treats as "no file".
            return SharedConstants.m_183709_().m_132492_();
        } catch (Exception e) {
            return null;
        }
    }
}
