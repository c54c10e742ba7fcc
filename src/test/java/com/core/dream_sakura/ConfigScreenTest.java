/*
 * Drives the config screen through simulated mouse and keyboard input on the shared host and
 * checks the per-player DreamFinaleConfig values it writes. Rows are found by their index in the
 * current screen's widget list, so the index constants must match the screen's widget order. Tests
 * that touch ALPHA, SKIN or TARGET_MODE call scrollTo(250) before clicking. Each test logs in a
 * fresh player first, and settingsAreSavedAndReadBackWhenReopened shows that a new player reads
 * the defaults again.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.client.gui.DreamFinaleConfigScreen;
import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.config.PlayerConfigData;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ConfigScreenTest extends GameTest {
    /**
     * Indices into the open screen's widget list, not visual row numbers; HOMING_RANGE (6) comes
     * after AUTO_SHOOT (4), and the screen has 16 widgets in all.
     */
    private static final int FLY_SPEED = 0, MINING_SPEED = 1, MINING_INTERVAL = 2, HOMING_RANGE = 6, AUTO_SHOOT = 4;
    private static final int ALPHA = 13, SKIN = 14, TARGET_MODE = 15;
    private static final int ENTER = 257, BACKSPACE = 259, ESCAPE = 256, CTRL = 2;

    /**
     * Reads from whatever screen f_91080_ currently holds, which
     * settingsAreSavedAndReadBackWhenReopened shows becomes the parent after Escape, so this only
     * finds config rows while the config screen is open.
     */
    private static AbstractWidget row(int index) { return host.client.f_91080_.widgets().get(index); }

    /**
     * Presses and releases the left button dx across and 5 down from the widget's reported
     * position; dx decides where in a text field the cursor lands, so the same row clicked at 160
     * or 250 edits different spots.
     */
    private static void click(int index, int dx) {
        AbstractWidget widget = row(index);
        host.mouseClick(widget.m_252754_() + dx, widget.m_252907_() + 5, 0);
        host.mouseRelease(widget.m_252754_() + dx, widget.m_252907_() + 5, 0);
    }

    /**
     * Jumps the list by one click on the scroll bar track at x 472 and height trackY, with no
     * drag.
     */
    private static void scrollTo(double trackY) {
        host.mouseClick(472, trackY, 0);
        host.mouseRelease(472, trackY, 0);
    }

    /**
     * Presses key 67 with CTRL, then returns the string f_91068_.m_90876_() reports; the tests use
     * it to read the skin field's current text.
     */
    private static String skinFieldText() {
        host.keyPress(67, CTRL);
        return host.client.f_91068_.m_90876_();
    }

    @Test
    void settingsAreSavedAndReadBackWhenReopened() {
        loginWithDreamFinale();
        LocalPlayer player = host.clientPlayer();
        Screen parent = new Screen(Component.m_237113_("Mods")) {};
        Screen screen = host.openModConfigScreen(parent);
        assertTrue(screen instanceof DreamFinaleConfigScreen);
        // Sixteen widgets is the full row set; adding or removing a row shifts the index constants
        // above.
        assertEquals(16, screen.widgets().size());

        // The typed 2 lands in front of the default 0.1, giving 20.1; the value is written on the
        // keystroke and reaches player.m_150110_().m_35942_() at once, with no save button.
        click(FLY_SPEED, 160);
        host.type("2");
        assertEquals(20.1, DreamFinaleConfig.getFlySpeed(player), 1e-9);
        assertEquals(20.1F, player.m_150110_().m_35942_(), 1e-6);
        click(MINING_SPEED, 250);
        host.type("7");
        // Clicking AUTO_SHOOT flips the toggle, read back as true after reopening.
        click(AUTO_SHOOT, 5);

        scrollTo(250);
        click(ALPHA, 70);
        click(TARGET_MODE, 5);
        // Picks the third option: the list starts 22 below the dropdown's m_252907_(), each entry
        // is 18 tall, and +9 hits the middle of entry index 2, which is ALL_PLAYERS.
        host.mouseClick(row(TARGET_MODE).m_252754_() + 5, row(TARGET_MODE).m_252907_() + 22 + 2 * 18 + 9, 0);
        // Escape closes the screen and makes the parent current again.
        host.keyPress(ESCAPE, 0);
        assertSame(parent, host.client.f_91080_);

        // Reopening builds a new screen, and the checks read the stored config values rather than
        // the widgets.
        host.openModConfigScreen(parent);
        assertEquals(20.1, DreamFinaleConfig.getFlySpeed(player), 1e-9);
        assertEquals(17, DreamFinaleConfig.getMiningSpeedMultiplier(player));
        assertTrue(DreamFinaleConfig.isBowAutoShootEnabled(player));
        assertEquals(0.25, DreamFinaleConfig.getSkinLayerAlpha(player), 1e-9);
        assertEquals("ALL_PLAYERS", DreamFinaleConfig.getActiveSkillTargetMode(player));

        // A second login gets a new player name, and its defaults of 0.1 and HOSTILE_MOBS show the
        // settings are kept per player.
        loginWithDreamFinale();
        assertEquals(0.1, DreamFinaleConfig.getFlySpeed(host.clientPlayer()), 1e-9);
        assertEquals("HOSTILE_MOBS", DreamFinaleConfig.getActiveSkillTargetMode(host.clientPlayer()));
    }

    @Test
    void numberFieldsClampAndTakeOneDecimalPoint() {
        loginWithDreamFinale();
        LocalPlayer player = host.clientPlayer();
        host.openModConfigScreen(null);

        click(HOMING_RANGE, 250);
        // The x is refused and eleven nines overflow int, so the range clamps to Integer.MAX_VALUE
        // instead of wrapping.
        host.type("x99999999999");
        assertEquals(Integer.MAX_VALUE, DreamFinaleConfig.getBowHomingRange(player));
        // Twelve backspaces clear the field, and the emptied range field reads as 1.
        for (int i = 0; i < 12; i++) host.keyPress(BACKSPACE, 0);
        assertEquals(1, DreamFinaleConfig.getBowHomingRange(player));

        click(MINING_INTERVAL, 250);
        host.type("42");
        assertEquals(42, DreamFinaleConfig.getMiningIntervalMs(player));
        // Deleting the two typed digits leaves the interval at 0, so unlike the range field it
        // accepts 0.
        host.keyPress(BACKSPACE, 0);
        host.keyPress(BACKSPACE, 0);
        assertEquals(0, DreamFinaleConfig.getMiningIntervalMs(player));
        // Enter ends editing, so the 7 typed afterwards never reaches the field and the value
        // stays 0.
        host.keyPress(ENTER, 0);
        host.type("7");
        assertEquals(0, DreamFinaleConfig.getMiningIntervalMs(player));

        click(FLY_SPEED, 160);
        // Typed in front of 0.1, the 3 and the 5 go in but the dot is refused because the text
        // already has one: 3, 5 and 0.1 make 350.1.
        host.type("3.5");
        assertEquals(350.1, DreamFinaleConfig.getFlySpeed(player), 1e-9);

        Locale locale = Locale.getDefault();
        // Under a locale that writes decimals with a comma, the field still shows and parses a
        // dot: typing 2 in front of 350.1 gives 2350.1. The finally restores the JVM-wide default
        // for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            host.openModConfigScreen(null);
            click(FLY_SPEED, 160);
            host.type("2");
            assertEquals(2350.1, DreamFinaleConfig.getFlySpeed(player), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void sliderPinsAtItsEndsAndKeepsItsLabel() throws ReflectiveOperationException {
        loginWithDreamFinale();
        LocalPlayer player = host.clientPlayer();
        host.openModConfigScreen(null);
        scrollTo(250);
        AbstractWidget slider = row(ALPHA);
        int y = slider.m_252907_() + 5;

        host.mouseClick(slider.m_252754_() + 10, y, 0);
        // Dragging 50 past the far end pins the value at 1.0 rather than overshooting.
        host.mouseDrag(slider.m_252754_() + slider.f_93618_ + 50, y, 0, 50, 0);
        assertEquals(1.0, DreamFinaleConfig.getSkinLayerAlpha(player), 1e-9);
        // The label is a private field read by reflection; after the drag it must still carry its
        // name and show 100%.
        Field message = DreamFinaleConfigScreen.CustomSlider.class.getDeclaredField("message");
        message.setAccessible(true);
        assertEquals("Skin layer alpha: §l 100%", ((Component) message.get(slider)).getString());
        // Dragging 50 before the start pins it at 0.0.
        host.mouseDrag(slider.m_252754_() - 50, y, 0, -50, 0);
        assertEquals(0.0, DreamFinaleConfig.getSkinLayerAlpha(player), 1e-9);
        host.mouseRelease(slider.m_252754_() - 50, y, 0);
    }

    @Test
    void dropDownSavesAPickAndClosesOnAClickOutside() {
        loginWithDreamFinale();
        LocalPlayer player = host.clientPlayer();
        host.openModConfigScreen(null);
        scrollTo(250);
        AbstractWidget dropDown = row(TARGET_MODE);
        // Options are laid out from the bottom of the closed dropdown downward, 18 pixels each.
        int listTop = dropDown.m_252907_() + dropDown.f_93619_;

        click(TARGET_MODE, 5);
        assertTrue(((DreamFinaleConfigScreen.TargetModeDropdown) dropDown).isOpen);
        // listTop + 4*18 + 9 is the middle of option index 4, ALL_ENTITIES.
        host.mouseClick(dropDown.m_252754_() + 5, listTop + 4 * 18 + 9, 0);
        assertEquals("ALL_ENTITIES", DreamFinaleConfig.getActiveSkillTargetMode(player));

        click(TARGET_MODE, 5);
        // A click at 5,5, away from the open list, closes it and leaves the last pick saved.
        host.mouseClick(5, 5, 0);
        assertFalse(((DreamFinaleConfigScreen.TargetModeDropdown) dropDown).isOpen);
        assertEquals("ALL_ENTITIES", DreamFinaleConfig.getActiveSkillTargetMode(player));
    }

    @Test
    void scrollBarClickAndDragMoveEveryRow() {
        loginWithDreamFinale();
        DreamFinaleConfigScreen screen = (DreamFinaleConfigScreen) host.openModConfigScreen(null);
        // Row positions captured before any scrolling, to compare against afterwards.
        List<Integer> top = screen.widgets().stream().map(AbstractWidget::m_252907_).toList();

        // A click on the track at y 135 (20+61+54) sets scrollAmount to 150.
        host.mouseClick(472, 20 + 61 + 54, 0);
        assertEquals(150.0, screen.scrollAmount, 1e-9);
        // Dragging 36 pixels further down the track moves the scroll by 100, to 250.
        host.mouseDrag(472, 20 + 61 + 54 + 36, 0, 0, 36);
        host.mouseRelease(472, 20 + 61 + 54 + 36, 0);
        assertEquals(250.0, screen.scrollAmount, 1e-9);
        // Every row moves up by exactly the scroll amount.
        for (int i = 0; i < top.size(); i++) assertEquals(top.get(i) - 250, screen.widgets().get(i).m_252907_());
    }

    @Test
    void skinFieldEnterChangesSkinOnTheServer() {
        ServerPlayer player = loginWithDreamFinale();
        host.openModConfigScreen(null);
        scrollTo(250);
        click(SKIN, 200);
        host.type("Steve");
        // Enter sends the name to the server: the server player's persistent HuanpiName, the
        // client config target and the history list all become Steve.
        host.keyPress(ENTER, 0);

        assertEquals("Steve", player.getPersistentData().m_128461_("HuanpiName"));
        assertEquals("Steve", DreamFinaleConfig.getHuanpiTargetName(host.clientPlayer()));
        assertEquals(List.of("Steve"), PlayerConfigData.get(host.clientPlayer()).skinHistory);

        host.openModConfigScreen(null);
        scrollTo(250);
        click(SKIN, 200);
        AbstractWidget field = row(SKIN);
        // Clicking 9 below the field's bottom picks the first history entry; reapplying Steve adds
        // no duplicate to the history but sends the change message a second time.
        host.mouseClick(field.m_252754_() + 5, field.m_252907_() + field.f_93619_ + 9, 0);
        assertEquals(List.of("Steve"), PlayerConfigData.get(host.clientPlayer()).skinHistory);
        assertEquals(2, player.messages().stream().filter(m -> m.getString().equals("Skin changed to Steve.")).count());
    }

    @Test
    void skinFieldEditingKeys() {
        loginWithDreamFinale();
        host.openModConfigScreen(null);
        scrollTo(250);
        click(SKIN, 200);
        host.type("Al!ex");
        // The ! is dropped on input.
        assertEquals("Alex", skinFieldText());

        // After the clipboard text is set through m_90911_ and key 86 is pressed with CTRL, the
        // field gains that text with the @ removed.
        host.client.f_91068_.m_90911_("_p@ck.png");
        host.keyPress(86, CTRL);
        assertEquals("Alex_pck.png", skinFieldText());
        // Key 90 with CTRL takes the field back to its text before that insertion.
        host.keyPress(90, CTRL);
        assertEquals("Alex", skinFieldText());

        // This run of keys and typed characters must leave exactly l- e; only the final text is
        // checked.
        host.keyPress(268, 0);
        host.keyPress(261, 0);
        host.keyPress(262, 0);
        host.type("-");
        host.keyPress(269, 0);
        host.keyPress(BACKSPACE, 0);
        host.keyPress(263, 0);
        host.type(" ");
        assertEquals("l- e", skinFieldText());
    }
}
