package com.lorvatix.mobile.sipcryptor;

import boc.panda.basic.crypto.PandaSm3;
import boc.panda.basic.crypto.PandaSm4;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okio.ByteString;

/**
 * STAND-IN for the secure-input kit's native cryptor (its library can't be had here). It keeps the
 * typed characters of each handle, checks them against the match regex, and encrypts the input and
 * a client random under the server random: SM4-CBC, PKCS7 padding, with the key and IV taken from
 * SM3(server random), in Base64. Every key algorithm, server-random cipher type and output type
 * the kit offers gets this one cipher.
 */
public class SipCryptorJni {
    static final int ERROR_EMPTY = 0x1001;
    static final int ERROR_NO_SERVER_RANDOM = 0x1002;
    static final int ERROR_NO_MATCH = 0x1003;
    static final int ERROR_BAD_REGEX = 0x1004;

    /** The input of each handle. */
    static final Map<Long, Input> inputs = new ConcurrentHashMap<>();

    static final class Input {
        final StringBuilder chars = new StringBuilder();
        String serverRandom = "";
        String clientRandom;
        Pattern match;
    }

    private static Input input(long handle) {
        Input input = inputs.get(handle);
        if (input == null) {
            input = new Input();
            inputs.put(handle, input);
        }
        return input;
    }

    private static JniResult result(int errorCode) {
        JniResult result = new JniResult();
        result.errorCode = errorCode;
        return result;
    }

    public static JniResult InsertCharacter(long handle, String character) {
        input(handle).chars.append(character);
        return result(0);
    }

    public static JniResult DeleteCharacter(long handle) {
        StringBuilder chars = input(handle).chars;
        if (chars.length() == 0) {
            return result(ERROR_EMPTY);
        }
        chars.setLength(chars.length() - 1);
        return result(0);
    }

    public static JniResult ClearAllCharacters(long handle) {
        input(handle).chars.setLength(0);
        return result(0);
    }

    /** A new server random also gets a new client random. */
    public static JniResult SetServerRandom(long handle, String serverRandom, int cipherType) {
        Input input = input(handle);
        input.serverRandom = serverRandom;
        input.clientRandom = null;
        return result(0);
    }

    public static JniResult SetKeyAlgType(long handle, int keyAlgType) {
        return result(0);
    }

    public static JniResult SetMatchReg(long handle, String regex) {
        try {
            input(handle).match = Pattern.compile(regex);
            return result(0);
        } catch (PatternSyntaxException e) {
            return result(ERROR_BAD_REGEX);
        }
    }

    /** Refused while the input doesn't match the regex. */
    public static JniResult GetEncryptedValue(long handle, int outputValueType) {
        Input input = input(handle);
        if (input.match != null && !input.match.matcher(input.chars).matches()) {
            return result(ERROR_NO_MATCH);
        }
        return encrypt(input, input.chars.toString());
    }

    public static JniResult GetEncryptedClientRandom(long handle) {
        Input input = input(handle);
        if (input.clientRandom == null) {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            input.clientRandom = ByteString.of(random).hex();
        }
        return encrypt(input, input.clientRandom);
    }

    private static JniResult encrypt(Input input, String plain) {
        if (input.serverRandom.isEmpty()) {
            return result(ERROR_NO_SERVER_RANDOM);
        }
        ByteString hash = PandaSm3.withUTF8(input.serverRandom);
        JniResult result = result(0);
        result.stringResult = PandaSm4.cbcEncrypt(hash.substring(0, 16).toByteArray(), plain.getBytes(StandardCharsets.UTF_8),
                hash.substring(16).toByteArray(), PandaSm4.PADDING_PKCS7).base64();
        return result;
    }

    public static JniResult CheckInputValueMatch(long handle, long otherHandle) {
        JniResult result = result(0);
        result.boolResult = input(handle).chars.toString().equals(input(otherHandle).chars.toString());
        return result;
    }

    /**
     * {1 if the input holds one of the keywords, else 0; the longest run of ascending characters
     * such as "123"; the longest run of one repeated character}.
     */
    public static JniResult GetCipherAttributeWithKeyWords(long handle, String[] keywords) {
        String text = input(handle).chars.toString();
        int matched = 0;
        for (String keyword : keywords) {
            if (!keyword.isEmpty() && text.contains(keyword)) {
                matched = 1;
            }
        }
        int consecutive = 0, repeated = 0, ascending = 0, same = 0;
        for (int i = 0; i < text.length(); i++) {
            ascending = i > 0 && text.charAt(i) == text.charAt(i - 1) + 1 ? ascending + 1 : 1;
            same = i > 0 && text.charAt(i) == text.charAt(i - 1) ? same + 1 : 1;
            consecutive = Math.max(consecutive, ascending);
            repeated = Math.max(repeated, same);
        }
        JniResult result = result(0);
        result.intArrayResult = new int[]{matched, consecutive, repeated};
        return result;
    }
}
