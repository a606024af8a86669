package com.fenvalix.hawk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.comark.checks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vendor_new";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final String ServerUrl = "https://dashboard.checks.example/api/v0/";
  public static final String ServerDomain = "dashboard.checks.example";
  public static final String ProvisionCode = "PROVISION_CODE_PLACEHOLDER";
  public static final String Platform_Type = "comark";
  public static final String ServerWithoutHttpUrl = "https://dashboard.checks.example/api/v0/";
  public static final String WebsiteUrl = "https://dashboard.checks.example";
  public static final boolean MockProvisionCode = false;
  public static final String DefaultCountry = "us";
  public static final boolean Log = false;
  public static final String WebsiteDomainUrl = "dashboard.checks.example";
}
