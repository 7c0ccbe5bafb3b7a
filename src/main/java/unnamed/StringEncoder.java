/*
 * Encodes text in the named charset, using UTF-8 when the charset is null; an unknown name throws
 * UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class StringEncoder {
    public static byte[] toBytes(String text, String charset) throws UnsupportedEncodingException {
        if (charset == null)
            charset = "UTF-8";
        return text.getBytes(charset);
    }
}
