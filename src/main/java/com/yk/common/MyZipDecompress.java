/*
 * The constructor only stores the two paths; unzip does the work. It reads the zip entry by entry
 * and writes each one under location, creating folders as needed. An IOException is printed and
 * ends the unpacking, and files already written stay.
 */
package com.yk.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks every entry of zipFile into the folder location, keeping the entries' folders.
 */
public class MyZipDecompress {

    private String zipFile;
    private String location;

    public MyZipDecompress(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() {
        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zin.getNextEntry()) != null) {
                Tracer.d("Unzipping " + ze.getName());
                // An entry named EXAM/1/a.png lands at location/EXAM/1/a.png.
                File target = new File(location, ze.getName());
                if (ze.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made here too, for archives that list no folder entries.
                    target.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(target);
                    for (int n; (n = zin.read(buffer)) > 0; ) {
                        fout.write(buffer, 0, n);
                    }
                    fout.close();
                }
                zin.closeEntry();
            }
            zin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
