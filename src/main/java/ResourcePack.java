/*
 * Loads every entry of a length-prefixed pack into memory at once into the shared static table.
 * open fills it, read returns an entry by index, and close drops it, so read only works between
 * open and close.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A resource pack on the class path. Its format is an int entry count, then each entry as an int
 * length followed by that many bytes.
 */
public class ResourcePack {
    public static byte[][] entries = null;

    public static void open(String name) {
        DataInputStream in = new DataInputStream(ResourcePack.class.getResourceAsStream(name));
        try {
            // A negative count or length fails here at allocation, before any bytes are read.
            entries = new byte[in.readInt()][];
            for (int i = 0; i < entries.length; ++i) {
                entries[i] = new byte[in.readInt()];
                in.readFully(entries[i]);
            }
            in.close();
        } catch (IOException e) {
            // A truncated pack fails inside readFully or readInt and surfaces here as an unchecked
            // exception.
            throw new RuntimeException("Cannot read resource pack " + name + ": " + e);
        }
    }

    public static byte[] read(int index) {
        return entries[index];
    }

    public static void close() {
        entries = null;
    }
}
