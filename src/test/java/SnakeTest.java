/*
 * Tests Snake directly against a fixed 176 by 208 field, with the emulator started once so Image
 * and Graphics work. Each test gets a fresh snake, built only after setUp has set PlayField and
 * Snake's static values.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class SnakeTest {
    Snake snake;

    @BeforeClass
    public static void setUpDevice() {
        Headless.main(new String[] {"--appclassloader", "system"});
    }

    @Before
    public void setUp() {
        PlayField.left = 0;
        PlayField.top = 0;
        PlayField.right = 176;
        PlayField.bottom = 208;
        PlayField.width = 176;
        Snake.baseSpeed = 2;
        Snake.yOffset = 40;
        snake = new Snake();
    }

    @Test
    public void startsFacingUpNearTheBottomCentre() {
        assertEquals(8, snake.tileSize);
        // 88 is half of the field width 176.
        assertEquals(88, snake.getHeadX());
        // 168 is bottom 208 minus yOffset 40.
        assertEquals(168, snake.getHeadY());
        assertEquals(88, snake.getTailX());
        // 184 is 168 plus two tiles of 8: the head and two segments stacked one tile apart.
        assertEquals(184, snake.getTailY());
    }

    @Test
    public void paintsSegmentsAndAnimatesTheHead() {
        Image image = Image.createImage(176, 208);
        // The head's top-left pixel is yellow on the first and sixth paint and orange on the four
        // between.
        int[] colours = {0xFFFF00, 0xFF8000, 0xFF8000, 0xFF8000, 0xFF8000, 0xFFFF00};
        for (int i = 0; i < colours.length; ++i) {
            snake.paint(image.getGraphics());
            assertEquals("paint " + i, colours[i], rgb(image, 88, 168));
        }
        // (95, 176) is the far corner of the tile below the head; (88, 191) is the last row of the
        // tail tile at 184.
        assertEquals(0x00C000, rgb(image, 95, 176));
        assertEquals(0x006000, rgb(image, 88, 191));
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB; masking drops the alpha.
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void movesAndWrapsAtTheEdge() {
        snake.update();
        // One update moves the head up by baseSpeed 2.
        assertEquals(166, snake.getHeadY());
        // 84 updates in all raise the head 168 pixels to the top edge, where it is expected back
        // at bottom.
        for (int i = 0; i < 83; ++i) {
            snake.update();
        }
        assertEquals(PlayField.bottom, snake.getHeadY());
    }

    @Test
    public void bodyFollowsOntoTheHeadsPath() {
        snake.setDirection(1);
        for (int i = 0; i < 10; ++i) {
            snake.update();
        }
        // Ten steps of 2 to the left: 88 - 20 = 68.
        assertEquals(68, snake.getHeadX());
        // Segment 1 trails the head by one tile, 8 pixels, on the same row.
        assertEquals(76, snake.segments[1].x);
        assertEquals(168, snake.segments[1].y);
        // The tail travelled 20 pixels along the head's path: 16 up from 184 to 168, then 4 left
        // from 88 to 84.
        assertEquals(84, snake.getTailX());
        assertEquals(168, snake.getTailY());
    }

    @Test
    public void refusesToReverse() {
        // Down would reverse up, so it is refused and the head keeps rising.
        snake.setDirection(3);
        snake.update();
        assertEquals(166, snake.getHeadY());
        // Left is taken; down, pressed within the same tick, would reverse the last applied up.
        snake.setDirection(1);
        snake.setDirection(3);
        snake.update();
        assertEquals(86, snake.getHeadX());
        assertEquals(166, snake.getHeadY());
        snake.setDirection(0);
        // Right would reverse the applied left and is refused, while down is legal, so the head
        // drops from 166 to 168.
        snake.setDirection(3);
        snake.update();
        assertEquals(86, snake.getHeadX());
        assertEquals(168, snake.getHeadY());
    }

    @Test
    public void growsByQueuedSegmentsInOrder() {
        snake.queueSegment(17);
        snake.queueSegment(16);
        snake.update();
        // One queued segment is added per update, in queue order.
        assertEquals(4, snake.segmentCount);
        // The new tail sits a tile below the old one, 184 + 8, less the 2 it moved: 190.
        assertEquals(190, snake.getTailY());
        assertEquals(17, snake.segments[3].spriteIndex);
        snake.update();
        assertEquals(196, snake.getTailY());
        assertEquals(16, snake.segments[4].spriteIndex);
        for (int i = 0; i < 100; ++i) {
            snake.queueSegment(16);
            snake.update();
        }
        // 105 segments would exist without a limit, so the count is capped at 100.
        assertEquals(100, snake.segmentCount);
    }
}
