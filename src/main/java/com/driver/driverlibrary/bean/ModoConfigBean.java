package com.driver.driverlibrary.bean;

import com.evravan.zyzy.global.bean.BaseJson;

/** Answer of the Modo API's SDK config query (Modo envelope, data as parsed). */
public class ModoConfigBean extends BaseJson<Object> {
}
