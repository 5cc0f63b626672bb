/*
 * Builds a small zip with one nested file and one folder entry, and unpacks it with
 * MyZipDecompress into a fresh folder. It then checks the file's bytes and the folder.
 */
package com.yk.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // Tracer logs through android.util.Log
public class MyZipDecompressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksNestedEntriesWithoutFolderEntries() throws Exception {
        File zip = folder.newFile("EXAM.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // No entries are written for EXAM or its subfolders, so unzip must make the parent
            // folders itself.
            out.putNextEntry(new ZipEntry("EXAM/1/8/1/1/assets/question_set_json/1081_a.json"));
            out.write("[]".getBytes());
            // A name ending in / is a directory entry; it must come out as an empty folder, not as
            // a file.
            out.putNextEntry(new ZipEntry("EXAM/empty/"));
        }
        File target = folder.newFolder("data");
        new MyZipDecompress(zip.getAbsolutePath(), target.getAbsolutePath()).unzip();
        assertEquals("[]", new String(Files.readAllBytes(
                new File(target, "EXAM/1/8/1/1/assets/question_set_json/1081_a.json").toPath())));
        // list() gives null for a missing folder or a plain file, so a length of 0 proves an empty
        // directory was made.
        assertEquals(0, new File(target, "EXAM/empty").list().length);
    }
}
