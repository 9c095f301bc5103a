package boc.panda.basic.crypto;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import com.alnelix.crypto.api.BocDigests;

import java.io.File;
import java.io.IOException;

/**
 * 国密 SM3 杂凑算法
 */
public class PandaSm3 {

    /**
     * 计算二进制数据的国密 Sm3 哈希值
     * @param data  需要计算的二进制数据
     * @return Sm3 哈希值
     */
    public static ByteString withBytes(byte[] data) {
        return doit(data);
    }

    /**
     * 计算 UTF8 格式字符串的国密 Sm3 哈希值
     * @param data  需要计算的 UTF8 格式字符串
     * @return Sm3 哈希值
     */
    public static ByteString withUTF8(String data) {
        return doit(ByteString.encodeUtf8(data).toByteArray());
    }


    /**
     * 计算 Hex 格式字符串的国密 Sm3 哈希值
     * @param data  需要计算的 Hex 格式字符串
     * @return Sm3 哈希值
     */
    public static ByteString withHex(String data) {
        return doit(ByteString.decodeHex(data).toByteArray());
    }

    /**
     * 计算 Base64 格式字符串的国密 Sm3 哈希值
     * @param data 需要计算的 Base64 格式字符串
     * @return Sm3 哈希值
     */
    public static ByteString withBase64(String data) {
        return doit(ByteString.decodeBase64(data).toByteArray());
    }

    /**
     * 计算文件内容的国密 Sm3 哈希值
     * @param file 需要计算的文件对象
     * @return Sm3 哈希值
     */
    public static ByteString withFile(File file) throws IOException {
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            return doit(source.readByteString().toByteArray());
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }

    /**
     * 计算文件内容的国密 Sm3 哈希值
     * @param filePath 需要计算的文件路径
     * @return Sm3 哈希值
     */
    public static ByteString withFile(String filePath) throws IOException {
        return withFile(new File(filePath));
    }

    private static ByteString doit(byte[] data) {
        BocDigests bocDigests = new BocDigests();
        return ByteString.of(bocDigests.BOC_Digest(bocDigests.BOC_DigestInit(0x06), data));
    }

}
