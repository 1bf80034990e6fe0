import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Snake {
    public static final int segmentCap = 26;
    public static int baseSpeed;
    public static int yOffset;
    public static SpriteSheet sprite = null;
    public Segment[] segments = null;
    public int segmentCount = 0;
    public int direction = 0;
    public int lastDirection = 0;
    public int baseTileSize = 0;
    public Vector pendingTurns = null;
    public int speed = 0;
    public int frameIndex = 0;
    public int tileSize = 0;
    public int frameDelay = 0;
    // Head animation for each direction (0 = right, 1 = left, 2 = up, 3 = down)
    public static final int[] directionFrames = {3, 2, 0, 1};

    public Snake() {
        // The sprite sheet is static, so it is loaded only once and shared by all snakes.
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
        // This capacity must match the limit checked in update.
        segments = new Segment[100];
        segmentCount = 0;
        Segment head = new Segment();
        // The head starts centred horizontally and yOffset above the bottom, facing up, with two
        // body segments one and two tiles below it.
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
        pendingTurns = new Vector();
    }

    public void paint(Graphics g) {
        int i = 0;
        Segment seg = null;
        for (i = 0; i < segmentCount; ++i) {
            seg = segments[i];
            sprite.drawFrame(g, seg.spriteIndex, seg.x, seg.y, 0);
        }
        // The head is drawn last so its animated frame covers the static frame drawn by the loop.
        seg = segments[0];
        sprite.drawAnimation(g, Snake.directionFrames[direction], frameIndex, seg.x, seg.y, 0);
        // The head animation advances on paint calls, not on updates, and each frame is held for
        // its own duration.
        if (frameDelay > 0) {
            --frameDelay;
        } else {
            ++frameIndex;
            frameIndex %= sprite.getFrameCount(Snake.directionFrames[direction]);
            this.frameDelay = sprite.getFrameDuration(Snake.directionFrames[direction], frameIndex);
        }
    }

    public void update() {
        // The tail is taken before anything moves, so a new segment lines up with the old tail and
        // then moves with the rest in the loop below.
        Segment tail = segments[segmentCount - 1];
        Segment seg = segments[0];
        int i = 0;
        Segment segNext = null;
        if (lastDirection != direction) {
            seg.dir = direction;
        }
        // Move the head, wrapping around the play field edges
        switch (direction) {
            case 0:
                seg.x += speed;
                if (seg.x >= PlayField.right) {
                    seg.x = PlayField.left;
                }
                break;
            case 1:
                seg.x -= speed;
                if (seg.x <= PlayField.left) {
                    seg.x = PlayField.right;
                }
                break;
            case 2:
                seg.y -= speed;
                if (seg.y <= PlayField.top) {
                    seg.y = PlayField.bottom;
                }
                break;
            case 3:
                seg.y += speed;
                if (seg.y >= PlayField.bottom) {
                    seg.y = PlayField.top;
                }
                break;
        }
        // Append one queued segment behind the current tail
        if (pendingTurns.size() > 0 && segmentCount < 100) {
            Segment newSeg = new Segment();
            newSeg.dir = tail.dir;
            // Queue entries are sprite indices, taken first in, first out.
            newSeg.spriteIndex = ((Integer) pendingTurns.firstElement()).intValue();
            // The new segment goes one tile behind the tail, opposite to its direction of travel.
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
            pendingTurns.removeElementAt(0);
        }
        // Each body segment follows the one ahead of it, turning where it turned
        for (i = 1; i < segmentCount; ++i) {
            Segment seg1 = segments[i];
            segNext = segments[i - 1];

            switch (seg1.dir) {
                case 0:
                    seg1.x += speed;
                    // Turn onto the leader's vertical path once this segment has reached or passed
                    // the leader's x by at most one step, then snap one tile behind it. With speed
                    // 2 and leader x 40, moving from 39 to 41 gives 41 - 40 = 2, so the segment
                    // snaps to x 40.
                    if ((segNext.dir == 2 || segNext.dir == 3)
                            && seg1.x >= segNext.x
                            && seg1.x - segNext.x <= speed) {
                        seg1.dir = segNext.dir;
                        seg1.x = segNext.x;
                        seg1.y = segNext.y + (segNext.dir == 2 ? tileSize : -tileSize);
                    } else if (segNext.dir == 1 && seg1.x >= segNext.x) {
                        seg1.dir = segNext.dir;
                        seg1.x = segNext.x + tileSize;
                        seg1.y = segNext.y;
                    }
                    // Wrapping is checked after the snap, so a snapped position can still wrap.
                    if (seg1.x >= PlayField.right) {
                        seg1.x = PlayField.left;
                    }
                    break;
                case 1:
                    seg1.x -= speed;
                    if ((segNext.dir == 2 || segNext.dir == 3)
                            && seg1.x <= segNext.x
                            && segNext.x - seg1.x <= speed) {
                        seg1.dir = segNext.dir;
                        seg1.x = segNext.x;
                        seg1.y = segNext.y + (segNext.dir == 2 ? tileSize : -tileSize);
                    } else if (segNext.dir == 0 && seg1.x <= segNext.x) {
                        seg1.dir = segNext.dir;
                        seg1.x = segNext.x - tileSize;
                        seg1.y = segNext.y;
                    }
                    if (seg1.x <= PlayField.left) {
                        seg1.x = PlayField.right;
                    }
                    break;
                case 2:
                    seg1.y -= speed;
                    if ((segNext.dir == 1 || segNext.dir == 0)
                            && seg1.y <= segNext.y
                            && segNext.y - seg1.y <= speed) {
                        seg1.dir = segNext.dir;
                        seg1.y = segNext.y;
                        seg1.x = segNext.x + (segNext.dir == 1 ? tileSize : -tileSize);
                    } else if (segNext.dir == 3 && seg1.y <= segNext.y) {
                        seg1.dir = segNext.dir;
                        seg1.y = segNext.y - tileSize;
                        seg1.x = segNext.x;
                    }
                    if (seg1.y <= PlayField.top) {
                        seg1.y = PlayField.bottom;
                    }
                    break;
                case 3:
                    seg1.y += speed;
                    if ((segNext.dir == 1 || segNext.dir == 0)
                            && seg1.y >= segNext.y
                            && seg1.y - segNext.y <= speed) {
                        seg1.dir = segNext.dir;
                        seg1.y = segNext.y;
                        seg1.x = segNext.x + (segNext.dir == 1 ? tileSize : -tileSize);
                    } else if (segNext.dir == 2 && seg1.y >= segNext.y) {
                        seg1.dir = segNext.dir;
                        seg1.y = segNext.y + tileSize;
                        seg1.x = segNext.x;
                    }
                    if (seg1.y >= PlayField.bottom) {
                        seg1.y = PlayField.top;
                    }
                    break;
            }
        }
        // setDirection compares against this value, so several key presses within one tick cannot
        // reverse the snake through an in-between turn.
        lastDirection = direction;
    }

    // Ignores a reversal onto the snake's own body
    public void setDirection(int newDir) {
        // Any direction except the reverse of the last applied one is accepted, including the
        // current direction.
        if (newDir == 1 && lastDirection != 0
                || newDir == 0 && lastDirection != 1
                || newDir == 3 && lastDirection != 2
                || newDir == 2 && lastDirection != 3) {
            direction = newDir;
        }
    }

    /**
     * This parameter hides the static sprite field inside this method.
     */
    public void queueTurn(int sprite) {
        pendingTurns.addElement(new Integer(sprite));
    }

    public int getHeadX() {
        return segments[0].x;
    }

    public int getHeadY() {
        return segments[0].y;
    }

    public int getTailX() {
        return segments[segmentCount - 1].x;
    }

    public int getTailY() {
        return segments[segmentCount - 1].y;
    }

    class Segment {
        public int x;
        public int y;
        public int spriteIndex;
        public int dir;
    }
}
