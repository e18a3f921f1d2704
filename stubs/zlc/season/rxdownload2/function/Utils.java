// Replacement for RxDownload2's Utils: only the null-safe dispose the app calls.
package zlc.season.rxdownload2.function;

import io.reactivex.disposables.Disposable;

public class Utils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
