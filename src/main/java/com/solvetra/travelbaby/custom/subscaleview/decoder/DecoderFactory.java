/*
 * Generic factory whose make() may throw reflective instantiation exceptions.
 */
package com.solvetra.travelbaby.custom.subscaleview.decoder;

public interface DecoderFactory<T> {

    T make() throws IllegalAccessException, InstantiationException;

}
