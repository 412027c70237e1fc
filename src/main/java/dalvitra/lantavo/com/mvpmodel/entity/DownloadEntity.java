package dalvitra.lantavo.com.mvpmodel.entity;

import java.io.File;

/**
 * One file download as DownloadManager runs it. state: 32 waiting, 2 started, 64 writing,
 * 4 paused, 8 finished, 16 failed, 128 stopped.
 */
public class DownloadEntity {
    public File file;
    public String download_url;
    /**
     * Resume from the bytes already in file.
     */
    public boolean autoResume;
    public long currlength;
    public long totallength;
    public int state;
    public Throwable mThrowable;
}
