// Replacement for RxDownload2 (not served here): downloads a URL with OkHttp into savePath/saveName, emitting
// progress, retrying a failed download up to maxRetryCount times. One connection per file, so maxThread
// (the library's limit on connections) is never exceeded.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private int mMaxRetryCount = 3;

    public static RxDownload getInstance(Context context) {
        return new RxDownload();
    }

    public RxDownload maxThread(int max) {
        return this;
    }

    public RxDownload maxRetryCount(int max) {
        mMaxRetryCount = max;
        return this;
    }

    /**
     * The file is written to "saveName.download" and renamed when complete, so saveName only ever holds a
     * whole file. Disposing cancels the request.
     */
    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        return Observable.<DownloadStatus>create(emitter -> {
            File dir = new File(savePath);
            File target = new File(dir, saveName);
            File temp = new File(dir, saveName + ".download");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Call call = CLIENT.newCall(new Request.Builder().url(url).get().build());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long done = 0;
                emitter.onNext(new DownloadStatus(0, total));
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
                if (emitter.isDisposed()) {
                    temp.delete();
                    return;
                }
                if (total >= 0 && done != total) {
                    throw new IOException("incomplete download: " + done + " of " + total);
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                emitter.onComplete();
            } catch (IOException e) {
                temp.delete();
                // After dispose the failure (e.g. the cancelled call) has nobody to go to.
                if (!emitter.isDisposed()) {
                    throw e;
                }
            }
        }).retry(mMaxRetryCount);
    }
}
