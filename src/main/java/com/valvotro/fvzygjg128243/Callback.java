package com.valvotro.fvzygjg128243;

/**
 * Work that is started with onDone and reports its result to onSuccess.
 */
interface Callback<T> {
    void onSuccess(T result);

    /**
     * Starts the work; onSuccess is called when it reports.
     */
    void onDone();
}
