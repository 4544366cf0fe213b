/*
 * Keeps a list of IndexEntry records in memory and stores it as JSON text in a file. load reads
 * the whole file and replaces entries with the parsed list, and save writes the list back as a
 * single line. The static helpers write lines by joining a directory and a file name, creating the
 * directory first if needed.
 */
package com.garreza.plus.gallery.cache;

import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.utils.Logger2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lm.components.utils.FileUtil;
import com.lm.components.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IndexList {
    static final String TAG = "IndexList";
    private static Gson gson = new Gson();
    public ArrayList<IndexEntry> entries = new ArrayList<>();

    public static Gson getGson() {
        return gson;
    }

    public void load(File file) throws IOException, ClassNotFoundException {
        String content = IOUtil.readStringFromFile(file.getAbsolutePath());
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // IndexEntry objects.
        Type listType = new TypeToken<ArrayList<IndexEntry>>(){}.getType();
        // Replaces the whole list, so entries added before load are dropped.
        entries = getGson().fromJson(content, listType);
    }

    public void save(File file) throws IOException {
        String toJson = getGson().toJson(entries);
        List<String> lines = new ArrayList<>();
        // The file ends up holding one line with the full JSON array.
        lines.add(toJson);
        IOUtil.writeLinesToFile(file.getParent(), file.getName(), lines);
    }

    public static void writeLinesToPath(String path, List<String> lines) throws IOException {
        File file = new File(path);
        // A path with no parent gives a null directory, which createFile rejects, so writeLines
        // throws IOException.
        writeLines(file.getParent(), file.getName(), lines);
    }

    /*
     * write file to storage by lines
     * write String line by line
     * */
    public static void writeLines(String path, String fileName, List<String> lines) throws IOException {
        BufferedOutputStream bos = null;
        try {
            // Only builds the path; FileOutputStream then creates or truncates the file.
            File file = createFile(path, fileName);
            if (file == null) {
                throw new Exception("create file failed");
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            for (int i = 0; i < lines.size(); i ++) {
                byte[] bytes = lines.get(i).getBytes();
                bos.write(bytes);
                // Every line, the last included, gets a trailing newline; getBytes uses the
                // platform default charset.
                bytes = "\n".getBytes();
                bos.write(bytes);
            }
            bos.flush();
        } catch (Exception e) {
            Logger2.e(TAG, "writeLinesToFile failed!", e);
            throw new IOException("writeLinesToFile failed!", e);
        } finally {
            IoUtils.close(bos);
        }
    }

    public static File createFile(String dirPath, String filename) {
        if (dirPath == null || filename == null) {
            return null;
        }

        if (!FileUtil.ensureDirectory(dirPath)) {
            Logger2.e(TAG, "create parent directory failed, " + dirPath);
            return null;
        }

        // For example, "/data/cache" and "index" give "/data/cache/index".
        String fullPath = dirPath + "/" + filename;

        File targetFile = new File(fullPath);

        return targetFile;
    }
}
