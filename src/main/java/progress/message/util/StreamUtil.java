/*
 * Reads and writes single fixed-width or modified-UTF-8 fields, each in a call of its own. Every
 * call wraps the given stream in a new DataOutputStream or DataInputStream, so no wrapper state
 * survives between fields. Callers must therefore read fields in the same order, and at the same
 * widths, in which they were written.
 */
package progress.message.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the connect parms' fields in the java.io.DataOutput byte layout, so a
 * DataInput can read what these write. Neither wrapper buffers, so nothing is read past a field.
 */

public final class StreamUtil
{
    public static void writeShort(short value, OutputStream out) throws IOException
    {
        // Writes two bytes, high byte first. For example, 1000 goes out as 0x03 then 0xE8.
        new DataOutputStream(out).writeShort(value);
    }

    public static void writeLong(long value, OutputStream out) throws IOException
    {
        new DataOutputStream(out).writeLong(value);
    }

    public static void writeByte(byte value, OutputStream out) throws IOException
    {
        new DataOutputStream(out).writeByte(value);
    }

    public static void writeBoolean(boolean value, OutputStream out) throws IOException
    {
        new DataOutputStream(out).writeBoolean(value);
    }

    public static void writeInt(int value, OutputStream out) throws IOException
    {
        new DataOutputStream(out).writeInt(value);
    }

    /**
     * Throws UTFDataFormatException if the encoded string exceeds 65535 bytes.
     * StringUtil.lengthUTF counts the same bytes, including the two-byte length.
     */
    public static void writeUTF(String value, OutputStream out) throws IOException
    {
        new DataOutputStream(out).writeUTF(value);
    }

    /**
     * DataInputStream throws EOFException if the stream ends before both bytes arrive. The tests
     * rely on this to reject any truncated parms.
     */
    public static short readShort(InputStream in) throws IOException
    {
        return new DataInputStream(in).readShort();
    }

    public static long readLong(InputStream in) throws IOException
    {
        return new DataInputStream(in).readLong();
    }

    public static byte readByte(InputStream in) throws IOException
    {
        return new DataInputStream(in).readByte();
    }

    public static boolean readBoolean(InputStream in) throws IOException
    {
        return new DataInputStream(in).readBoolean();
    }

    public static int readInt(InputStream in) throws IOException
    {
        return new DataInputStream(in).readInt();
    }

    /**
     * Reads the two-byte length first, then exactly that many bytes, decoding modified UTF-8.
     */
    public static String readUTF(InputStream in) throws IOException
    {
        return new DataInputStream(in).readUTF();
    }
}
