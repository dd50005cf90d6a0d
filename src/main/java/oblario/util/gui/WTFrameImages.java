/*
 * Builds small widget glyphs and cursor bitmaps on demand. getBitmap picks a shape by type,
 * creates a blank bitmap on the given scene, fills its background and passes coordinate tables to
 * draw, which applies one primitive per row in a single color. The locked flag only switches
 * drawColor from black to gray, so it only affects shapes drawn with drawColor. Cursor shapes give
 * the background the same RGB as their color key, then draw white fills before the dark strokes. A
 * type that matches no case yields null.
 */
package oblario.util.gui;

import java.awt.Color;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

public class WTFrameImages
        implements WTFrameConstants, ImageConstants {
    /**
     * Selectors for draw: the value picks which bitmap primitive each coordinate row is passed to.
     */
    static final int DRAW_LINE = 0;
    static final int DRAW_PIXEL = 1;
    /**
     * Sets the draw color once, then passes every row of coords to the chosen primitive as its
     * arguments in order, so {2, 1, 8, 7} with DRAW_LINE becomes drawLine(2, 1, 8, 7); DRAW_LINE
     * and DRAW_RECT rows need four entries, DRAW_PIXEL rows need two.
     */
    static void draw(WTBitmap bitmap, int coords[][], Color color, int type) {
        // Only the RGB parts of color are used; any alpha it carries is dropped.
        bitmap.setDrawColor(color.getRed(), color.getGreen(), color.getBlue());
        switch (type) {
        case DRAW_LINE:
            for (int i = 0; i < coords.length; i++)
                bitmap.drawLine(coords[i][0], coords[i][1], coords[i][2], coords[i][3]);
            break;
        case DRAW_PIXEL:
            for (int i = 0; i < coords.length; i++)
                bitmap.drawPixel(coords[i][0], coords[i][1]);
            break;
        // DRAW_RECT is declared below this method, but as a compile-time constant it is still a
        // valid case label here.
        case DRAW_RECT:
            for (int i = 0; i < coords.length; i++)
                bitmap.drawFillRect(coords[i][0], coords[i][1], coords[i][2], coords[i][3]);
            break;
        }
    }
    static final int DRAW_RECT = 2;
    public static WTBitmap getBitmap(WT scene, int type, boolean locked) {
        WTBitmap bitmap = null;
        // Locked buttons get gray strokes and unlocked ones black; shapes that pass a fixed color
        // to draw ignore this.
        Color drawColor = (locked) ? Color.gray : Color.black;
        switch (type) {
        case ARROW_UP: // scroll up arrow
            {
                bitmap = scene.createBlankBitmap(8, 4);
                bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
                // Four rows of shrinking width stack into a triangle, plus a final row that passes
                // through the middle.
                int upCoord[][] =
                {{0, 3, 6, 3}, {1, 2, 5, 2},
                  {2, 1, 4, 1}, {3, 0, 3, 3}};
                draw(bitmap, upCoord, drawColor, DRAW_LINE);
                break;
            }
        case ARROW_DOWN: // scroll down arrow
            {
                bitmap = scene.createBlankBitmap(8, 4);
                bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
                int downCoord[][] =
                {{0, 0, 6, 0}, {1, 1, 5, 1},
                  {2, 2, 4, 2}, {3, 3, 3, 0}};
                draw(bitmap, downCoord, drawColor, DRAW_LINE);
                break;
            }
        case ARROW_LEFT: // scroll left arrow
            {
                bitmap = scene.createBlankBitmap(5, 7);
                bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
                int leftCoord[][] =
                {{3, 0, 3, 6}, {2, 1, 2, 5},
                  {1, 2, 1, 4}, {0, 3, 1, 3}};
                draw(bitmap, leftCoord, drawColor, DRAW_LINE);
                break;
            }
        case ARROW_RIGHT: // scroll right arrow
            {
                bitmap = scene.createBlankBitmap(5, 7);
                bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
                int rightCoord[][] =
                {{0, 0, 0, 6}, {1, 1, 1, 5},
                  {2, 2, 2, 4}, {2, 3, 3, 3}};
                draw(bitmap, rightCoord, drawColor, DRAW_LINE);
                break;
            }
        case MAXIMIZE:
            bitmap = scene.createBlankBitmap(12, 10);
            bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // The solid rectangle followed by a smaller one in the background color leaves a
            // hollow frame with a thicker top edge.
            bitmap.drawFillRect(1, 0, 9, 9);
            bitmap.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            bitmap.drawFillRect(2, 2, 7, 6);
            break;
        case MINIMIZE:
            bitmap = scene.createBlankBitmap(12, 10);
            bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // A single filled bar near the bottom of the bitmap.
            bitmap.drawFillRect(2, 7, 6, 2);
            break;
        case RESTORE:
            bitmap = scene.createBlankBitmap(12, 10);
            bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // Two frames are built the same way as MAXIMIZE; the second is drawn after the first,
            // so it covers the overlap and appears in front.
            bitmap.drawFillRect(3, 0, 6, 6);
            bitmap.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            bitmap.drawFillRect(4, 2, 4, 3);
            // Resets the draw color for the front frame's solid rectangle before it is hollowed
            // out again.
            bitmap.setDrawColor(0, 0, 0);
            bitmap.drawFillRect(1, 3, 6, 6);
            bitmap.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            bitmap.drawFillRect(2, 5, 4, 3);
            break;
        case CLOSE:
            {
                // Each diagonal is drawn twice, shifted by one in its first and third values,
                // which gives strokes two pixels wide; the + 0 terms do not change the values.
                int closeCoord[][] = {{2, 1, 8 + 0, 7 + 0},
                        {3, 1, 9 + 0, 7 + 0},
                        {2, 7, 8 + 0, 1 + 0},
                        {3, 7, 9 + 0, 1 + 0}};
                bitmap = scene.createBlankBitmap(12, 10);
                bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
                draw(bitmap, closeCoord, drawColor, DRAW_LINE);
            }
            break;
        case RESIZE_PULLER: // resize grip
            {
                bitmap = scene.createBlankBitmap(13, 13);
                bitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
                int resizeBLCoord[][] =
                {{0, 11, 11, 0}, {4, 11, 11, 4},
                  {8, 11, 11, 8}};
                // The grip ignores locked: white lines are drawn first and gray lines at the
                // neighbouring offsets second, so they fill the stripes between them.
                draw(bitmap, resizeBLCoord, Color.white, DRAW_LINE);
                int resizeBLCoord2[][] =
                {{1, 11, 11, 1}, {2, 11, 11, 2},
                  {5, 11, 11, 5}, {6, 11, 11, 6},
                  {9, 11, 11, 9}, {10, 11, 11, 10}};
                draw(bitmap, resizeBLCoord2, new Color(0x7f, 0x7f, 0x7f),
                        DRAW_LINE);
            }
            break;
        case CURSOR_HAND: // hand pointer
            {
                bitmap = scene.createBlankBitmap(17, 22);
                // Black is the color key here and no background color is set; the outline below
                // uses 10, 10, 10 so that it does not equal the key value.
                bitmap.setColorKey(0, 0, 0);
                int handCoord[][] =
                {{0, 11, 2, 13},
                        {2, 14, 3, 15},
                        {3, 16, 4, 17},
                        {4, 18, 5, 19},

                        {5, 20, 5, 21},
                        {6, 21, 14, 21},
                        {14, 20, 14, 19},
                        {15, 18, 15, 16},

                        {16, 15, 16, 9},
                        {15, 8, 13, 7},
                        {13, 8, 13, 10},
                        {12, 6, 10, 6},
                        {10, 7, 10, 9},

                        {9, 5, 8, 5},
                        {7, 9, 7, 1},
                        {6, 0, 5, 0},
                        {4, 1, 4, 13},
                        {3, 10, 2, 9},

                        {2, 9, 0, 9},
                        {0, 10, 0, 11}};
                draw(bitmap, handCoord, new Color(10, 10, 10), DRAW_LINE);
                int handFill[][] =
                {{1, 10, 2, 2}, {2, 11, 2, 2}, {3, 13, 1, 2},
                  {4, 14, 11, 3},
                  {5, 17, 10, 2}, {6, 19, 8, 2},
                  {14, 9, 2, 7},
                  {5, 10, 9, 4},
                  {5, 1, 2, 9},
                  {8, 6, 2, 4},
                  {11, 7, 2, 3}};
                // The white fill rectangles are drawn after the outline, so where a rectangle
                // covers outline pixels the white wins.
                draw(bitmap, handFill, Color.white, DRAW_RECT);
                break;
            }
        case CURSOR_CROSSHAIR:
            bitmap = scene.createBlankBitmap(17, 17);
            // The background is painted with the same RGB as the color key.
            bitmap.setColorKey(255, 0, 255);
            bitmap.setColor(255, 0, 255);
            bitmap.drawLine(0 + 8, 0, 0 + 8, 0 + 16);
            bitmap.drawLine(0, 0 + 8, 0 + 16, 0 + 8);
            break;
        case CURSOR_TEXT: // text insertion cursor
            {
                bitmap = scene.createBlankBitmap(9, 18);
                bitmap.setColorKey(255, 0, 255);
                bitmap.setColor(255, 0, 255);
                int textCur[][] =
                {{0, 0, 0 + 9, 0 + 3},
                  {3, 3, 3, 3 + 9},
                  {0, 15, 0 + 9, 0 + 3}};
                // The white rectangles go down first and the dark strokes after, so the strokes
                // stay on top of the white backing.
                draw(bitmap, textCur, Color.white, DRAW_RECT);
                int textCur2[][] =
                {{1, 1, 3, 1}, {5, 1, 7, 1},
                  {4, 2, 4, 15},
                  {1, 16, 3, 16},
                  {5, 16, 7, 16}};
                draw(bitmap, textCur2, new Color(10, 10, 10), DRAW_LINE);
            }
            break;
        case CURSOR_RESIZE_BL: // resize cursor, bottom-left / top-right
            {
                // Rows here are drawFillRect arguments forming the white backing; the second table
                // holds the drawLine strokes in drawColor.
                int resizeBLCoord[][] =
                {{0, 9, 6, 6}, {0, 8, 3, 1}, {6, 12, 1, 3},
                  {4, 8, 3, 3}, {5, 7, 3, 3}, {6, 6, 3, 3},
                  {7, 5, 3, 3}, {8, 4, 3, 3},
                  {9, 0, 6, 6}, {8, 0, 1, 3}, {12, 6, 3, 1}};
                bitmap = scene.createBlankBitmap(15, 15);
                bitmap.setColorKey(255, 0, 255);
                bitmap.setColor(255, 0, 255);
                // Fills come before strokes in each resize cursor, so the strokes are not covered
                // by the white.
                draw(bitmap, resizeBLCoord, Color.white, DRAW_RECT);
                int resizeBLCoord2[][] =
                {{1, 9, 1, 13}, {1, 13, 5, 13},
                  {2, 10, 2, 12}, {2, 12, 4, 12},
                  {3, 11, 11, 3},
                  {9, 1, 13, 1}, {13, 1, 13, 5},
                  {10, 2, 12, 2}, {12, 2, 12, 4}};
                draw(bitmap, resizeBLCoord2, drawColor, DRAW_LINE);
            }
            break;
        case CURSOR_RESIZE_BR: // resize cursor, bottom-right / top-left
            {
                int resizeBRCoord[][] =
                {{0, 0, 6, 6}, {0, 6, 3, 1}, {6, 0, 1, 3},
                  {4, 4, 3, 3}, {5, 5, 3, 3}, {6, 6, 3, 3},
                  {7, 7, 3, 3}, {8, 8, 3, 3},
                  {9, 9, 6, 6}, {8, 12, 1, 3}, {12, 8, 3, 1}};
                bitmap = scene.createBlankBitmap(15, 15);
                bitmap.setColorKey(255, 0, 255);
                bitmap.setColor(255, 0, 255);
                draw(bitmap, resizeBRCoord, Color.white, DRAW_RECT);
                int resizeBRCoord2[][] =
                {{1, 1, 1, 5}, {1, 1, 5, 1},
                  {2, 2, 2, 4}, {2, 2, 4, 2},
                  {3, 3, 11, 11},
                  {9, 13, 13, 13}, {13, 9, 13, 13},
                  {12, 10, 12, 13}, {12, 12, 10, 12}};
                draw(bitmap, resizeBRCoord2, drawColor, DRAW_LINE);
            }
            break;
        case CURSOR_RESIZE_VERTICAL: // vertical resize cursor
            {
                int resizeVCoord[][] =
                {{0, 3, 9, 3}, {1, 2, 7, 1}, {2, 1, 5, 1},
                  {3, 0, 3, 20},
                  {0, 14, 9, 3}, {1, 17, 7, 1}, {2, 18, 5, 1}};
                bitmap = scene.createBlankBitmap(9, 20);
                bitmap.setColorKey(255, 0, 255);
                bitmap.setColor(255, 0, 255);
                draw(bitmap, resizeVCoord, Color.white, DRAW_RECT);
                int resizeVCoord2[][] =
                {{4, 1, 4, 18},
                  {2, 3, 6, 3}, {1, 4, 7, 4}, {3, 2, 5, 2},
                  {1, 15, 7, 15}, {2, 16, 6, 16}, {3, 17, 5, 17}};
                draw(bitmap, resizeVCoord2, drawColor, DRAW_LINE);
            }
            break;
        case CURSOR_RESIZE_HORIZONTAL: // horizontal resize cursor
            {
                int resizeHCoord[][] =
                {{1, 2, 1, 5}, {2, 1, 1, 7}, {3, 0, 3, 9},
                  {0, 3, 20, 3},
                  {14, 0, 3, 9}, {17, 1, 1, 7}, {18, 2, 1, 5}};
                bitmap = scene.createBlankBitmap(20, 9);
                bitmap.setColorKey(255, 0, 255);
                bitmap.setColor(255, 0, 255);
                draw(bitmap, resizeHCoord, Color.white, DRAW_RECT);
                int resizeHCoord2[][] =
                {{2, 3, 2, 5}, {3, 2, 3, 6}, {4, 1, 4, 7},
                  {1, 4, 18, 4},
                  {15, 1, 15, 7}, {16, 2, 16, 6}, {17, 3, 17, 5}};
                draw(bitmap, resizeHCoord2, drawColor, DRAW_LINE);
            }
            break;
        case CHECKMARK: // checkbox check mark
            {
                int checkCoords[][] =
                {{0 + 3, 0 + 5, 0 + 5, 0 + 7},
                  {0 + 3, 0 + 6, 0 + 5, 0 + 8},
                  {0 + 3, 0 + 7, 0 + 5, 0 + 9},
                  {0 + 6, 0 + 6, 0 + 9, 0 + 3},
                  {0 + 6, 0 + 7, 0 + 9, 0 + 4},
                  {0 + 6, 0 + 8, 0 + 9, 0 + 5}};
                bitmap = scene.createBlankBitmap(13, 13);
                bitmap.setColorKey(255, 0, 255);
                bitmap.setColor(255, 0, 255);
                // The check mark is always black, whatever the locked flag says.
                draw(bitmap, checkCoords, Color.black, DRAW_LINE);
            }
            break;
        }
        // Stays null when type matched no case.
        return bitmap;
    }
}
