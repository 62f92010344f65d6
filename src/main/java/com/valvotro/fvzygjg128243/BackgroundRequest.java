package com.valvotro.fvzygjg128243;

/**
 * A request that is started with start and hands its result to onResult.
 */
interface BackgroundRequest<T> {
    /**
     * AdView treats a null result as no ad.
     */
    void onResult(T result);

    void start();
}
