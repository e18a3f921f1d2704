// Replacement for RxDownload2's DownloadStatus: bytes downloaded and total (-1 when the server sends none).
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {

    private final long mDownloadSize;
    private final long mTotalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        mDownloadSize = downloadSize;
        mTotalSize = totalSize;
    }

    /** "NN.NN%"; "0.00%" while the total is unknown. */
    public String getPercent() {
        double percent = mTotalSize > 0 ? mDownloadSize * 100.0 / mTotalSize : 0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
