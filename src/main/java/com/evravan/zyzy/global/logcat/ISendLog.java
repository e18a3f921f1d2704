/*
 * Contract for delivering a SendBean and releasing the sender.
 */
package com.evravan.zyzy.global.logcat;

public interface ISendLog {
     public void send(SendBean bean);
     public void destory();
}
