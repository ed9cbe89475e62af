/*
 * Declares an empty interface that STTScanner implements; it adds no methods.
 */
package com.norrotec.signalcontroller.stt;

public interface ISTTScanner {
}
