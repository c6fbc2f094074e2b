package progress.message.util;

public final class StringUtil
{
    /**
     * Bytes that StreamUtil.writeUTF writes for s: the two-byte length, then modified UTF-8, where
     * chars 1 to 0x7F take one byte, char 0 and chars up to 0x7FF two, and those above three.
     */
    public static int lengthUTF(String s)
    {
        int len = 2;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c >= 0x0001 && c <= 0x007F)
            {
                len += 1;
            }
            else if (c <= 0x07FF)
            {
                len += 2;
            }
            else
            {
                len += 3;
            }
        }
        return len;
    }
}
