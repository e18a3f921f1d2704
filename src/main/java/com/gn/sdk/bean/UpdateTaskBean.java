/*
 * Holds the redPoint value of a response, public, defaulting to 0.
 */
package com.gn.sdk.bean;

public class UpdateTaskBean {
    public int redPoint;
}
