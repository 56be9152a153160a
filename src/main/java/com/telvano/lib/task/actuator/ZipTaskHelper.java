/*
 * Stores downloaded template archives and expands them. saveZipBytes writes the response bytes to
 * a ".zip" file under a given directory, extractFileName turns a URL into the bare name used for
 * it, unzip expands an archive into TaskConstants.templateDir, and deleteZip removes the named
 * ".zip" from that same directory. Errors are printed and swallowed; saveZipBytes signals failure
 * by returning null.
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip任务相关操作
 */
public class ZipTaskHelper {
    private static final ZipTaskHelper instance = new ZipTaskHelper();

    private ZipTaskHelper() {
    }

    public static ZipTaskHelper getInstance() {
        return instance;
    }

    /**
     * 获取文件名
     */
    public String extractFileName(String url) {
        if (!TextUtils.isEmpty(url)) {
            int slash = url.lastIndexOf("/");
            String fullName = url.substring(slash);
            // A last segment without an extension is the name as it is.
            int dot = fullName.lastIndexOf(".");
            return fullName.substring(1, dot > 0 ? dot : fullName.length());
        } else {
            return null;
        }
    }

    /**
     * 保存zip
     */
    public File saveZipBytes(DownloadResponse response, String filename, String baseDir) {
        FileOutputStream os = null;
        File file = null;
        try {
            // The mkdirs result is not checked; if the directory cannot be made, opening the
            // stream throws and the method returns null.
            File parent = new File(baseDir);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // ".zip" is appended here, so callers pass a name without extension, as
            // extractFileName produces.
            file = new File(baseDir, filename + ".zip");
            os = new FileOutputStream(file);
            // The whole payload goes in one write; a null response or null data throws inside the
            // try and gives null.
            os.write(response.data);
            os.flush();
            // The finally block still closes the stream before the caller receives the file.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 删除zip
     */
    public void deleteZip(String name) {
        // The path uses templateDir, not a caller-given directory, so only archives stored there
        // are removed.
        String absolutePath = TaskConstants.templateDir + File.separator + name + ".zip";
        TaskUtils.deleteFile(absolutePath);
    }

    /**
     * unzip
     */
    public void unzip(File file) {
        ZipInputStream zip = null;
        String baseDir = TaskConstants.templateDir + File.separator;
        try {
            zip = new ZipInputStream(new FileInputStream(file));
            // The canonical base plus separator is the prefix each entry must keep, so "../" names
            // cannot write outside the zip directory.
            String basePath = new File(baseDir).getCanonicalPath() + File.separator;
            int readedBytes = 0;
            ZipEntry entry = null;
            File localFile = null;
            // One 1024-byte buffer and byte count are reused for every entry.
            byte[] readerBytes = new byte[1024];
            // Each getNextEntry positions the stream at that entry's data, so the inner read loop
            // copies only the current entry and stops when read returns -1.
            while ((entry = zip.getNextEntry()) != null) {
                String entryName = entry.getName();
                String type = TaskUtils.getEntryType(entryName);
                // Entries of type "p" are written under their base name with an ".htm" extension.
                if ("p".equals(type)) {
                    String baseName = TaskUtils.getEntryBaseName(entryName);
                    entryName = baseName + ".htm";
                }
                localFile = new File(baseDir + entryName);
                // skip entries that would land outside the target directory
                if (!localFile.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                File parentFile = localFile.getParentFile();
                // Parents are created for every entry, so files whose folder has no directory
                // entry, or a later one, still have a place to go.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                if (entry.isDirectory()) {
                    if (!localFile.exists()) {
                        localFile.mkdirs();
                    }
                } else {
                    if (!localFile.exists()) {
                        try {
                            localFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An entry whose file cannot be created is skipped rather than
                            // aborting the rest.
                            continue;
                        }
                    }
                    // Existing files are overwritten, and one failure stops the whole extraction.
                    FileOutputStream out = new FileOutputStream(localFile);
                    try {
                        while ((readedBytes = zip.read(readerBytes)) > 0) {
                            out.write(readerBytes, 0, readedBytes);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            }
            // The finally block closes again, which covers the exception path where this line is
            // skipped.
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
