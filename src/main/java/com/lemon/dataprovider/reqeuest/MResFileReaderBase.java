package com.lemon.dataprovider.reqeuest;

import com.garreza.plus.filter.FilterPackageHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads effect zip packages: lists the files in a zip by file name, and unpacks a zip into a
 * folder.
 */
public class MResFileReaderBase {

    /** One file of a zip: its path inside the zip and its unpacked size (-1 when unknown). */
    public static class FileItem {
        public final String path;
        public final long size;

        public FileItem(String path, long size) {
            this.path = path;
            this.size = size;
        }
    }

    /**
     * Lists the files (not folders) of the zip, keyed by file name without folders; several files
     * with one name share a key. Reads the stream to its end and closes it; a null stream gives
     * null.
     */
    public static Map<String, ArrayList<FileItem>> getFileListFromZip(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        Map<String, ArrayList<FileItem>> items = new HashMap<>();
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                String path = entry.getName();
                String name = path.substring(path.lastIndexOf('/') + 1);
                ArrayList<FileItem> list = items.get(name);
                if (list == null) {
                    list = new ArrayList<>();
                    items.put(name, list);
                }
                list.add(new FileItem(path, entry.getSize()));
            }
        } finally {
            in.close();
        }
        return items;
    }

    /**
     * Unpacks the zip under targetDir as FilterPackageHelper.extractFileFromZipNormal does (hidden
     * and __MACOSX entries skipped; an entry leading outside targetDir is an IOException).
     */
    public static void extractFileFromZipNormal(InputStream inputStream, File targetDir) throws IOException {
        FilterPackageHelper.extractFileFromZipNormal(inputStream, targetDir);
    }
}
