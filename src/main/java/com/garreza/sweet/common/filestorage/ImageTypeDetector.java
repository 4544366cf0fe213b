/*
 * Classifies an image file as JPEG, PNG or unknown by reading its first eight bytes and matching
 * them against each format's leading byte signature. The path and File entry points both end in
 * getTypeFromBytes, which is also usable on bytes already in memory.
 */
package com.garreza.sweet.common.filestorage;

import com.garreza.sweet.sdk.utils.FileUtils;
import com.lm.components.utils.ParseUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageTypeDetector {
    private static final int HEADER_LENGTH = 8;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_PNG = 2;

    public static int getTypeFromPath(String imgPath) {
        return ParseUtils.isEmpty(imgPath) ? TYPE_UNKNOWN : getTypeFromFile(new File(imgPath));
    }

    public static int getTypeFromFile(File file) {
        if (file == null) {
            return TYPE_UNKNOWN;
        } else {
            byte[] data = new byte[HEADER_LENGTH];
            // A missing file skips reading and falls through to the final check with the untouched
            // buffer, which matches neither signature and yields unknown.
            if (file.exists()) {
                // Files shorter than the header cannot hold the PNG signature and are reported
                // unknown without being opened.
                if (file.length() < data.length) {
                    return TYPE_UNKNOWN;
                }

                DataInputStream in = null;

                try {
                    in = new DataInputStream(new FileInputStream(file));
                    // readFully either fills all eight bytes or throws, so a successful read
                    // always gives a complete header.
                    in.readFully(data);
                    return getTypeFromBytes(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(in);
                }
            }

            // a failed read still inspects whatever was read into the header
            return getTypeFromBytes(data);
        }
    }

    public static int getTypeFromBytes(byte[] header) {
        // Java bytes are signed, so the checks below compare 0xFF as -1, 0xD8 as -40 and 0x89 as
        // -119.
        if (header != null && header.length >= HEADER_LENGTH) {
            // JPEG files start with FF D8
            if (header[0] == -1 && header[1] == -40) {
                return TYPE_JPEG;
            } else {
                // PNG signature: 89 50 4E 47 0D 0A 1A 0A
                return header[0] == -119 && header[1] == 80 && header[2] == 78 && header[3] == 71 && header[4] == 13 && header[5] == 10 && header[6] == 26 && header[7] == 10 ? TYPE_PNG : TYPE_UNKNOWN;
            }
        } else {
            return TYPE_UNKNOWN;
        }
    }
}
