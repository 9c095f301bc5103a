package standin;

import com.lorvatix.mobile.boc.mlog.MLogJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * STAND-IN for the native log library behind MLogJni (libbocMLog.so, which can't be had here),
 * in place when the app runs under Robolectric: it appends each traced error, time-stamped, to the
 * log file given to jniinit, and keeps the file under its size limit by dropping the oldest half.
 */
@Implements(MLogJni.class)
public class ShadowMLogJni {

    private static File logFile;
    private static int maxBytes;

    @Implementation
    protected static void jniinit(String path, int loglen) {
        logFile = new File(path);
        maxBytes = loglen;
    }

    @Implementation
    protected static void traceErrorString(String append) {
        write(append);
    }

    @Implementation
    protected static void traceErrorStringForClass(String append, String className) {
        write(className + ": " + append);
    }

    private static synchronized void write(String line) {
        if (logFile == null) {
            return;
        }
        String entry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " E " + line + "\n";
        try (RandomAccessFile out = new RandomAccessFile(logFile, "rw")) {
            out.seek(out.length());
            out.write(entry.getBytes(StandardCharsets.UTF_8));
            if (out.length() > maxBytes) {
                byte[] all = Files.readAllBytes(logFile.toPath());
                byte[] kept = java.util.Arrays.copyOfRange(all, all.length / 2, all.length);
                out.setLength(0);
                out.write(kept);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
