/*
 * Points MLog at a file capped at 400 and checks that traces are appended, with the class form
 * prefixing the class name and a colon. Once twenty more lines are added, the file must stay
 * within 400 bytes and keep the newest line while the oldest entries are gone.
 */
package com.lorvatix.mobile.boc.mlog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

    @Test
    public void tracesLandInTheLogFileWithinItsSize() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cfcalog.log");
        MLog.init(log.getPath(), 400);
        MLog.traceError("error in SipBox.clearText(): CodeException:-1");
        MLog.traceError("setSelection failed", MLogTest.class);
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("error in SipBox.clearText(): CodeException:-1"));
        assertTrue(text.contains(MLogTest.class.getName() + ": setSelection failed"));

        for (int i = 0; i < 20; i++) {
            MLog.traceError("line " + i);
        }
        assertTrue(log.length() <= 400);
        text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("line 19"));
        assertFalse(text.contains("clearText"));
    }
}
