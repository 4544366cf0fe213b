package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.reqeuest.MResFileReaderBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The downloaded-effect side of the package reader: the same listing and unpacking as
 * MResFileReaderBase, with its file entries under the name the requester uses.
 */
public class EffectDownloadStorage {

    /** One file of a zip: its path inside the zip and its unpacked size (-1 when unknown). */
    public static class NetworkInterfaceSource extends MResFileReaderBase.FileItem {
        public NetworkInterfaceSource(String path, long size) {
            super(path, size);
        }
    }

    public static Map<String, ArrayList<NetworkInterfaceSource>> getFileListFromZip(InputStream inputStream) throws IOException {
        Map<String, ArrayList<MResFileReaderBase.FileItem>> items = MResFileReaderBase.getFileListFromZip(inputStream);
        if (items == null) {
            return null;
        }
        Map<String, ArrayList<NetworkInterfaceSource>> result = new HashMap<>();
        for (Map.Entry<String, ArrayList<MResFileReaderBase.FileItem>> e : items.entrySet()) {
            ArrayList<NetworkInterfaceSource> list = new ArrayList<>(e.getValue().size());
            for (MResFileReaderBase.FileItem item : e.getValue()) {
                list.add(new NetworkInterfaceSource(item.path, item.size));
            }
            result.put(e.getKey(), list);
        }
        return result;
    }

    public static void extractFileFromZipNormal(InputStream inputStream, File targetDir) throws IOException {
        MResFileReaderBase.extractFileFromZipNormal(inputStream, targetDir);
    }
}
