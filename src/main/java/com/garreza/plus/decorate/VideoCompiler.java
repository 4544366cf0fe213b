/*
 * Wraps one export through the editor engine. A nested Builder collects the engine, the file paths
 * and a bitrate level, and build() passes them to the constructor. compile() converts the bitrate
 * level, builds encode settings from it and the cover path, and asks the engine to write to the
 * given file. It reports completion or failure through a SaveResultCallback.
 */
package com.garreza.plus.decorate;

import com.garreza.sweet.plugin.camera.focus.VideoEncodeUtil;
import com.garreza.sweet.plugin.editor.server.EditorServer;
import com.lm.components.utils.ParseUtils;
import com.ss.android.vesdk.VEListener;

import java.io.File;

public class VideoCompiler
{

    private String videoPath;
    private String coverPath;
    private int bitrateLevel;

    private EditorServer engine;

    public VideoCompiler(EditorServer engine, String video, String cover, int bitrateLevel)
    {
        this.engine = engine;
        videoPath = video;
        coverPath = cover;
        this.bitrateLevel = bitrateLevel;
    }

    void compile(final File file, final SaveResultCallback callback)
    {

        // The stored level goes through ParseUtils.convertBitrateLevel before the encode settings
        // are built from it.
        int newBitrateLevel = ParseUtils.convertBitrateLevel(bitrateLevel);

        engine.compile(
            file.getAbsolutePath(),
            null,
            VideoEncodeUtil.INSTANCE.buildEncodeSettings(newBitrateLevel, coverPath),
            new VEListener.VEEditorCompileListener()
            {
                @Override
                public void onCompileProgress(float v)
                {

                }

                @Override
                public void onCompileError(int i, int i1, float v, String s)
                {
                    // Any engine error becomes a bare onFailed; its codes, progress value and
                    // message are not passed on.
                    callback.onFailed();
                }

                @Override
                public void onCompileDone()
                {
                    // Success reports the absolute path of the same file passed to compile.
                    callback.onSaved(file.getAbsolutePath());
                }
            }
        );
    }

    /**
     * Fields not set through the setters keep their defaults: a null engine and bitrate level 0.
     */
    public static class Builder
    {
        private String videoPath;
        private String coverPath;
        private int bitrateLevel;
        private EditorServer engine;

        public Builder(String video, String cover)
        {
            this.videoPath = video;
            this.coverPath = cover;
        }

        public Builder setBitrateLevel(int level)
        {
            this.bitrateLevel = level;
            return this;
        }

        public Builder setEngine(EditorServer engine)
        {
            this.engine = engine;
            return this;
        }

        public VideoCompiler build()
        {
            return new VideoCompiler(engine, videoPath, coverPath, bitrateLevel);
        }
    }
}
