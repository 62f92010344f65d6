package com.valvotro.fvzygjg128243;

/**
 * Receives the ad server's error answers.
 */
interface ErrorListener {
    void dispatchError(int code, String message);

    /**
     * Reports an answer that held no ad, which is not an error.
     */
    void noAdListener();
}
