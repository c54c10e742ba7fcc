/*
 * Registers the /dream_sakura command tree and implements its actions: Makeover swaps the caller's
 * skin for another account's or restores their own, and Title sets, clears or reapplies a custom
 * title. Makeover saves the chosen name and fetches signed texture data through the server's
 * profile cache and session service. It writes that data into the caller's own GameProfile, calls
 * refresh to resend player info and entity data, and sends a PacketSyncHuanpi to the caller.
 * Titles live in persistent data under CustomTitle and CustomTitleColor, and title changes are
 * refused while dream sakura health is above 0.
 */
package com.core.dream_sakura.commands;

import com.core.dream_sakura.config.PlayerConfigData;
import com.core.dream_sakura.events.DreamFinaleEventHandler;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.PacketSyncHuanpi;
import com.core.dream_sakura.power.DreamSakuraHealthManager;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The subscriber annotation makes registerCommands run on every RegisterCommandsEvent without
 * manual registration.
 */
@Mod.EventBusSubscriber(modid = "dream_sakura")
public class dream_sakuraCommands {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Every subcommand sits under this check; a source with no player entity (m_230896_ null)
        // passes only through the m_6761_(4) test.
        dispatcher.register(Commands.m_82127_("dream_sakura")
                // 权限：满足 OP 权限 或 拥有梦樱状态 即可访问 /dream_sakura 根部
                .requires(source -> source.m_6761_(4) || (source.m_230896_() != null && DreamFinaleEventHandler.hasDreamFinale(source.m_230896_())))

                .then(Commands.m_82127_("Makeover")
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .executes(c -> performHuanpi(c.getSource(), StringArgumentType.getString(c, "id")))))

                .then(Commands.m_82127_("Title")
                        // 清空称号
                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
                                    // Any dream health above 0 blocks clearing, the same rule
                                    // saveTitle applies to setting.
                                    boolean hasSpecialHealth = dreamHealth > 0;

                                    if (hasSpecialHealth) {
                                        ctx.getSource().m_81352_(Component.m_237115_("command.dream_sakura.title.blocked_by_health"));
                                        return 0;
                                    }

                                    // 清空数据
                                    player.getPersistentData().m_128473_("CustomTitle");
                                    player.getPersistentData().m_128473_("CustomTitleColor");
                                    // 刷新显示名
                                    player.refreshDisplayName();
                                    ctx.getSource().m_288197_(() -> Component.m_237115_("command.dream_sakura.title.cleared"), true);
                                    return 1;
                                }))
                        // 设置称号
                        .then(Commands.m_82129_("text", StringArgumentType.string())
                                .suggests((ctx, builder) -> {
                                    // The suggestion inserts a quoted empty string; saving it
                                    // stores "[]", because empty text passes the length check and
                                    // takes the plain-text branch.
                                    builder.suggest("\"\"", Component.m_237115_("command.dream_sakura.title.suggest"));
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> saveTitle(ctx.getSource().m_81375_(), StringArgumentType.getString(ctx, "text"), "blue", ctx.getSource()))
                                .then(Commands.m_82129_("color", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            // Only four colours are suggested, but saveTitle
                                            // accepts any string that TextColor.m_131268_ parses
                                            // to non-null.
                                            builder.suggest("white"); builder.suggest("red");
                                            builder.suggest("blue");  builder.suggest("gold");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> saveTitle(ctx.getSource().m_81375_(), StringArgumentType.getString(ctx, "text"), StringArgumentType.getString(ctx, "color"), ctx.getSource()))))

                        // 刷新玩家称号
                        .then(Commands.m_82127_("refresh")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    // 由管理器重新应用称号
                                    DreamSakuraHealthManager.refreshPlayerTitle(player);
                                    ctx.getSource().m_288197_(() -> Component.m_237115_("command.dream_sakura.title.refreshed"), true);
                                    return 1;
                                }))));
    }

    /**
     * Checks run in the order dream health, length, colour; the first failure sends an error and
     * returns 0 before any persistent data is written.
     */
    private static int saveTitle(ServerPlayer player, String text, String color, CommandSourceStack source) {
        float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
        boolean hasDreamHealth = dreamHealth > 0;

        if (hasDreamHealth) {
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.disrespectful"));
            return 0;
        }

        // Length counts the whole argument including a "trans:" prefix, so a translation key can
        // be at most 6 characters; e.g. "trans:abcdefg" has length 13 and is rejected.
        if (text.length() > 12) { // 称号最长 12 个字符
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.too_long"));
            return 0;
        }

        // Colour is validated as typed, but the lower-cased form is what gets stored.
        if (TextColor.m_131268_(color) == null) {
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.invalid_color"));
            return 0;
        }

        // 1. 检查是否以 "trans:" 开头
        if (text.startsWith("trans:")) {
            String translationKey = text.substring(6); // 截取掉前6个字符 ("trans:")
            // 存入 NBT
            player.getPersistentData().m_128359_("CustomTitle", "trans:" + translationKey);
            player.getPersistentData().m_128359_("CustomTitleColor", color.toLowerCase());

            source.m_288197_(() -> Component.m_237110_("command.dream_sakura.title.set_success", translationKey, color), true);
        } else {
            // 2. 普通文本逻辑
            player.getPersistentData().m_128359_("CustomTitle", "[" + text + "]");
            // Plain titles are stored wrapped in brackets, e.g. "Hero" becomes "[Hero]", while
            // trans: titles are stored without them.
            player.getPersistentData().m_128359_("CustomTitleColor", color.toLowerCase());

            source.m_288197_(() -> Component.m_237110_("command.dream_sakura.title.set_success_normal", text, color), true);
        }

        // Both branches end here so the display name is recomputed from the newly stored values.
        player.refreshDisplayName();
        return 1;
    }

    /**
     * Returns 1 once updates are queued, even when no texture data was found; returns 0 only when
     * the caller fails the gate below or an exception reaches the outer catch.
     */
    public static int performHuanpi(CommandSourceStack source, String targetName) {
        try {
            ServerPlayer player = source.m_81375_();
            boolean isCreative = player.m_7500_();
            boolean hasMakeover = DreamFinaleEventHandler.hasDreamFinale(player);

            // The gate runs before the empty-id check, so restoring one's own skin needs the same
            // isCreative or dream finale status.
            if (!isCreative && !hasMakeover) {
                source.m_81352_(Component.m_237115_("command.dream_sakura.huanpi.no_item"));
                return 0;
            }
            // An empty id restores the player's own skin.
            if (targetName.isEmpty()) return performRestore(source);

            // 1. 持久化名字（双通道存储）
            player.getPersistentData().m_128359_("HuanpiName", targetName);
            // The name is stored both as a raw HuanpiName tag and through PlayerConfigData, which
            // saves into the same persistent data; performRestore clears both.
            PlayerConfigData configData = PlayerConfigData.get(player);
            configData.huanpiTargetName = targetName;
            configData.save(player.getPersistentData());

            // 2. 获取皮肤数据（先查服务器的玩家资料缓存）
            String textureValue = "";
            // These stay empty when the lookup fails, and the sync packet is still sent with the
            // empty values.
            String textureSig = "";

            try {
                // The profile cache is tried first; on a miss, a GameProfile with a null id and
                // the target name is built for the session service to complete.
                Optional<GameProfile> profileOpt = player.m_20194_().m_129927_().m_10996_(targetName);

                GameProfile targetProfile;
                if (profileOpt.isPresent()) {
                    targetProfile = profileOpt.get();
                } else {
                    // 缓存未命中回退：用 targetName 作为 profile name，由 fillProfileProperties 补全
                    targetProfile = new GameProfile(null, targetName);
                }

                // 从会话服务补全纹理属性（要求签名）
                targetProfile = player.m_20194_().m_129925_()
                        .fillProfileProperties(targetProfile, true);

                // Only the first textures property is copied, and the caller's existing textures
                // are removed first so exactly one remains.
                if (targetProfile != null && !targetProfile.getProperties().get("textures").isEmpty()) {
                    Property textures = targetProfile.getProperties().get("textures").iterator().next();

                    // 写入玩家自身的 GameProfile
                    player.m_36316_().getProperties().removeAll("textures");
                    player.m_36316_().getProperties().put("textures", textures);

                    textureValue = textures.getValue();
                    textureSig = textures.getSignature();
                    System.out.println("DEBUG: 皮肤数据抓取成功 - 长度: " + textureValue.length());
                } else {
                    System.out.println("DEBUG: Mojang 未返回皮肤数据，请检查网络或 ID 是否存在！");
                }
            } catch (Exception e) {
                // Lookup failures are only logged, so the refresh and sync steps below still run
                // with whatever the profile currently holds.
                System.err.println("DEBUG: 皮肤抓取异常: " + e.getMessage());
            }

            // 3. 执行强制刷新序列
            refresh(player);

            // 4. 向玩家发送同步包
            PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                    new PacketSyncHuanpi(targetName, textureValue, textureSig));

            // 5. 广播称号同步
            DreamFinaleEventHandler.syncPlayerTitleToAll(player);

            player.m_5661_(Component.m_237110_("command.dream_sakura.huanpi.success", targetName), true);
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing again.
            source.m_81352_(Component.m_237113_(String.valueOf(e.getMessage())));
            return 0;
        }
        return 1;
    }

    /**
     * Reached only through performHuanpi with an empty id, after its permission gate has passed.
     */
    private static int performRestore(CommandSourceStack source) {
        try {
            ServerPlayer player = source.m_81375_();

            // 1. 清除持久化名字
            player.getPersistentData().m_128473_("HuanpiName");
            PlayerConfigData configData = PlayerConfigData.get(player);
            configData.huanpiTargetName = "";
            configData.save(player.getPersistentData());

            // 2. 移除皮肤，重新拉取原版皮肤
            player.m_36316_().getProperties().removeAll("textures");
            // A failed refetch is only logged; the profile is left without textures while the
            // clear packet and refresh still go out.
            try {
                player.m_20194_().m_129925_().fillProfileProperties(player.m_36316_(), true);
            } catch (Exception e) {
                System.err.println("DEBUG: 还原原始皮肤属性时失败: " + e.getMessage());
            }

            // 3. 同步清空包
            PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new PacketSyncHuanpi("", "", ""));

            // 4. 刷新
            refresh(player);

            // 5. 广播称号同步
            DreamFinaleEventHandler.syncPlayerTitleToAll(player);

            source.m_288197_(() -> Component.m_237115_("command.dream_sakura.reset.success"), true);
        } catch (Exception e) {
            e.printStackTrace();
            source.m_81352_(Component.m_237113_(String.valueOf(e.getMessage())));
            return 0;
        }
        return 1;
    }

    /**
     * Public so other code can call it after a profile change; returns without sending anything
     * when m_20194_ is null.
     */
    public static void refresh(ServerPlayer player) {
        if (player.m_20194_() == null) return;

        // 1. 先广播该玩家的 UPDATE_LISTED 信息
        player.m_20194_().m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED),
                List.of(player))
        );

        // 2. 再广播一次包含全部动作的信息，触发客户端重新解析皮肤数据
        ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(
                EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class),
                List.of(player)
        );
        // This packet carries every Action value, so clients get the player's full info entry
        // again after the listing-only update above.
        player.m_20194_().m_6846_().m_11268_(packet);

        // 3. 向追踪者广播实体数据包，刷新外观
        player.m_20194_().m_129880_(player.m_9236_().m_46472_())
                .m_7726_().m_8394_(player, new ClientboundSetEntityDataPacket(player.m_19879_(), player.m_20088_().m_252804_()));

        // 4. 刷新显示名
        player.refreshDisplayName();
    }
}
