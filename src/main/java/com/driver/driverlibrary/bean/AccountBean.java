package com.driver.driverlibrary.bean;

/** Body of the account query; the user is identified by the token header, so it carries nothing. */
public class AccountBean {
}
