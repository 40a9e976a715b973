package me.Quavivex.zcustommotd.spigot.helpers;

public class SpigotUtilities {

    /**
     * Puts spaces before the text so that its middle stands at center pixels in the game's
     * default font. Colour codes take no width, bold text takes one pixel more a character, and a
     * text wider than twice center gets no padding.
     */
    public static String centerText(String text, int center) {
        int textWidth = 0;
        boolean code = false;
        boolean bold = false;

        for ( char character : text.toCharArray() ) {
            if ( character == '\u00A7' ) {
                code = true;
            } else if ( code ) {
                code = false;
                // Any other code, format codes such as o included, turns bold off; a lone section
                // sign at the end adds no width.
                bold = character == 'l' || character == 'L';
            } else {
                // Each character is followed by one pixel of space.
                textWidth += characterWidth(character) + 1 + (bold ? 1 : 0);
            }
        }

        // Integer halving: 149 px of text at centre 123 gives 123 - 74 = 49 px to fill.
        int toCompensate = center - textWidth / 2;
        int spaceWidth = characterWidth(' ') + 1;
        StringBuilder padding = new StringBuilder();
        // Rounds up: 49 px with 4 px spaces gives 13 spaces (52 px); a negative toCompensate gives
        // none.
        for ( int compensated = 0; compensated < toCompensate; compensated += spaceWidth ) {
            padding.append(' ');
        }

        return padding + text;
    }

    // Width in pixels of a character of the default font; most are 5.
    private static int characterWidth(char character) {
        if ( "i!.,:;'|".indexOf(character) >= 0 ) return 1;
        if ( "l`".indexOf(character) >= 0 ) return 2;
        if ( "It []\"".indexOf(character) >= 0 ) return 3;
        if ( "fk<>(){}*".indexOf(character) >= 0 ) return 4;
        if ( "@~".indexOf(character) >= 0 ) return 6;
        return 5;
    }
}
