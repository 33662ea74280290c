package com.ge.gianteagle.utils;

/**
 * Base64 encoding and decoding with the standard alphabet.
 */
public class Base64 {
    private static final char[] alphabet
            = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Indexed by character code, so input characters must be below 128. '=' and characters outside
     * the alphabet map to 0.
     */
    private static int[] decodeTable = new int[128];

    static {
        for (int i = 0; i < alphabet.length; i++) {
            decodeTable[alphabet[i]] = i;
        }

    }

    // Base64 is 4/3 length of raw data.
    public static String encode(byte[] input) {
        int len = input.length;
        // Rounds up to whole 4-character groups, e.g. 4 bytes give ((4+2)/3)*4 = 8 characters.
        char[] base64Output = new char[((len + 2) / 3) * 4];

        // first, second, third are 3 consecutive bytes from input.
        // mask with int to get first 8 bits.
        // shift right to get next six bits.
        // high bit must get cut off.
        // the output of 3 chars from input will be four chars in base64
        // alphabet array.
        int i = 0;
        int j = 0;
        while (i < len) {
            byte first = input[i++];
            byte second = (i < len) ? input[i++] : 0;
            byte third = (i < len) ? input[i++] : 0;
            base64Output[j++] = alphabet[(first >> 2) & 0x3F];
            base64Output[j++] = alphabet[((first << 4) | ((second & 0xFF) >> 4)) & 0x3F];
            base64Output[j++] = alphabet[((second << 2) | ((third & 0xFF) >> 6)) & 0x3F];
            base64Output[j++] = alphabet[third & 0x3F];
        }
        // Next 3 cases handle remainder of String not in multiple of 4.
        switch (len % 3) {
            case 0:
                break;
            case 1:
                base64Output[j - 2] = '=';
                base64Output[j - 1] = '=';
                break;
            case 2:
                base64Output[j - 1] = '=';
                break;
        }
        return new String(base64Output);
    }

    /**
     * Input length must be a multiple of 4.
     */
    public static byte[] decode(String input) {


        int padding = 0;
        if (input.endsWith("==")) {
            padding = 2;
        } else {
            if (input.endsWith("=")) {
                padding = 1;
            }
        }
        // A single group ending in "==" yields 4*3/4 - 2 = 1 byte.
        byte[] decoded = new byte[(input.length() * 3 / 4) - padding];
        int pos = 0;
        for (int i = 0; i < input.length(); i += 4) {
            int v0 = decodeTable[input.charAt(i)];
            int v1 = decodeTable[input.charAt(i + 1)];
            decoded[pos++] = (byte) (((v0 << 2) | ((v1 >> 4) & 0xFF)) & 0xFF);
            // Stops once every byte is filled, so padding characters are never turned into bytes.
            if (pos >= decoded.length) {
                break;
            }
            int v2 = decodeTable[input.charAt(i + 2)];
            decoded[pos++] = (byte) (((v1 << 4) | ((v2 >> 2) & 0xFF)) & 0xFF);
            if (pos >= decoded.length) {
                break;
            }
            int v3 = decodeTable[input.charAt(i + 3)];
            decoded[pos++] = (byte) (((v2 << 6) | v3) & 0xFF);
        }
        return decoded;
    }

}
