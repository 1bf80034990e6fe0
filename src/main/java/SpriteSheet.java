import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames, and animations made of those frames. A sheet's data is a short frame
 * count, then each frame as the shorts x, y, width and height of its rectangle in the image; a short
 * animation count, then each animation as a short frame count followed by a short frame index and
 * a short duration, counted in paint calls, for each of its frames; then the image as a PNG.
 */
public class SpriteSheet {
    public short[][] frames = null;
    public short[][] animationFrames = null;
    public short[][] animationDurations = null;
    public Image image = null;
    public Image[] frameImages = null;

    /**
     * Parses a sheet from a byte array at an offset: load reads the frame rectangles and animation
     * tables, then decodes the rest of the bytes as the image. configure must then cut frame
     * images before drawFrame or drawAnimation can draw anything. An animation maps each position
     * to a frame index, and getFrameCount and getFrameDuration give a caller what it needs to step
     * through one.
     */
    public void load(byte[] data, int offset) {
        // Bounding the stream to the bytes after offset lets available() later tell exactly where
        // the tables end.
        ByteArrayInputStream bytes = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream in = new DataInputStream(bytes);
        try {
            // Each row holds x, y, width and height, in that order.
            frames = new short[in.readShort()][4];
            for (int i = 0; i < frames.length; ++i) {
                for (int j = 0; j < 4; ++j) {
                    frames[i][j] = in.readShort();
                }
            }
            animationFrames = new short[in.readShort()][];
            animationDurations = new short[animationFrames.length][];
            for (int i = 0; i < animationFrames.length; ++i) {
                animationFrames[i] = new short[in.readShort()];
                // Durations run parallel to the frame indices, so index j is valid in both arrays.
                animationDurations[i] = new short[animationFrames[i].length];
                for (int j = 0; j < animationFrames[i].length; ++j) {
                    animationFrames[i][j] = in.readShort();
                    animationDurations[i][j] = in.readShort();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read sprite sheet: " + e);
        }
        // DataInputStream reads straight from bytes without buffering, so available() is exactly
        // what remains; with 100 bytes and 60 left, the PNG starts at index 40.
        int imageOffset = data.length - bytes.available();
        image = Image.createImage(data, imageOffset, data.length - imageOffset);
    }

    /**
     * Cuts the frames from first to last (-1 for the sheet's last) out of the image, so that they
     * can be drawn. The first and the fourth argument are not used.
     */
    public void configure(int mode, int first, int last, int flags) {
        if (last == -1) {
            last = frames.length - 1;
        }
        // Sized for every frame, so entries outside first..last stay null and only frames in that
        // range can be drawn.
        frameImages = new Image[frames.length];
        for (int i = first; i <= last; ++i) {
            short[] frame = frames[i];
            // Transform 0 copies the rectangle unchanged.
            frameImages[i] = Image.createImage(image, frame[0], frame[1], frame[2], frame[3], 0);
        }
    }

    public int getFrameWidth(int frame) {
        return frames[frame][2];
    }

    public void drawFrame(Graphics g, int frame, int x, int y, int flags) {
        // flags is ignored; the top-left anchor puts the frame's corner at x, y.
        g.drawImage(frameImages[frame], x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawAnimation(Graphics g, int animation, int index, int x, int y, int flags) {
        // index is a position within the animation, looked up to a frame index.
        drawFrame(g, animationFrames[animation][index], x, y, flags);
    }

    public int getFrameCount(int animation) {
        return animationFrames[animation].length;
    }

    public int getFrameDuration(int animation, int index) {
        return animationDurations[animation][index];
    }
}
