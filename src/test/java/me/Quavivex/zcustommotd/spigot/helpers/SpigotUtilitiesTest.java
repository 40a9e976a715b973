package me.Quavivex.zcustommotd.spigot.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpigotUtilitiesTest {

    @Test
    void centringCountsBoldButNotColourCodes() {
        // 104 px of glyphs, 5 spaces of 3 px and 1 px after each of the 30 characters: 149 px,
        // so 123 - 74 = 49 px of padding, 13 spaces of 4 px.
        String text = "Welcome to the game, it starts";
        assertEquals(" ".repeat(13) + text, SpigotUtilities.centerText(text, 123));
        // A colour code changes nothing: neither of its two characters has width.
        assertEquals(" ".repeat(13) + "\u00A7a" + text, SpigotUtilities.centerText("\u00A7a" + text, 123));
        // Bold adds 1 px a character: 179 px, so 123 - 89 = 34 px, 9 spaces.
        assertEquals(" ".repeat(9) + "\u00A7l" + text, SpigotUtilities.centerText("\u00A7l" + text, 123));
        // 42 W of 5 + 1 px are wider than 2 x 123 px.
        String wide = "W".repeat(42);
        assertEquals(wide, SpigotUtilities.centerText(wide, 123));
    }
}
