// Stand-in for the wlf FileDownloader library: its settings (download folder, connect timeout).
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {
    final String downloadDir;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        downloadDir = builder.downloadDir;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private String downloadDir;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            downloadDir = context.getExternalFilesDir(null) + "/file_downloader";
        }

        public Builder configFileDownloadDir(String dir) {
            downloadDir = dir;
            return this;
        }

        /** Downloads here always run one at a time. */
        public Builder configDownloadTaskSize(int size) {
            return this;
        }

        /** Failed downloads are never retried here. */
        public Builder configRetryDownloadTimes(int times) {
            return this;
        }

        /**
         * Ignored in this stub, unlike the library, which switches its debug logging on.
         */
        public Builder configDebugMode(boolean debug) {
            return this;
        }

        public Builder configConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
