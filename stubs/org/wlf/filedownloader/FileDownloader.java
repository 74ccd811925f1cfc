// Stand-in for the wlf FileDownloader library: a small working replacement. It downloads over
// HTTP (HttpURLConnection) on a background thread into <saveDir>/<fileName> (through a ".temp"
// file) and reports every callback on the main thread. Download records live in memory.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener.DeleteDownloadFileFailReason;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private static final Map<String, DownloadFileInfo> RECORDS = new ConcurrentHashMap<>();
    private static final List<OnFileDownloadStatusListener> LISTENERS = new ArrayList<>();
    private static FileDownloadConfiguration configuration;

    public static void init(FileDownloadConfiguration config) {
        configuration = config;
    }

    /** Releases the listeners; the download records stay. */
    public static void release() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        synchronized (LISTENERS) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        }
    }

    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        // This stub sends no request, unlike the library, which contacts the server to detect the
        // file.
        main().post(new Runnable() {
            @Override
            public void run() {
                if (RECORDS.containsKey(url)) {
                    listener.onDetectUrlFileExist(url);
                    return;
                }
                String fileName;
                try {
                    String path = new URL(url).getPath();
                    fileName = path.substring(path.lastIndexOf('/') + 1);
                } catch (IOException e) {
                    listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason());
                    return;
                }
                listener.onDetectNewDownloadFile(url, fileName, configuration.downloadDir, -1);
            }
        });
    }

    /** Deletes the record of url (and its file when deleteDownloadedFile). */
    public static void delete(final String url, final boolean deleteDownloadedFile, final OnDeleteDownloadFileListener listener) {
        main().post(new Runnable() {
            @Override
            public void run() {
                DownloadFileInfo info = RECORDS.remove(url);
                if (info == null) {
                    listener.onDeleteDownloadFileFailed(null, new DeleteDownloadFileFailReason());
                    return;
                }
                listener.onDeleteDownloadFilePrepared(info);
                if (deleteDownloadedFile) {
                    new File(info.getFilePath()).delete();
                }
                listener.onDeleteDownloadFileSuccess(info);
            }
        });
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        final DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName);
        RECORDS.put(url, info);
        final int timeout = configuration == null ? 15000 : configuration.connectTimeout;
        main().post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : listeners()) {
                    l.onFileDownloadStatusWaiting(info);
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(info, timeout);
                    }
                }, "FileDownloader");
                thread.setDaemon(true);
                thread.start();
            }
        });
    }

    private static void download(final DownloadFileInfo info, int timeout) {
        File file = new File(info.getFilePath());
        File temp = new File(info.getFilePath() + ".temp");
        HttpURLConnection connection = null;
        try {
            post(Status.PREPARING, info, null);
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("FileDownloader", "HTTP " + connection.getResponseCode() + " for " + info.getUrl());
                post(Status.FAILED, info, FileDownloadStatusFailReason.TYPE_URL_ILLEGAL);
                return;
            }
            info.fileSize = connection.getContentLengthLong();
            post(Status.PREPARED, info, null);
            file.getParentFile().mkdirs();
            long lastReport = 0;
            // The .temp file is always rewritten from its first byte, and a failure deletes it.
            // The library instead keeps a partial download and resumes it with a range request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        post(Status.DOWNLOADING, info, null);
                    }
                }
            }
            post(Status.DOWNLOADING, info, null);
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot rename " + temp + " to " + file);
            }
            post(Status.COMPLETED, info, null);
        } catch (IOException e) {
            Log.e("FileDownloader", "download failed: " + info.getUrl(), e);
            temp.delete();
            post(Status.FAILED, info, failType(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String failType(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT;
        }
        if (e instanceof UnknownHostException || e instanceof SocketException) {
            return FileDownloadStatusFailReason.TYPE_NETWORK_DENIED;
        }
        if (String.valueOf(e.getMessage()).contains("ENOSPC")) {
            return FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL;
        }
        return FileDownloadStatusFailReason.TYPE_UNKNOWN;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private enum Status { PREPARING, PREPARED, DOWNLOADING, COMPLETED, FAILED }

    private static List<OnFileDownloadStatusListener> listeners() {
        synchronized (LISTENERS) {
            return new ArrayList<>(LISTENERS);
        }
    }

    private static void post(final Status status, final DownloadFileInfo info, final String failType) {
        main().post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : listeners()) {
                    switch (status) {
                        case PREPARING:
                            l.onFileDownloadStatusPreparing(info);
                            break;
                        case PREPARED:
                            l.onFileDownloadStatusPrepared(info);
                            break;
                        case DOWNLOADING:
                            l.onFileDownloadStatusDownloading(info, 0f, -1);
                            break;
                        case COMPLETED:
                            l.onFileDownloadStatusCompleted(info);
                            break;
                        default:
                            l.onFileDownloadStatusFailed(info.getUrl(), info, new FileDownloadStatusFailReason(failType));
                    }
                }
            }
        });
    }
}
