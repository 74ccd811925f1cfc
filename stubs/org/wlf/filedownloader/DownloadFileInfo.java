// Stand-in for the wlf FileDownloader library: the record of one download (URL, target file, sizes).
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {
    private final String url;
    private final String filePath;
    volatile long downloadedSize;
    volatile long fileSize = -1;

    DownloadFileInfo(String url, String saveDir, String fileName) {
        this.url = url;
        this.filePath = new File(saveDir, fileName).getAbsolutePath();
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    /** -1 while the size is unknown. */
    public long getFileSizeLong() {
        return fileSize;
    }
}
