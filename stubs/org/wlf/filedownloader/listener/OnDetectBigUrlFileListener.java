// Stand-in for the wlf FileDownloader library: answers of FileDownloader.detect.
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {
    /** The URL has no download record yet; fileSize is -1 (learnt when the download starts). */
    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    /** A download record for the URL exists already. */
    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    /** Detection fails only for a malformed URL. */
    class DetectBigUrlFileFailReason {
    }
}
