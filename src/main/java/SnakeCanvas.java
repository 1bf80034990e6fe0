/*
 * Runs the game on its own thread: each pass of run advances the snake, asks for a repaint and
 * sleeps, until running is cleared. paint clears the screen to black and lets the snake draw
 * itself, and keyPressed turns arrow actions into Snake's direction codes. snake must be set
 * before the thread starts or a paint arrives.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The play field: draws the snake, steers it by the arrow keys and runs the game loop.
 */
public class SnakeCanvas extends Canvas implements Runnable {
    public Snake snake = null;
    /**
     * Cleared by SnakeMIDlet.destroyApp, which ends run after its current pass.
     */
    public boolean running = true;

    public void run() {
        while (running) {
            snake.update();
            repaint();
            try {
                // 80 ms per tick gives about 12 updates a second.
                Thread.sleep(80);
            } catch (InterruptedException e) {
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        snake.paint(g);
    }

    public void keyPressed(int keyCode) {
        // Game actions let any device key mapped to an arrow steer.
        switch (getGameAction(keyCode)) {
            case RIGHT:
                // Direction codes: 0 right, 1 left, 2 up, 3 down.
                snake.setDirection(0);
                break;
            case LEFT:
                snake.setDirection(1);
                break;
            case UP:
                snake.setDirection(2);
                break;
            case DOWN:
                snake.setDirection(3);
                break;
        }
    }
}
