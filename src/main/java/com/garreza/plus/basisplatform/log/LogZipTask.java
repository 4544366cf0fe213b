/*
 * Lists the log files in Constants.logsDir and compresses them into one zip at the path given at
 * construction. zipLogsAsync wraps this in a deferred Observable on the IO scheduler, so nothing
 * runs until someone subscribes.
 */
package com.garreza.plus.basisplatform.log;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.utils.Logger2;

import io.reactivex.Observable;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

public class LogZipTask {

    String zipPath;

    LogZipTask(String zipPath) {
        this.zipPath = zipPath;
    }

    public Observable<Boolean> zipLogsAsync() {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // File logging is switched on right before the files are listed.
                Logger2.setFileEnabled(true);
                return Observable.just(zipLogFiles());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()); // Callable 执行线程
    }

    String[] listLogFiles() {
        final File logDir = new File(Constants.logsDir);
        String[] results = logDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches by substring, so a name like app.xlog.1 qualifies too.
                return name.contains(".xlog") ||
                        name.contains(".logcat") ||
                        name.contains(".hot") ||
                        name.contains(".hoting");
            }
        });
        // Names become full paths. File.list returns null when the directory can't be read, and
        // that null goes straight to compressFilesToZip.
        if (results != null && results.length > 0) {
            for (int i = 0; i < results.length; i++) {
                results[i] = logDir + "/" + results[i];
            }
        }
        return results;
    }

    boolean zipLogFiles() {
        String[] logFiles = listLogFiles();
        return IOUtil.compressFilesToZip(logFiles, zipPath);
    }

}
