/*
 * Builds the game once: the first startApp makes the full-screen canvas, copies its size into
 * PlayField, sets Snake's static values, creates the snake and starts the loop thread. Later
 * startApp calls only show the canvas again. destroyApp stops the loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the play field's canvas, creates the snake and runs the game loop.
 */
public class SnakeMIDlet extends MIDlet {
    public SnakeCanvas canvas = null;

    public void startApp() {
        if (canvas == null) {
            canvas = new SnakeCanvas();
            // Switched before reading the size, so PlayField covers the whole screen.
            canvas.setFullScreenMode(true);
            PlayField.left = 0;
            PlayField.top = 0;
            // width equals right because left is 0.
            PlayField.right = PlayField.width = canvas.getWidth();
            PlayField.bottom = canvas.getHeight();
            Snake.baseSpeed = 2;
            // The head and the two segments below it stand inside the field.
            Snake.yOffset = PlayField.bottom / 4;
            canvas.snake = new Snake();
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.running = false;
    }
}
