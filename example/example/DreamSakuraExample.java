// The start: boots the stand-in host with the mod, logs in a player wearing Dream Finale and reads typed lines.
package example;

import com.core.dream_sakura.dream_sakura;
import com.core.dream_sakura.items.RegistryItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Host;

public class DreamSakuraExample {
    public static void main(String[] args) throws Exception {
        // Creates run/ before the host boots on it; the screenshots below are written into the
        // same directory.
        Files.createDirectories(Path.of("run"));
        Host host = Host.boot(dream_sakura.class, new File("run"));
        ServerPlayer player = host.login("Sakura", null);
        host.equipCurio(player, new ItemStack(RegistryItem.DREAM_FINALE.get()));
        System.out.println("Logged in as " + player.m_5446_().getString() + " wearing Dream Finale.");
        System.out.println("Type /commands, config, click X Y, type TEXT or key CODE.");

        // Reads input from standard input as UTF-8, one line at a time, until end of input ends
        // the loop and main.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Counts saved screenshots, so files are named screen-1.png, screen-2.png and so on; it
        // advances only when a screen is actually saved.
        int shots = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (line.startsWith("/")) {
                // Remembers how many messages the player already had, so only the ones this
                // command adds are echoed; e.g. 4 before and 6 after prints messages 4 and 5.
                int before = player.messages().size();
                host.command(player, line);
                player.messages().subList(before, player.messages().size()).forEach(m -> System.out.println("> " + m.getString()));
                System.out.println("Display name: " + player.m_5446_().getString());
                continue;
            }
            // Splits off the first word only: "type hello world" gives ["type", "hello world"], so
            // typed text keeps its spaces.
            String[] parts = line.split(" ", 2);
            switch (parts[0]) {
                case "config" -> host.openModConfigScreen(null);
                case "click" -> {
                    // The two coordinates may be separated by any whitespace; "click 120 40"
                    // presses and then releases button 0 at x 120, y 40.
                    String[] xy = parts[1].trim().split("\\s+");
                    host.mouseClick(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0);
                    host.mouseRelease(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0);
                }
                // A bare "type" sends an empty string.
                case "type" -> host.type(parts.length > 1 ? parts[1] : "");
                case "key" -> host.keyPress(Integer.parseInt(parts[1].trim()), 0);
                default -> {
                    System.out.println("Unknown input: " + line);
                    // Skips the screenshot step for unrecognised input.
                    continue;
                }
            }
            // A screenshot is taken only when host.client.f_91080_ is set after the action;
            // otherwise the loop reports that no screen is open.
            if (host.client.f_91080_ == null) {
                System.out.println("No screen open.");
                continue;
            }
            Path png = Path.of("run", "screen-" + (++shots) + ".png");
            host.saveScreen(png, 0, 0);
            System.out.println("Saved " + png.toAbsolutePath());
        }
    }
}
