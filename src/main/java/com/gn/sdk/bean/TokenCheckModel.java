package com.gn.sdk.bean;

/**
 * Answer of token checks and of the login by app id: the Modo envelope (success = status 1).
 */
public class TokenCheckModel extends ModoBaseJson<Object> {
}
