package com.valvarel.psbcrxjavaretrofit.rxjava;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of a request: hands the failure to the given handler.
 */
public class PSBCRxException implements Consumer<Throwable> {
    private final Consumer<Throwable> onError;

    public PSBCRxException(Consumer<Throwable> onError) {
        this.onError = onError;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        onError.accept(throwable);
    }
}
