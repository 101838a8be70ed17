package com.chen.library.api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiUtils {

    /**
     * Unwraps the data of a successful Result; any other Result becomes an ApiException. The call
     * runs off the main thread and its answer is delivered on the main thread.
     */
    public static <T> Observable<T> flatResult(Observable<Result<T>> observable) {
        // Any erroCode other than SUCCESS ends the stream with an ApiException and no onNext. The
        // check runs on the io thread, and only what comes out of it reaches the main thread.
        return observable
                .flatMap(result -> result.erroCode == Result.SUCCESS
                        ? Observable.just(result.data)
                        : Observable.<T>error(new ApiException(result)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An error whose message is meant for the user.
     */
    public static class RxRunTimeException extends RuntimeException {
        public RxRunTimeException(String message) {
            super(message);
        }
    }

    /**
     * Carries the whole rejected Result. Its message is the server's msg, which may be null, and
     * result must not be null.
     */
    public static class ApiException extends RuntimeException {
        private final Result<?> result;

        public ApiException(Result<?> result) {
            super(result.msg);
            this.result = result;
        }

        public Result<?> getResult() {
            return result;
        }
    }
}
