/*
 * Runs the whole MIDlet in a headless emulator and checks its live behaviour: the head rises on
 * its own, moves left after a LEFT key, and stops once destroyApp has cleared running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class SnakeMIDletTest {
    @Test
    public void snakeMovesByItselfAndTurnsOnAnArrowKey() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "SnakeMIDlet"});
        Object current = null;
        // 100 tries of 50 ms wait up to about five seconds for the canvas to be shown.
        for (int i = 0; i < 100 && current == null; ++i) {
            Thread.sleep(50);
            if (MIDletBridge.getCurrentMIDlet() instanceof SnakeMIDlet) {
                current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            }
        }
        SnakeMIDlet midlet = (SnakeMIDlet) MIDletBridge.getCurrentMIDlet();
        SnakeCanvas canvas = (SnakeCanvas) current;
        Snake snake = canvas.snake;
        int y = snake.getHeadY();
        // 300 ms covers three or more 80 ms ticks.
        Thread.sleep(300);
        assertTrue(snake.getHeadY() < y);
        int x = snake.getHeadX();
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        Thread.sleep(300);
        assertTrue(snake.getHeadX() < x);
        midlet.destroyApp(true);
        // Lets a tick already in progress finish before the head is sampled, so the next check
        // sees only a stopped loop.
        Thread.sleep(200);
        x = snake.getHeadX();
        Thread.sleep(200);
        assertEquals(x, snake.getHeadX());
    }
}
