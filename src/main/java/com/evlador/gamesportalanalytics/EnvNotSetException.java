/*
 * Checked exception thrown by GPAN's event senders when no environment URL has been set.
 */
package com.evlador.gamesportalanalytics;

public class EnvNotSetException extends Exception {

    public EnvNotSetException(String error) {
        super(error);
    }

}
