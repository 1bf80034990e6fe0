/*
 * Keeps a snake as a chain of segments in a fixed array, with the head at index 0 and the tail at
 * segmentCount - 1. The constructor loads one shared sprite sheet and lays out a head, body and
 * tail in a column heading up. Each update moves the head by speed and wraps it at the play field
 * edges. It then appends at most one queued segment behind the tail and moves every body segment,
 * turning it where its leader turned. paint draws all segments, then the animated head, and
 * advances that animation.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Snake {
    public static final int segmentCap = 26;
    /**
     * Static, so it must be set before a Snake is built; the constructor copies it into speed.
     */
    public static int baseSpeed;
    public static int yOffset;
    public static SpriteSheet sprite = null;
    public Segment[] segments = null;
    public int segmentCount = 0;
    /**
     * Codes used for every dir field: 0 moves right (x grows), 1 left, 2 up (y shrinks), 3 down.
     */
    public int direction = 0;
    /**
     * The direction the head actually moved on the last update; setDirection checks against this
     * rather than direction, so several calls between updates cannot add up to a reversal.
     */
    public int lastDirection = 0;
    public int baseTileSize = 0;
    /**
     * Sprite indices waiting to become segments, handled first in, first out, one per update.
     */
    public Vector pendingSegments = null;
    public int speed = 0;
    public int frameIndex = 0;
    /**
     * Spacing between neighbouring segments, taken from the width of sprite frame 16.
     */
    public int tileSize = 0;
    /**
     * Paint calls left before the head animation moves to its next frame.
     */
    public int frameDelay = 0;
    // Head animation for each direction (0 = right, 1 = left, 2 = up, 3 = down)
    public static final int[] directionFrames = {3, 2, 0, 1};

    public Snake() {
        // Only the first Snake loads the sheet; later instances reuse the static one.
        if (sprite == null) {
            ResourcePack.close();
            ResourcePack.open("/1");
            byte[] frameData = ResourcePack.read(2);
            ResourcePack.close();
            sprite = new SpriteSheet();
            sprite.load(frameData, 0);
            sprite.configure(0, 0, -1, 0);
        }
        tileSize = baseTileSize = sprite.getFrameWidth(16);
        // Growth in update stops at 100 entries, so this array never overflows.
        segments = new Segment[100];
        segmentCount = 0;
        Segment head = new Segment();
        // Head starts centred across the field and yOffset above the bottom; with tileSize 8 and
        // head y 200, body sits at y 208 and tail at 216, all facing up.
        head.x = PlayField.left + PlayField.width / 2;
        head.y = PlayField.bottom - yOffset;
        head.dir = 2;
        head.spriteIndex = 19;
        segments[segmentCount++] = head;
        Segment body = new Segment();
        body.x = head.x;
        body.y = head.y + tileSize;
        body.dir = 2;
        body.spriteIndex = 16;
        segments[segmentCount++] = body;
        Segment tail = new Segment();
        tail.x = head.x;
        tail.y = head.y + 2 * tileSize;
        tail.dir = 2;
        tail.spriteIndex = 18;
        segments[segmentCount++] = tail;
        direction = 2;
        lastDirection = 2;
        speed = baseSpeed;
        frameIndex = 0;
        frameDelay = 0;
        pendingSegments = new Vector();
    }

    /**
     * Each segment is drawn in array order, then the head animation is drawn over segment 0.
     * Calling this also changes state, because it counts the animation forward.
     */
    public void paint(Graphics g) {
        int i = 0;
        Segment seg = null;
        for (i = 0; i < segmentCount; ++i) {
            seg = segments[i];
            sprite.drawFrame(g, seg.spriteIndex, seg.x, seg.y, 0);
        }
        seg = segments[0];
        sprite.drawAnimation(g, directionFrames[direction], frameIndex, seg.x, seg.y, 0);
        // With a frame count of 3 and frameIndex 2, the next advance gives 3 % 3 = 0, and
        // frameDelay reloads from frame 0's duration.
        if (frameDelay > 0) {
            --frameDelay;
        } else {
            ++frameIndex;
            frameIndex %= sprite.getFrameCount(directionFrames[direction]);
            frameDelay = sprite.getFrameDuration(directionFrames[direction], frameIndex);
        }
    }

    public void update() {
        // Tail is captured before any growth, so a new segment goes behind the old tail.
        Segment tail = segments[segmentCount - 1];
        Segment head = segments[0];
        int i = 0;
        Segment leader = null;
        if (lastDirection != direction) {
            head.dir = direction;
        }
        // Move the head, wrapping around the play field edges
        switch (direction) {
            case 0:
                head.x += speed;
                // Crossing an edge puts the head at the opposite edge, e.g. reaching right moves
                // it to left.
                if (head.x >= PlayField.right) {
                    head.x = PlayField.left;
                }
                break;
            case 1:
                head.x -= speed;
                if (head.x <= PlayField.left) {
                    head.x = PlayField.right;
                }
                break;
            case 2:
                head.y -= speed;
                if (head.y <= PlayField.top) {
                    head.y = PlayField.bottom;
                }
                break;
            case 3:
                head.y += speed;
                if (head.y >= PlayField.bottom) {
                    head.y = PlayField.top;
                }
                break;
        }
        // Append one queued segment behind the current tail
        if (pendingSegments.size() > 0 && segmentCount < 100) {
            Segment newSeg = new Segment();
            newSeg.dir = tail.dir;
            newSeg.spriteIndex = ((Integer) pendingSegments.firstElement()).intValue();
            // The new piece sits one tile behind the tail, against its heading; a tail going up at
            // y 216 with tileSize 8 gets a segment at y 224 facing up.
            switch (tail.dir) {
                case 0:
                    newSeg.x = tail.x - tileSize;
                    newSeg.y = tail.y;
                    break;
                case 1:
                    newSeg.x = tail.x + tileSize;
                    newSeg.y = tail.y;
                    break;
                case 2:
                    newSeg.x = tail.x;
                    newSeg.y = tail.y + tileSize;
                    break;
                case 3:
                    newSeg.x = tail.x;
                    newSeg.y = tail.y - tileSize;
                    break;
            }
            segments[segmentCount++] = newSeg;
            pendingSegments.removeElementAt(0);
        }
        // Each body segment follows the one ahead of it, turning where it turned
        for (i = 1; i < segmentCount; ++i) {
            Segment seg = segments[i];
            leader = segments[i - 1];

            switch (seg.dir) {
                case 0:
                    seg.x += speed;
                    // Leader now moves vertically and this segment has reached its x, overshooting
                    // by at most speed. It turns, lines up on leader.x and sits one tile behind
                    // it. With speed 4, leader at (100, 50) going up and seg.x going 98 to 102,
                    // the overshoot is 4, so seg becomes (100, 58) facing up.
                    if ((leader.dir == 2 || leader.dir == 3)
                            && seg.x >= leader.x
                            && seg.x - leader.x <= speed) {
                        seg.dir = leader.dir;
                        seg.x = leader.x;
                        seg.y = leader.y + (leader.dir == 2 ? tileSize : -tileSize);
                    } else if (leader.dir == 1 && seg.x >= leader.x) {
                        seg.dir = leader.dir;
                        seg.x = leader.x + tileSize;
                        seg.y = leader.y;
                    }
                    if (seg.x >= PlayField.right) {
                        seg.x = PlayField.left;
                    }
                    break;
                case 1:
                    seg.x -= speed;
                    if ((leader.dir == 2 || leader.dir == 3)
                            && seg.x <= leader.x
                            && leader.x - seg.x <= speed) {
                        seg.dir = leader.dir;
                        seg.x = leader.x;
                        seg.y = leader.y + (leader.dir == 2 ? tileSize : -tileSize);
                    } else if (leader.dir == 0 && seg.x <= leader.x) {
                        seg.dir = leader.dir;
                        seg.x = leader.x - tileSize;
                        seg.y = leader.y;
                    }
                    if (seg.x <= PlayField.left) {
                        seg.x = PlayField.right;
                    }
                    break;
                case 2:
                    seg.y -= speed;
                    // Moving left puts the trailing spot one tile to the right, and moving right
                    // puts it one tile to the left, hence the sign on tileSize.
                    if ((leader.dir == 1 || leader.dir == 0)
                            && seg.y <= leader.y
                            && leader.y - seg.y <= speed) {
                        seg.dir = leader.dir;
                        seg.y = leader.y;
                        seg.x = leader.x + (leader.dir == 1 ? tileSize : -tileSize);
                    } else if (leader.dir == 3 && seg.y <= leader.y) {
                        seg.dir = leader.dir;
                        seg.y = leader.y - tileSize;
                        seg.x = leader.x;
                    }
                    if (seg.y <= PlayField.top) {
                        seg.y = PlayField.bottom;
                    }
                    break;
                case 3:
                    seg.y += speed;
                    if ((leader.dir == 1 || leader.dir == 0)
                            && seg.y >= leader.y
                            && seg.y - leader.y <= speed) {
                        seg.dir = leader.dir;
                        seg.y = leader.y;
                        seg.x = leader.x + (leader.dir == 1 ? tileSize : -tileSize);
                    } else if (leader.dir == 2 && seg.y >= leader.y) {
                        seg.dir = leader.dir;
                        seg.y = leader.y + tileSize;
                        seg.x = leader.x;
                    }
                    if (seg.y >= PlayField.bottom) {
                        seg.y = PlayField.top;
                    }
                    break;
            }
        }
        // Recorded last so the next update's head turn and setDirection both see the direction
        // just moved.
        lastDirection = direction;
    }

    // Ignores a reversal onto the snake's own body
    public void setDirection(int newDir) {
        // Accepts the current direction or a perpendicular one; with lastDirection 2,
        // setDirection(3) is ignored while 0 or 1 is accepted. Values outside 0 to 3 match no
        // clause and are ignored.
        if (newDir == 1 && lastDirection != 0
                || newDir == 0 && lastDirection != 1
                || newDir == 3 && lastDirection != 2
                || newDir == 2 && lastDirection != 3) {
            direction = newDir;
        }
    }

    public void queueSegment(int spriteIndex) {
        pendingSegments.addElement(new Integer(spriteIndex));
    }

    public int getHeadX() {
        return segments[0].x;
    }

    public int getHeadY() {
        return segments[0].y;
    }

    /**
     * segmentCount starts at 3 and only grows, so this index always names a live segment.
     */
    public int getTailX() {
        return segments[segmentCount - 1].x;
    }

    public int getTailY() {
        return segments[segmentCount - 1].y;
    }

    /**
     * One piece of the chain: its position, the sprite frame paint draws for it, and its heading
     * in the same codes as direction.
     */
    class Segment {
        public int x;
        public int y;
        public int spriteIndex;
        public int dir;
    }
}
