package com.evravan.zyzy.global.logcat;

/**
 * One log entry handed to an ISendLog sink or uploaded by LogHttp.
 */
public class SendBean {
     public String errorMsg;

     public SendBean() {
     }

     public SendBean(String errorMsg) {
          this.errorMsg = errorMsg;
     }
}
