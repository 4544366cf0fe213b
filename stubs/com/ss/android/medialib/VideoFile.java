// Part of the media SDK stand-ins (outside SDK, not served): the file form the recorder and editor stand-ins write
// and the device's media reader stand-in reads. No encoder or muxer is here (MediaCodec/MediaMuxer don't run under
// the host), so a video is the plainest form that still is a real video file: Motion-JPEG frames in an AVI (RIFF)
// file, with the sound as one 16-bit PCM stream when there is some. Common players open it.
package com.ss.android.medialib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class VideoFile {
    public int width;
    public int height;
    public long durationUs;
    /** The frames, each a JPEG. */
    public final List<byte[]> frames = new ArrayList<>();
    /** The sound (16-bit PCM), or null when there is none. */
    public byte[] pcm;
    public int sampleRate = 44100;
    public int channels = 1;

    public void write(String path) throws IOException {
        int n = frames.size();
        int usPerFrame = n == 0 ? 0 : (int) (durationUs / n);
        boolean sound = pcm != null && pcm.length > 0;
        int align = channels * 2;
        Out hdrl = new Out().fourcc("hdrl");
        hdrl.chunk("avih", new Out().i32(usPerFrame).i32(0).i32(0).i32(0x10).i32(n).i32(0).i32(sound ? 2 : 1).i32(0)
                .i32(width).i32(height).i32(0).i32(0).i32(0).i32(0));
        Out vids = new Out().fourcc("strl");
        vids.chunk("strh", new Out().fourcc("vids").fourcc("MJPG").i32(0).i32(0).i32(0).i32(usPerFrame).i32(1000000)
                .i32(0).i32(n).i32(0).i32(-1).i32(0).i16(0).i16(0).i16(width).i16(height));
        vids.chunk("strf", new Out().i32(40).i32(width).i32(height).i16(1).i16(24).fourcc("MJPG").i32(width * height * 3)
                .i32(0).i32(0).i32(0).i32(0));
        hdrl.chunk("LIST", vids);
        if (sound) {
            Out auds = new Out().fourcc("strl");
            auds.chunk("strh", new Out().fourcc("auds").i32(0).i32(0).i32(0).i32(0).i32(align).i32(sampleRate * align)
                    .i32(0).i32(pcm.length / align).i32(0).i32(-1).i32(align).i16(0).i16(0).i16(0).i16(0));
            auds.chunk("strf", new Out().i16(1).i16(channels).i32(sampleRate).i32(sampleRate * align).i16(align).i16(16).i16(0));
            hdrl.chunk("LIST", auds);
        }
        Out movi = new Out().fourcc("movi");
        Out idx = new Out();
        for (byte[] frame : frames) {
            idx.fourcc("00dc").i32(0x10).i32(movi.size()).i32(frame.length);
            movi.chunk("00dc", frame);
        }
        if (sound) {
            idx.fourcc("01wb").i32(0).i32(movi.size()).i32(pcm.length);
            movi.chunk("01wb", pcm);
        }
        Out avi = new Out().fourcc("AVI ");
        avi.chunk("LIST", hdrl).chunk("LIST", movi).chunk("idx1", idx);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            new Out().chunk("RIFF", avi).writeTo(out);
        }
    }

    /** The video at the path, or null when the file is not of this form. */
    public static VideoFile read(String path) throws IOException {
        byte[] data;
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            if (in.length() < 12) {
                return null;
            }
            data = new byte[(int) in.length()];
            in.readFully(data);
        }
        if (!"RIFF".equals(fourcc(data, 0)) || !"AVI ".equals(fourcc(data, 8))) {
            return null;
        }
        VideoFile video = new VideoFile();
        ByteArrayOutputStream sound = new ByteArrayOutputStream();
        int[] usPerFrame = new int[1];
        video.walk(data, 12, data.length, usPerFrame, sound);
        video.durationUs = (long) usPerFrame[0] * video.frames.size();
        video.pcm = sound.size() > 0 ? sound.toByteArray() : null;
        return video;
    }

    private void walk(byte[] d, int from, int to, int[] usPerFrame, ByteArrayOutputStream sound) {
        String stream = "";
        for (int at = from; at + 8 <= to; ) {
            String id = fourcc(d, at);
            int size = i32(d, at + 4);
            int body = at + 8;
            if ("LIST".equals(id)) {
                walk(d, body + 4, body + size, usPerFrame, sound);
            } else if ("avih".equals(id)) {
                usPerFrame[0] = i32(d, body);
                width = i32(d, body + 32);
                height = i32(d, body + 36);
            } else if ("strh".equals(id)) {
                stream = fourcc(d, body);
            } else if ("strf".equals(id) && "auds".equals(stream)) {
                channels = d[body + 2] & 0xff;
                sampleRate = i32(d, body + 4);
            } else if ("00dc".equals(id)) {
                byte[] frame = new byte[size];
                System.arraycopy(d, body, frame, 0, size);
                frames.add(frame);
            } else if ("01wb".equals(id)) {
                sound.write(d, body, size);
            }
            at = body + size + (size & 1);
        }
    }

    private static String fourcc(byte[] d, int at) {
        return new String(d, at, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static int i32(byte[] d, int at) {
        return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8 | (d[at + 2] & 0xff) << 16 | (d[at + 3] & 0xff) << 24;
    }

    /** Little-endian RIFF writing. */
    private static final class Out extends ByteArrayOutputStream {
        Out fourcc(String s) {
            write(s.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, 4);
            return this;
        }

        Out i32(int v) {
            return i16(v).i16(v >> 16);
        }

        Out i16(int v) {
            write(v);
            write(v >> 8);
            return this;
        }

        Out chunk(String id, Out body) {
            return chunk(id, body.toByteArray());
        }

        Out chunk(String id, byte[] body) {
            fourcc(id).i32(body.length).write(body, 0, body.length);
            if ((body.length & 1) != 0) {
                write(0);
            }
            return this;
        }
    }
}
