package com.example.bocmobilelibrary;

public final class R {
  private R() {}

  public static final class string {
    public static final int boc_field_encryptparams = 2131689530;
    
    public static final int boc_field_returnUri = 2131689537;
    
    public static final int boc_field_funcCode = 2131689532;
    
    public static final int boc_field_appid = 2131689527;
    
    public static final int boc_field_random = 2131689534;
    
    public static final int boc_field_encryptValue = 2131689529;
    
    public static final int boc_field_origParam = 2131689533;
    
    public static final int boc_field_returnCode = 2131689535;
    
    public static final int boc_field_returnMessage = 2131689536;
    
    public static final int boc_externalcall_invalidparams = 2131689526;
    
    public static final int boc_field_externalcallflag = 2131689531;
    
    public static final int boc_field_dateTime = 2131689528;
    
    private string() {
      // Doesn't do anything
    }
  }
}
