// Stand-in for the wlf FileDownloader library: the status callbacks of a download, in the order
// waiting, preparing, prepared, downloading..., then completed or failed (paused never happens
// here: nothing pauses a download).
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnFileDownloadStatusListener {
    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

    /** Speed and remaining time are not measured here: 0 and -1. */
    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    class FileDownloadStatusFailReason {
        /** Malformed URL, or the server answers with an error status (e.g. 404). */
        public static final String TYPE_URL_ILLEGAL = "TYPE_URL_ILLEGAL";
        public static final String TYPE_STORAGE_SPACE_IS_FULL = "TYPE_STORAGE_SPACE_IS_FULL";
        /** The server can't be reached. */
        public static final String TYPE_NETWORK_DENIED = "TYPE_NETWORK_DENIED";
        public static final String TYPE_NETWORK_TIMEOUT = "TYPE_NETWORK_TIMEOUT";
        /** Any other failure (e.g. the file can't be written). */
        public static final String TYPE_UNKNOWN = "TYPE_UNKNOWN";
        private final String type;

        public FileDownloadStatusFailReason(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
